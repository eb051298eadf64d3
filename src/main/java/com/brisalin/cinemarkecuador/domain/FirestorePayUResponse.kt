/*
 * Holds four lateinit strings, and reading any of them before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.brisalin.cinemarkecuador.domain

class FirestorePayUResponse {
    lateinit var userId: String
    lateinit var email: String
    lateinit var code: String
    lateinit var transactionResponse: String
}
