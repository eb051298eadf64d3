/*
 * Reads the hardware address of the interface named wlan0 and formats it as colon-separated
 * two-digit uppercase hex pairs. It returns an empty string when no such interface exists, it has
 * no address, or enumeration throws.
 */
package com.brisalin.cinemarkecuador.util

import java.net.NetworkInterface
import java.util.Collections

object ConfigUtil {

    val getMacAddress: String
        get() {
            try {
                val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                    val macBytes = nif.hardwareAddress ?: return ""
                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        res1.append(String.format("%02X:", b))
                    }

                    if (res1.isNotEmpty()) {
                        // Drops the trailing colon left by the per-byte format, so AA:BB: becomes
                        // AA:BB.
                        res1.deleteCharAt(res1.length - 1)
                    }
                    return res1.toString()
                }
            } catch (ex: Exception) {
            }

            return ""
        }
}
