package com.garnolix.ckc.payment.status

/**
 * A backend order status sorted by what the caller has to do with it.
 */
sealed class DataOrderStatus

class DataWait(val status: StatusType.Wait) : DataOrderStatus()

class DataNotifier(val status: StatusType.Notifier) : DataOrderStatus()

class DataError(val status: StatusType.Error) : DataOrderStatus()

/** A status string the library does not know. */
class DataNoFound : DataOrderStatus()
