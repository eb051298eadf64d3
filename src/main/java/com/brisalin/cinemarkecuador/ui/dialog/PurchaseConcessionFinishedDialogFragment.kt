/*
 * Shows a finished concession purchase as a QR image, its booking id as text and the theater name.
 * newInstance sets the purchase field, and onCreate selects the title-less style. onViewCreated
 * makes the background transparent, lets an outside touch close the dialog and calls initViews.
 * onResume resizes and centers the window each time the dialog comes back to the foreground.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.util.QRCodeEncoder
import com.google.zxing.BarcodeFormat

class PurchaseConcessionFinishedDialogFragment : BaseDialogFragment () {

    var mConcessionPurchase: ConcessionPurchase? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_purchase_concession_finished_dialog, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog)

    }

    override fun onResume() {
        super.onResume()

        val window = dialog?.window
        val size = Point()

        // Store dimensions of the screen in `size`
        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)

        // The width is 80% of the display width; for example, 1080 px gives 864. The height
        // follows the content.
        val screenWidth : Int = (size.x * 0.80).toInt()

        // This runs in onResume, once the dialog window exists, so the size is applied again on
        // every resume.
        window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        initViews()
    }

    fun initViews(){
        // With no purchase set, none of the views below is filled and the close label gets no
        // listener, but an outside touch can still close the dialog.
        if (mConcessionPurchase != null) {

            // The booking id is the encoder's content, with the QR_CODE format name and 300 as the
            // last argument. The resulting bitmap fills the QR image view.
            val qrCodeEncoder = QRCodeEncoder(
                    mConcessionPurchase!!.vistaBookingId,
                    null,
                    "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(),
                    300)
            val bitmap = qrCodeEncoder.encodeAsBitmap()
            requireView().findViewById<ImageView>(R.id.img_qr_concession).setImageBitmap(bitmap)


            requireView().findViewById<com.brisalin.cinemarkecuador.ui.views.TextView>(R.id.lab_theater_concession_purchase).text =
                    mConcessionPurchase!!.mTheaterSelected?.name
            requireView().findViewById<com.brisalin.cinemarkecuador.ui.views.TextView>(R.id.lab_close_dialog).setOnClickListener {
                dismiss()
            }

            requireView().findViewById<com.brisalin.cinemarkecuador.ui.views.TextView>(R.id.lab_id_purchase_concession).text = mConcessionPurchase!!.vistaBookingId

        }

    }

    companion object {

        fun newInstance(purchase : ConcessionPurchase) =
            PurchaseConcessionFinishedDialogFragment().apply {
                mConcessionPurchase = purchase
            }


    }
}
