/*
 * One promotion entry as Gson reads it from JSON, each field under the key named in its
 * SerializedName; every field defaults to null, so a key missing from the response leaves that
 * field null.
 */
package com.garnolix.ckc.content.domian

import com.google.gson.annotations.SerializedName

data class ContentItem(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("termsAndConditions")
    val termsAndConditions: String? = null,
    @SerializedName("postImageDesktopUrl")
    val postImageDesktopUrl: String? = null,
    @SerializedName("postImageMobileUrl")
    val postImageMobileUrl: String? = null,
    @SerializedName("coverImageMobileUrl")
    val coverImageMobileUrl: String? = null,
    @SerializedName("startDatePublished")
    val startDatePublished: String? = null,
    @SerializedName("endDatePublished")
    val endDatePublished: String? = null
)
