/*
 * Explains one seat type in a centered dialog sized to the screen. newInstance puts the type
 * string in the arguments, and onCreate reads it back. onViewCreated makes the continue label and
 * the close image dismiss, then matches the string against the SeatsType names to pick a drawable.
 * The DBOX case also shakes the format panel and vibrates the device. onResume sets the window
 * size, gravity and transparent background each time the dialog resumes.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.util.FilmsFormats.SeatsType
import com.squareup.picasso.Picasso

import android.content.Context
import android.graphics.Point

class SeatDetailDialogFragment : DialogFragment() {

    companion object {

// the fragment initialization variables
        private const val PARAM_SEAT_TYPE = "PARAM.SEAT.TYPE"

        /**
         * newInstance function, passes the params and creates a dialog of this type
         */
        fun newInstance(type: String): SeatDetailDialogFragment {

            // The type goes into the arguments so that it survives when the framework recreates
            // the fragment.
            val args = Bundle()
            args.putString(PARAM_SEAT_TYPE, type)

            val fragment = SeatDetailDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mSeatType: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.seat_dialog_fragment, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read the seat type passed in the arguments
        mSeatType = arguments!!.getString(PARAM_SEAT_TYPE)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onResume() {
        super.onResume()

        val window = dialog!!.window
        val size = Point()

        // Store dimensions of the screen in `size`
        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)
        // For a 1080 x 1920 display this gives 972 x 1248 px.
        val screenWidth = (size.x * 0.9).toInt()
        val screenHeight = (size.y * 0.65).toInt()
        // Size the dialog to 90% of the screen width and 65% of its height
        window.setLayout(
                screenWidth,
                screenHeight
        )
        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init listeners
        requireView().findViewById<TextView>(R.id.lab_continue_seat).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.img_close_layout_seat).setOnClickListener {
            dismiss()
        }

        // The value stays 0 when the type matches none of the four cases.
        var imgId = 0
        // The match is against each enum's toString text, so the string given to newInstance must
        // use exactly that text.
        when (mSeatType) {
            SeatsType.GENERAL.toString() -> imgId = R.drawable.ic_popup_general
            SeatsType.BISTRO.toString() -> imgId = R.drawable.ic_popup_bistro
            SeatsType.DBOX.toString() -> {
                imgId = R.drawable.ic_popup_newdbox
                // In this vibration pattern there is no delay, then 500 ms of vibration, then 500
                // ms off. The -1 passed to vibrate plays the pattern once without repeating.
                val pattern = longArrayOf(0, 500, 500)

                // The keyframes move the panel sideways by shrinking offsets of 50, 30 and 12 px
                // over 1000 ms. They end at 0, so the panel rests where it started.
                val shakeclip = ObjectAnimator.ofFloat(
                        requireView().findViewById<RelativeLayout>(R.id.panel_format), "translationX",
                        0f, 50f, -50f, 50f, -50f, 30f, -30f, 12f, -12f, 0f
                )
                shakeclip.duration = 1000
                shakeclip.start()

                // Make device vibrate
                val vibrator = context!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(pattern, -1)
            }
            SeatsType.PREMIER.toString() -> imgId = R.drawable.ic_popup_premier
        }

        // Picasso loads the chosen drawable resource into the seat image.
        Picasso.get().load(imgId).into(requireView().findViewById<ImageView>(R.id.img_seat_type))

    }


}
