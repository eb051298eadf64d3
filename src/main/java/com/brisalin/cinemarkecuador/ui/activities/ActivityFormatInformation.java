/*
 * Explains one screening-room format. The code passed in the launching intent picks a description
 * string, shown as HTML, and a drawable, loaded into the image view with Picasso.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

public class ActivityFormatInformation extends NewBaseActivity {
    /**
     * Extra key under which callers pass the format code, such as XD or 3D.
     */
    public static final String PARAM_FORMAT_SELECTED = "format_selected_toshow";
    private String mFormatSelected;

    @BindView(R.id.lab_information)
    TextView mLabDescription;
    @BindView(R.id.img_format)
    ImageView mImgFormat;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_format_information;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.titles_formats));
        // Callers must supply extras with a non-null code under this key, since loadText switches
        // on it.
        mFormatSelected = getIntent().getExtras().getString(PARAM_FORMAT_SELECTED);
        loadText();
    }

    private void loadText() {
        String description = "";
        int photo = 0;
        // Matching is exact and case sensitive: IMAX shares the DBOX text and image, PRE and
        // PREMIER both show the premier content, and any other code leaves an empty description
        // and photo 0.
        switch (mFormatSelected) {
            case "BIS":
                description = getString(R.string.info_bistro);
                photo = R.drawable.ic_sala_bistro;
                break;
            case "IMAX":
            case "DBOX":
                description = getString(R.string.info_dbox);
                photo = R.drawable.ic_sala_dbox;
                break;
            case "PRE":
                description = getString(R.string.info_premier);
                photo = R.drawable.ic_sala_premier;
                break;
            case "PREMIER":
                description = getString(R.string.info_premier);
                photo = R.drawable.ic_sala_premier;
                break;
            case "XD":
                description = getString(R.string.infor_xd);
                photo = R.drawable.ic_sala_xd;
                break;
            case "3D":
                description = getString(R.string.info_tresd);
                photo = R.drawable.ic_sala_reald3d;
                break;
            default:
                break;
        }
        mLabDescription.setText(Util.fromHtml(description));
        // Photo 0 means no case matched, so the image view keeps whatever the layout gave it.
        if (photo != 0) {
            Picasso.get().load(photo).into(mImgFormat);
        }
    }
}
