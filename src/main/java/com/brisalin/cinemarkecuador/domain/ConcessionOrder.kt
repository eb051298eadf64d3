/*
 * Request data for a concession order. The lateinit fields must be assigned before they are read,
 * or Kotlin throws UninitializedPropertyAccessException.
 */
package com.brisalin.cinemarkecuador.domain

class ConcessionOrder {
	lateinit var CinemaId: String
	lateinit var Concessions: ArrayList<ConcessionItemOrder>
	lateinit var OptionalClientId: String
	var ReturnSeatData: Boolean = false
	var UserSelectedSeatingSupported = false
	lateinit var UserSessionId: String
	var ReturnOrder = true
	var ProcessOrderValue = true
	var SkipAutoAllocation = true
	var ReturnDiscountInfo = true
	var OptionalClientClass = "WWW"
}
