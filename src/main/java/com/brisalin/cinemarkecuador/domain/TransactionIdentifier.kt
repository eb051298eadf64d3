/*
 * Carries identifiers for a service call; each lateinit field must be assigned before any read, or
 * Kotlin throws.
 */
package com.brisalin.cinemarkecuador.domain

class TransactionIdentifier {
    var app_identifier = "YOUR_APP_IDENTIFIER"
    var platform = "android"
    lateinit var firebase_identifier: String
    lateinit var email: String
    lateinit var service: String
    lateinit var token: String
}
