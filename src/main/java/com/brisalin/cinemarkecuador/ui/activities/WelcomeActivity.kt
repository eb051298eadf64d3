/*
 * Runs a paged welcome tutorial in a ViewPager with two labels: back/skip and continue/finish.
 * Pressing back/skip on the first page leaves for the main screen, and so does pressing
 * continue/finish on the last. initViews wires both labels to the press handlers and registers the
 * activity as the pager's page listener, so onPageScrolled relabels the buttons as pages move. The
 * code treats index 0 as the first page and index 3 as the last in several places, so those
 * numbers have to change together.
 */
package com.brisalin.cinemarkecuador.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.ui.adapters.WelcomePagerAdapter
import com.brisalin.cinemarkecuador.util.IntentHelper
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : AppCompatActivity(), OnPageChangeListener {
    // The position here is the leftmost page on screen, so the labels follow it while dragging.
    // For example, dragging from page 3 toward page 2 reports position 2 and shows back/continue
    // again before the drag settles.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (position) {
            0 -> lab_back.text = getString(R.string.lab_skip)
            1 -> {
                lab_continue.text = getString(R.string.lab_continue)
                lab_back.text = getString(R.string.lab_back)
            }
            2 -> {
                lab_continue.text = getString(R.string.lab_continue)
                lab_back.text = getString(R.string.lab_back)
            }
            3 -> lab_continue.text = getString(R.string.btn_finish)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        initViews()
    }

    companion object {
        const val FROM_REGISTER = "com.cinemark.welcome.isfromregister"
    }

    // Handler for the on-screen back/skip label: skips to main on the first page.
    fun onbackPressed() {
        if (tutorial_pager.currentItem == 0) {
            IntentHelper.goToMainActivity(this)
        } else {
            tutorial_pager.setCurrentItem(tutorial_pager.currentItem - 1)
        }
    }

    fun onContinuePressed() {
        // Index 3 is treated as the last page, so continue finishes the tutorial there instead of
        // advancing.
        if (tutorial_pager.currentItem != 3) {
            tutorial_pager.setCurrentItem(tutorial_pager.currentItem + 1)
        } else {
            IntentHelper.goToMainActivity(this)
        }
    }

    fun initViews() {
        lab_continue.setOnClickListener {
            onContinuePressed()
        }
        lab_back.setOnClickListener {
            onbackPressed()
        }

        val adapter = WelcomePagerAdapter(supportFragmentManager)
        tutorial_pager.adapter = adapter
        // Registering this activity is what drives the label text changes in onPageScrolled.
        tutorial_pager.addOnPageChangeListener(this)
        indicator.setViewPager(tutorial_pager)

    }

    // System back only steps to the previous page. On page 0 it does nothing and does not call
    // super, unlike the on-screen back label, which goes to the main screen.
    override fun onBackPressed() {
        if (tutorial_pager.currentItem != 0) {
            tutorial_pager.setCurrentItem(tutorial_pager.currentItem - 1)
        }

    }
}
