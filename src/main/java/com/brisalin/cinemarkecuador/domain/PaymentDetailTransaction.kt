/*
 * Carries the same three JSON sections as PaymentDetail, under the same keys and with the same
 * types, so the same JSON maps onto either class, yet Kotlin code cannot use one type in place of
 * the other.
 */
package com.brisalin.cinemarkecuador.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDetailTransaction {
    @Expose
    @SerializedName("transaction_detail")
    private var transactionDetail: TransactionDetail? = null

    @Expose
    @SerializedName("ticket_detail")
    private var ticketDetail: TicketDetail? = null

    @Expose
    @SerializedName("payment_details")
    private var paymentDetails: PaymentDetails? = null

    /**
     * Returns null when parsed JSON had no transaction_detail key and no setter has run.
     */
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
