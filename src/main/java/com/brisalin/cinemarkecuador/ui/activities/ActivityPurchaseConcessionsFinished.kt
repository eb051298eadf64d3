/*
 * Shows the confirmation screen after a concessions purchase. The companion's startActivity packs
 * the purchase and fee into intent extras, onCreate reads them back, and initViews fills the item
 * list, the totals and the two buttons. The fee lives in a companion-level field that every
 * instance shares; onCreate writes it and loadTotalValue reads it, so onCreate must run first. A
 * success dialog opens on each creation, and the QR button opens a dialog built from the same
 * purchase.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.domain.Concession
import com.brisalin.cinemarkecuador.domain.ConcessionPurchase
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity
import com.brisalin.cinemarkecuador.ui.adapters.ConcessionsFinishedAdapter
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment
import com.brisalin.cinemarkecuador.ui.dialog.PurchaseConcessionFinishedDialogFragment
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.util.Util

import kotlinx.android.synthetic.main.activity_purchase_concessions_finished.*

class ActivityPurchaseConcessionsFinished : NewBaseActivity() {
    // Assigned in onCreate before initViews runs; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var mConcessionPurchase: ConcessionPurchase

    override fun getLayoutResource() = R.layout.activity_purchase_concessions_finished

    protected override fun displayHomeAsUp(): Boolean {
        return false
    }

    // Hides the back arrow and the default title, and offsets the custom toolbar title instead
    private fun removeBack() {
        // With no support action bar the method returns early, so the title keeps its current
        // layout.
        val ab: ActionBar = getSupportActionBar() ?: return
        ab.setDisplayHomeAsUpEnabled(false)
        // These new WRAP_CONTENT params replace the title view's existing params, so only the left
        // margin below is kept.
        val toolbarLp: Toolbar.LayoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)
        ab.setDisplayShowTitleEnabled(false)
        val extra: Int = resources.getDimensionPixelSize(R.dimen.default_spacing_major)
        toolbarLp.setMargins(extra, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_title).setLayoutParams(toolbarLp)
    }

    protected override open fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required: the !! throws if the activity starts without a bundle. A
        // missing fee key reads as 0.
        mConcessionFee = getIntent().getExtras()!!.getInt("fee.concession")
        mConcessionPurchase = getIntent().getExtras()!!.getParcelable<ConcessionPurchase>("concession.to.pay")!!
        initViews()
    }

    private fun initViews() {
        setToolbarTitle(getString(R.string.title_purchase_finished))
        removeBack()
        val context: Context = this
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        rv_concessions_detail.setLayoutManager(linearLayoutManager)
        rv_concessions_detail.setItemAnimator(DefaultItemAnimator())
        val concessionsAdapter: ConcessionsFinishedAdapter = ConcessionsFinishedAdapter(context, mConcessionPurchase.concessionsToPay, true)
        rv_concessions_detail.setAdapter(concessionsAdapter)
        loadTotalValue()
        // finish closes only this screen, so the user returns to whatever activity lies below it
        // in the task.
        lab_finish_concessions.setOnClickListener(View.OnClickListener({ v -> finish() }))
        lab_see_qr_concessions.setOnClickListener(View.OnClickListener({ v ->
            val dialogFragment: PurchaseConcessionFinishedDialogFragment = PurchaseConcessionFinishedDialogFragment.newInstance(mConcessionPurchase)
            showDialogOnTop(dialogFragment)
        }))
        // The text is stored under the key "msgStepsPickUpTickets". It is parsed as HTML and then
        // flattened to a plain string, so any styling is dropped.
        lab_show_text.setText(Util.fromHtml(Util.getKeyFromDatabase(context, "msgStepsPickUpTickets")).toString())
        // This runs on every creation, so the success dialog appears again after recreation, such
        // as a rotation.
        val dialogFragment: DialogFragment = CommonDialogFragment.newInstance(getString(R.string.msg_success_concessions_purchase), R.drawable.success_drawable)
        showDialogOnTop(dialogFragment)
    }

    private fun loadTotalValue() {
        for (concession: Concession in mConcessionPurchase.concessionsToPay) {
            if (concession.getQtySelected() > 0) {
                val subtotal: Int = concession.getPriceInCents() * concession.getQtySelected()
            }
        }
        // totalToPay is in cents. For example, 1250 becomes 12.5 before removeDecimals formats it.
        lab_total_concessions_payed.setText(Util.removeDecimals(mConcessionPurchase.totalToPay / 100.toDouble()))
        val feeInDolars: Double = mConcessionFee / 100.toDouble()
        // There is no fixed decimal formatting, so a fee of 150 cents shows as "$ 1.5".
        lab_tax.setText("\$ $feeInDolars")
        // The tax panel is hidden only when the fee is exactly zero.
        if (feeInDolars == 0.toDouble()) panel_tax.setVisibility(View.GONE)
    }

    companion object {
        /**
         * This is shared by all instances and keeps its value after the activity finishes.
         */
        var mConcessionFee: Int = 0
        fun startActivity(purchase: ConcessionPurchase, context: Context, concessionFee: Int) {
            val intent: Intent = Intent(context, ActivityPurchaseConcessionsFinished::class.java)
            val bundle: Bundle = Bundle()
            // These keys must match the ones read in onCreate.
            bundle.putParcelable("concession.to.pay", purchase)
            bundle.putInt("fee.concession", concessionFee)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
