/*
 * Turns a backend status string into a DataOrderStatus category, and reports the current one.
 */
package com.garnolix.ckc.payment.status.order_processor

import com.garnolix.ckc.payment.status.DataOrderStatus

interface OrderStatusProcessor {

    fun getStatusType(statusResponse: String): DataOrderStatus

    fun getCurrentStatus(): DataOrderStatus
}
