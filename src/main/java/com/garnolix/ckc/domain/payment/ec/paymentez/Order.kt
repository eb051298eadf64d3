package com.garnolix.ckc.domain.payment.ec.paymentez

import com.google.gson.annotations.SerializedName

/**
 * The Paymentez order of a charge. Amounts are in currency units; vat is the tax included in
 * amount, and devReference ties the charge to the backend order.
 */
data class Order @JvmOverloads constructor(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("description")
    val description: String,
    @SerializedName("dev_reference")
    val devReference: String,
    @SerializedName("vat")
    val vat: Double,
    @SerializedName("taxable_amount")
    val taxableAmount: Double? = null,
    @SerializedName("tax_percentage")
    val taxPercentage: Int? = null,
    @SerializedName("installments")
    val installments: Int? = null
)
