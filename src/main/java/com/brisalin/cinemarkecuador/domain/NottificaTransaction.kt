/*
 * Mutable holder of a transaction's three ids and its state; reading state before assigning it
 * throws.
 */
package com.brisalin.cinemarkecuador.domain

class NottificaTransaction {
    var id : Int = 0
    var service_id : Int = 0
    var customer_id : Int = 0
    lateinit var state : String
}
