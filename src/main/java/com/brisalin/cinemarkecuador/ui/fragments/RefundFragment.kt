/*
 * Shows the outcome of a refund as read-only fields, with a button that opens HomeActivity.
 * newInstance puts the refund into the arguments, onCreate reads it back, and onViewCreated fills
 * the fields from it.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Refund
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_refund.*

class RefundFragment : BaseFragment() {

    // Null when newInstance was given null. The fields then keep their layout defaults, but they
    // are still made read-only.
    internal var refund: Refund? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refund = arguments?.getParcelable(PARAM_REFUND)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_refund, container, false)

        setHasOptionsMenu(true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadViews()
    }

    private fun loadViews() {
        // Copying the field to a local lets the smart cast to non-null hold inside the block.
        val refund = this.refund
        if (refund != null) {

            editAnswer.setText(getString(R.string.refund_lab_txt_answer))

            editCodeTransaction.setText(refund.codeTransaction)
            val stateText = refund.state
            // "success" shows as approved and "pending" as pending. Any other value, null
            // included, shows the error text.
            editState.setText(
                when {
                    stateText == "success" -> getString(R.string.refund_text_state_approved)
                    stateText == "pending" -> getString(R.string.refund_text_state_pending)
                    else -> getString(R.string.refund_text_state_error)
                }
            )
            editTransactionDate.setText(refund.dateTransaction)
            editTheater.setText(refund.theater)
            editValue.setText(refund.value)
        }

        // With no key listeners the fields take no typed input. This runs whether or not a refund
        // was shown.
        editAnswer.keyListener = null
        editCodeTransaction.keyListener = null
        editState.keyListener = null
        editTransactionDate.keyListener = null
        editTheater.keyListener = null
        editValue.keyListener = null

        val goHomeAction = requireView().findViewById<RelativeLayout>(R.id.buttonFinish)
        // The Intent carries no extras or flags.
        goHomeAction.setOnClickListener {
            startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    companion object {
        const val PARAM_REFUND = "key_refund"
        const val PURCHASE_FLOW_ERROR = "502"

        fun newInstance(refund: Refund?): RefundFragment {
            val args = Bundle()
            // Stored as a Parcelable in the arguments, so it is kept with the fragment's saved
            // state and is there again in onCreate.
            args.putParcelable(PARAM_REFUND, refund)
            val fragment = RefundFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
