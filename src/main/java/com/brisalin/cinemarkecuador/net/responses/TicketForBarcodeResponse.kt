/*
 * Carries the tickets found for a barcode, read from the JSON key "Tickets", alongside the base
 * response fields.
 */
package com.brisalin.cinemarkecuador.net.responses

import com.brisalin.cinemarkecuador.domain.Ticket
import com.google.gson.annotations.SerializedName

data class TicketForBarcodeResponse(
    @SerializedName(value = "Tickets")
    var tickets: ArrayList<Ticket>
): BaseResponseVista()
