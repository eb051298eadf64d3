/*
 * Reports whether an active network exists and is connected, returning false when the context, the
 * connectivity service or the active network is null.
 */
package com.brisalin.cinemarkecuador.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network check used before a payment is sent.
 */
class ConnectivityHelper {
    companion object {
        fun isConnectedToNetwork(context: Context?): Boolean {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = manager?.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
    }
}
