/*
 * Immutable promotion data that @Parcelize lets pass through Bundles and Intents; only the two
 * publication dates may be null.
 */
package com.brisalin.cinemarkecuador.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Promotion(
    val title: String,
    val description: String,
    val termsAndConditions: String,
    val postImageDesktopUrl: String,
    val postImageMobileUrl: String,
    val coverImageMobileUrl: String,
    val startDatePublished: String?,
    val endDatePublished: String?,
) : Parcelable
