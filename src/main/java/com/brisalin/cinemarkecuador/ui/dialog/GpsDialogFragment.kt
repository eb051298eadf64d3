/*
 * Shows a message taken from Util.getKeyFromDatabase with two buttons, and both call
 * LocationDiscount.notShowDialog. Continue also opens the location settings through IntentHelper
 * when the GPS provider is off.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.service.LocationDiscount
import com.brisalin.cinemarkecuador.util.IntentHelper
import com.brisalin.cinemarkecuador.util.Util

/**
 * Offers the discount for buying near a theater, which needs the location turned on. Once
 * answered it is not shown again until the remote message changes.
 */
class GpsDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(Util.getKeyFromDatabase("message_discount_distance_theater"))
            .setPositiveButton(R.string.lab_continue) { _, _ ->
                LocationDiscount(context).notShowDialog()
                // With no activity the value is null, and the settings step is skipped.
                val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Runs only when GPS is off; with GPS on, continue just records the answer.
                    activity?.let { IntentHelper.goToLocationSettings(it) }
                }
            }
            .setNegativeButton(R.string.btn_close) { _, _ -> LocationDiscount(context).notShowDialog() }
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(): GpsDialogFragment = GpsDialogFragment()
    }
}
