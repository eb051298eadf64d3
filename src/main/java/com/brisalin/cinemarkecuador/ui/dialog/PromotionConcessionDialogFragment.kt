/*
 * Shows a promotional concession in a dialog that can be closed only through its continue label.
 * newInstance stores the concession and message in plain fields. onCreate picks the title-less
 * style, and onCreateDialog and onViewCreated turn off back and outside-touch cancelling.
 * onViewCreated then either closes the dialog at once or calls loadViews, which fills in the
 * description, picture and message and makes the continue label dismiss.
 */
package com.brisalin.cinemarkecuador.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.ui.views.TextView

class PromotionConcessionDialogFragment : DialogFragment() {

    lateinit var promotionConcession: Concession
    lateinit var messagePromotion: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set dialog creation cancel-able to false
        setCancelable(false)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_promotion_concession, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outside touches and back presses are both ignored, so the continue label is the only way
        // out.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // Both fields are set only by newInstance and are not kept in arguments, so an instance
        // the framework recreates arrives here with them unset and closes itself rather than
        // throwing on access.
        if (!::promotionConcession.isInitialized || !::messagePromotion.isInitialized) {
            dismiss()
            return
        }

        loadViews()
    }

    private fun loadViews() {
        promotionConcession.let {
            requireView().findViewById<TextView>(R.id.txtNameItem).text = it.description
            // Glide loads picUrl asynchronously and places the image into the view once it
            // arrives.
            Glide.with(context!!).load(it.picUrl).into(requireView().findViewById<ImageView>(R.id.imgPromoItem))
        }

        requireView().findViewById<TextView>(R.id.txtMsgPromotion).text = messagePromotion
        requireView().findViewById<TextView>(R.id.lab_continue_promotion).setOnClickListener {
            this.dismiss()
        }
    }

    companion object {

        val TAG = "PromotionConcessionDialogFragment"

        /**
         * The values go into fields rather than a Bundle, which is why onViewCreated checks them
         * before use.
         */
        fun newInstance(promotionItem: Concession, msg: String) =
            PromotionConcessionDialogFragment().apply {
                promotionConcession = promotionItem
                messagePromotion = msg
            }
    }
}
