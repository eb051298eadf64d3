/*
 * Hosts the concession payment screen: it reads a ConcessionPurchase, an optional concession list
 * and an optional fee from the intent, and shows PayConcessionsFragment in panel_pay under a fixed
 * tag. Activity results go to whichever fragment holds that tag. A refund report replaces the
 * payment fragment with RefundFragment under the same tag, and the back button asks for
 * confirmation before finishing.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.content.Intent
import android.os.Bundle
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.domain.Refund
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment
import com.brisalin.cinemarkecuador.ui.fragments.PayConcessionsFragment
import com.brisalin.cinemarkecuador.ui.fragments.RefundFragment
import java.util.Objects

class PayConcessionsActivity : NewBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.title_payment))
        // Without CONCESSION_TO_PAY no fragment is added and the panel stays empty.
        if (intent.extras!!.containsKey(CONCESSION_TO_PAY)) {
            val param = intent.extras?.getParcelable<ConcessionPurchase>(CONCESSION_TO_PAY)
            if (intent.extras!!.containsKey(CONCESSION_LIST)) {
                // requireNonNull throws if the key is present but maps to null; the list then
                // replaces the purchase's concessionsToPay.
                val lista: java.util.ArrayList<Concession> = Objects.requireNonNull(intent.extras!!.get(CONCESSION_LIST))as ArrayList<com.brisalin.cinemarkecuador.domain.Concession>
                param!!.concessionsToPay = lista!!
            }
            // The fee stays 0 when the extra is absent.
            var valorFee: Int = 0
            if(intent.extras!!.containsKey(FEE_CONCESSION)){
                valorFee = intent.extras!!.getInt(FEE_CONCESSION)
            }
            val fragment = PayConcessionsFragment.newInstance(param!!, valorFee)
            // commitAllowingStateLoss lets the swap proceed even after the activity's state has
            // been saved.
            supportFragmentManager.beginTransaction().replace(R.id.panel_pay, fragment, "PayConcessionsFragment").commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Because the refund screen reuses this tag, results go to RefundFragment after a refund
        // swap.
        val f = supportFragmentManager.findFragmentByTag("PayConcessionsFragment")
        f?.onActivityResult(requestCode, resultCode, data)
    }

    fun onReportRefundPayment(refundPayment: Refund) {
        val refundFragment = RefundFragment.newInstance(refundPayment)
        supportFragmentManager.beginTransaction().replace(R.id.panel_pay, refundFragment, "PayConcessionsFragment").commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Back does not close the screen directly; finish runs only from the dialog's confirm
        // action.
        val dialog = CommonDialogFragment.newInstance(getString(R.string.msg_cancel_payment), getString(R.string.lab_cancel_purchase)) { finish() }
        dialog.show(supportFragmentManager, "dialog_fragment")
    }

    override fun displayHomeAsUp(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.pay_concessions_activity
    }

    companion object {
         const val FEE_CONCESSION = "fee.concession"
         const val CONCESSION_LIST = "concession.list"
         const val CONCESSION_TO_PAY = "concession.to.pay"
    }
}
