package com.brisalin.cinemarkecuador.domain

/**
 * Each property throws on read until Gson or a caller assigns it.
 */
class PaymentDetailConcessions {
    lateinit var transaction_code : String
    lateinit var payment_method: String
    lateinit var card_number : String
    lateinit var reference_code : String
    lateinit var purchase : String

}
