/*
 * Groups a payment's transaction, ticket and payment sections under the JSON keys
 * transaction_detail, ticket_detail and payment_details so that Gson can read or write them. Each
 * section stays null until its setter runs or the key appears in parsed JSON. The setters take
 * only non-null values, so no section can be set back to null through them.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDetail {
    @Expose
    @SerializedName("transaction_detail")
    private var transactionDetail: TransactionDetail? = null

    @Expose
    @SerializedName("ticket_detail")
    private var ticketDetail: TicketDetail? = null

    @Expose
    @SerializedName("payment_details")
    private var paymentDetails: PaymentDetails? = null

    fun getTransactionDetail(): TransactionDetail? {
        return transactionDetail
    }

    fun setTransactionDetail(transactionDetail: TransactionDetail) {
        this.transactionDetail = transactionDetail
    }

    fun getTicketDetail(): TicketDetail? {
        return ticketDetail
    }

    fun setTicketDetail(ticketDetail: TicketDetail) {
        this.ticketDetail = ticketDetail
    }

    fun getPaymentDetails(): PaymentDetails? {
        return paymentDetails
    }

    fun setPaymentDetails(paymentDetails: PaymentDetails) {
        this.paymentDetails = paymentDetails
    }
}
