/*
 * Shows the user's accumulate-eight loyalty status: points, redeemable tickets, dates, description
 * and terms. On creation it shows a loading message and validates the stored current user through
 * mCinemarkApi. It then fills the labels from the first balance entry's points and from texts read
 * with Util.getKeyFromDatabase. A network failure or a response without LoyaltyMember goes to
 * failure, which dismisses the loading message, shows a toast and closes the screen.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.Toast

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.net.responses.ValidateUserResponse
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity
import com.brisalin.cinemarkecuador.ui.views.TextView
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper
import com.brisalin.cinemarkecuador.util.Util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccumulateEightActivity : NewBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getPromotion()
    }

    private fun getPromotion() {

        // The loading message stays visible until processResponse or failure dismisses it.
        showLoading(getString(R.string.updating_user_loading_message))

        val user = SharedPreferencesHelper.getCurrentUser()

        // The call runs asynchronously. A response without a body, such as an error status,
        // reaches processResponse as null and is handled there as failure.
        mCinemarkApi.validateUser("YOUR_API_KEY", Util.getValidateUserUrl(), user).enqueue(object : Callback<ValidateUserResponse> {
            override fun onResponse(call: Call<ValidateUserResponse>, response: Response<ValidateUserResponse>) =
                processResponse(response.body())
            override fun onFailure(call: Call<ValidateUserResponse>, t: Throwable) = failure()
        })
    }

    private fun processResponse(userResponse: ValidateUserResponse?) {

        // This covers both a null body and a missing LoyaltyMember; return stops the view updates
        // after the activity is finished.
        if (userResponse?.LoyaltyMember == null) {
            failure()
            return
        }

        // Points come from the first balance entry, and fall back to 0 when balanceList is
        // null or empty.
        val points = if (userResponse.LoyaltyMember.balanceList != null )
            userResponse.LoyaltyMember.balanceList.firstOrNull()?.pointsRemaining ?: 0
        else
            0

        (findViewById<TextView>(R.id.lab_accumulation_dates)).text = Util.getKeyFromDatabase("AcumulaOchoAccumulationDateInfo")
        (findViewById<TextView>(R.id.lab_redemption_dates)).text = Util.getKeyFromDatabase("AcumulaOchoRedemptionDateInfo")
        (findViewById<TextView>(R.id.lab_points_available)).text = totalPoints(points)
        (findViewById<TextView>(R.id.lab_title_tickets)).text = monthRedemption()
        (findViewById<TextView>(R.id.lab_tickets_available)).text = totalRedemptionTickets(points)
        (findViewById<TextView>(R.id.text_description)).text = Util.getKeyFromDatabase("AcumulaOchoDescription")
        (findViewById<TextView>(R.id.text_conditions)).text = termsAndConditionInHtml

        dismissLoading()
    }

    private fun totalPoints(points: Int) =
            if (points == 1)
                getString(R.string.accumulate_format_point, points.toString())
            else
                getString(R.string.accumulate_format_points, points.toString())

    // Every eight points count as one redeemable ticket
    private fun totalRedemptionTickets(points: Int) =
            if ((points / 8) == 1)
                /**
                 * Integer division rounds down: 15 points give 1 ticket in the singular form, 16
                 * give 2, and 7 give 0 in the plural form.
                 */
                getString(R.string.accumulate_lab_ticket_to_redeem, (points / 8).toString())
            else
                getString(R.string.accumulate_lab_tickets_to_redeem, (points / 8).toString())

    private val termsAndConditionInHtml: Spanned
        get() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(Util.getKeyFromDatabase("Acumula8TermsAndConditions"), Html.FROM_HTML_MODE_LEGACY)
            else @Suppress("DEPRECATION")
                Html.fromHtml(Util.getKeyFromDatabase("Acumula8TermsAndConditions"))

    /**
     * The redemption month text is inserted into the string resource's format argument.
     */
    private fun monthRedemption() =
            getString(R.string.accumulate_lab_tickets_available,Util.getKeyFromDatabase("AcumulaOchoRedemptionMonthInfo"))

    /**
     * Shared by the network-failure path and the invalid-response path; finish closes the screen
     * after the toast is shown.
     */
    fun failure() {
        dismissLoading()
        Toast.makeText(baseContext, R.string.msg_error_undefined, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Supplies this screen's layout to NewBaseActivity, and processResponse looks up its labels in
     * that layout.
     */
    override fun getLayoutResource() = R.layout.activity_accumulate_eight

    override fun displayHomeAsUp() = true
}
