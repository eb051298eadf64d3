/*
 * Member lookup flags under PascalCase JSON keys; both default to false in Kotlin.
 */
package com.garnolix.ckc.user.domain

import com.google.gson.annotations.SerializedName

data class MemberFoundDTO(
    @SerializedName("MemberNotFound")
    val memberNotFound: Boolean = false,
    @SerializedName("UniqueMemberCannotBeIdentified")
    val uniqueMemberCannotBeIdentified: Boolean = false
)
