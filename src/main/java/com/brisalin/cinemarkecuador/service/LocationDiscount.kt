/*
 * Decides, one second after checkGps, whether to show the GPS dialog, using the private
 * "locationPrefs" store. That store records whether the user opted out and which discount message
 * was current at that time. notShowDialog writes both values. When opted out, checkGps compares
 * the stored message with Util's current one; if they differ, it clears the store and runs again,
 * which shows the dialog.
 */
package com.brisalin.cinemarkecuador.service

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import androidx.fragment.app.FragmentManager
import com.brisalin.cinemarkecuador.ui.dialog.GpsDialogFragment
import com.brisalin.cinemarkecuador.util.Util

/**
 * Without a fragmentManager the dialog is never shown, though the message check still runs.
 */
class LocationDiscount(var context: Context?, private val fragmentManager: FragmentManager? = null) {
    private var sharedPreferencesLocation: SharedPreferences? =
        context?.getSharedPreferences(SHARED_PREFERENCES_LOCATION, Context.MODE_PRIVATE)

    companion object {
        private const val SHARED_PREFERENCES_LOCATION = "locationPrefs"
        private const val LOCATION_DISCOUNT = "location_no_show_discount"
        private const val LOCATION_MESAGGE_CURRENT = "location_message"
    }

    fun checkGps(){
        val handler = Handler()
        handler.postDelayed({
            // A null context gives a null value here, so neither branch runs.
            val isNotCheked = sharedPreferencesLocation?.getBoolean(LOCATION_DISCOUNT, false)
            if (isNotCheked == false) {
                if (fragmentManager != null) {
                    GpsDialogFragment.newInstance().show(fragmentManager, "dialog")
                }
            }else if (isNotCheked == true){
                checkUpdateMessage()
            }
        }, 1000)
    }

    private fun checkUpdateMessage(){
        val utilConfig = Util.getKeyFromDatabase("message_discount_distance_theater")
        val currentMessage = sharedPreferencesLocation?.getString(LOCATION_MESAGGE_CURRENT, "")

        // Before any opt-out the stored message defaults to "", but this branch is only reached
        // after an opt-out.
        if (utilConfig != currentMessage){
            resetDialog()
            // After clearing, the flag reads false, so this rerun shows the dialog instead of
            // looping.
            checkGps()
        }
    }

    private fun resetDialog(){
        val editor = sharedPreferencesLocation?.edit()
        editor?.clear()
        editor?.apply()
    }

    fun notShowDialog() {
        saveMessageDiscount()
        val editor = sharedPreferencesLocation?.edit()
        editor?.putBoolean(LOCATION_DISCOUNT, true)
        editor?.commit()
        editor?.apply()
    }

    private fun saveMessageDiscount(){
        val messageCurrent = Util.getKeyFromDatabase("message_discount_distance_theater")
        val editor = sharedPreferencesLocation?.edit()
        editor?.putString(LOCATION_MESAGGE_CURRENT, messageCurrent)
        editor?.commit()
        editor?.apply()
    }
}
