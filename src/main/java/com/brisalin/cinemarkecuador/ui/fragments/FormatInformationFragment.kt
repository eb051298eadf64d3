/*
 * Shows one screening format's infographic image and its HTML description text. newInstance stores
 * the format code in the arguments, and onViewCreated reads it back and then calls loadText.
 * loadText maps the code to an image name and a text key, replaces the image name when
 * Util.isFPCFormat accepts the code, and loads the image URL with Picasso. It then sets the label
 * from Util.getKeyFromDatabase. loadText uses requireView(), so it can only run once the view
 * exists.
 */
package com.brisalin.cinemarkecuador.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brisalin.cinemarkecuador.R
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment
import com.brisalin.cinemarkecuador.util.Util
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_information.view.*

class FormatInformationFragment : BaseFragment() {

    // Read from the arguments newInstance sets. Null or a code with no case below leaves both
    // resource names unset by the switch.
    private var formatSelected: String? = null

    companion object {
        private const val FORMAT_SELECTED = "format_selected"

        /**
         * Keeping the code in the arguments rather than in a field lets it survive when the system
         * recreates the fragment.
         */
        fun newInstance(format: String) = FormatInformationFragment().apply {
            arguments = Bundle().apply { putString(FORMAT_SELECTED, format) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_information, container, false)
    }

    private fun loadText() {
        var infographic = ""
        var labInformation = ""
        when (formatSelected) {
            "BIS" -> {
                infographic = "infographics_bistro"
                labInformation = "info_bistro"
            }
            "IMAX" -> {
                infographic = "infographics_imax"
                labInformation = "info_imax"
            }
            "DBOX" -> {
                infographic = "infographics_dbox"
                labInformation = "info_dbox"
            }
            "3D" -> {
                infographic = "infographics_3d"
                labInformation = "info_3d"
            }
            "XD" -> {
                infographic = "infographics_xd"
                labInformation = "info_xd"
            }
            "PRE", "PREMIER" -> {
                infographic = "infographics_premier"
                labInformation = "info_premier"
            }
        }
        // This check runs after the switch, so it overrides only the image name. A code that
        // matched a case and also passed this check would show the FPC image with that case's
        // text.
        if (Util.isFPCFormat(formatSelected)) {
            infographic = "infographics_fpc"
        }

        // requireView() is safe here because loadText() is called only from onViewCreated. A
        // format with no image configured leaves the picture empty.
        val urlInfographic = Util.getPictureUrlNottifica(infographic)
        // Picasso loads the image asynchronously into img_information. When the URL is empty,
        // nothing is requested.
        if (urlInfographic.isNotEmpty()) Picasso.get().load(urlInfographic)
                .into(requireView().img_information)

        // The label changes only when a non-null value comes back; otherwise it keeps whatever the
        // layout set.
        Util.getKeyFromDatabase(labInformation)?.let {
            requireView().lab_available.text = Util.getHtml(it)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the fragment was built without newInstance.
        formatSelected = arguments?.getString(FORMAT_SELECTED)
        loadText()
    }

}
