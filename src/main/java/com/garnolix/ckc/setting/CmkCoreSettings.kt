package com.garnolix.ckc.setting

import java.util.Locale

/**
 * Everything CmkCore needs to reach the theater backend. baseUrl must be a host root (for example
 * https://api.theater-backend.example/), because the APIs mix root paths ("/vista/...") and
 * relative ones ("vista/..."). countryCode goes lower-cased into paths.
 */
data class CmkCoreSettings(
    val baseUrl: String,
    val countryCode: String,
    val connectApiToken: String,
    val salesChannel: String,
    val optionalClientId: String,
    val optionalClientClass: String,
    val platform: Platform,
    val isRefundAvailable: Boolean
)

/**
 * Locale-independent replacements for the deprecated stdlib case functions. An explicit import
 * of these outranks kotlin.text.
 */
fun String.toLowerCase(): String = lowercase(Locale.ROOT)

fun String.toUpperCase(): String = uppercase(Locale.ROOT)
