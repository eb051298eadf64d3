/*
 * RxJava error consumer logging a throwable's message at debug level; null messages are skipped.
 */
package com.garnolix.ckc.payment.manager

import android.util.Log
import io.reactivex.functions.Consumer

internal object PaymentErrorLogger : Consumer<Throwable> {
    const val TAG: String = "PaymentManager"
    override fun accept(t: Throwable) {
        t.message?.let { Log.d(TAG, it) }
    }

}
