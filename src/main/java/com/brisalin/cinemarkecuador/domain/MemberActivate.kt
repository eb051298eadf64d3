/*
 * Parcelable member-activation record whose Gson keys come from SerializedName, with IsActivated
 * defaulting to true. email and name are marked Expose(deserialize = false), and Gson honors that
 * only when Expose filtering is enabled.
 */
package com.brisalin.cinemarkecuador.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MemberActivate(
    @SerializedName("ClubID") var clubID: String,
    @SerializedName("IsActivated") var isActivated: Boolean = true,
    @SerializedName("MemberId") var memberId: String,
    @SerializedName("UserSessionId") var userSessionId: String,
    @Expose(deserialize = false) var email: String = "",
    @Expose(deserialize = false) var name: String = ""
) : Parcelable
