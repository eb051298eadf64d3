/*
 * Shows the receipt screen for a finished purchase or reservation: the film and session header,
 * seats grouped by area, ticket lines with prices, concessions and fees, and the total.
 * newInstance stores the film, order and fees in the arguments Bundle, and onCreate reads them
 * back into fields. onViewCreated then fills each section. loadSeats must run before any QR tap,
 * because it builds mSeats, which showQRcode passes to the QR dialog. The finish button decides
 * whether a rating prompt should show later, saves that choice to app settings, and restarts
 * HomeActivity on a cleared task.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.PurchaseOrReserveFinished;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.adapters.ConcessionsFinishedAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.ShowQrDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.ui.views.ExpandableTextView;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.ViewHelperTicketType;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.QRCodeEncoder;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PurchaseCompletedFragment extends BaseFragment {
    public static final String PURCHASE_FLOW_STEP = "4";
    private final static String PARAM_ORDER = "Order.finished";
    private final static String PARAM_CONCESSION_FEE = "Order.concession_fee";
    private final static String PARAM_RESERVE_FEE = "Order.reserve_fee";

    @BindView(R.id.lab_film_title)TextView mFilmTitle;
    @BindView(R.id.lab_theater)  TextView mLabTheater;
    @BindView(R.id.lab_date) TextView mLabDate;
    @BindView(R.id.panel_tax_tickets) LinearLayout mPanelTaxTickets;
    @BindView(R.id.rv_concessions_detail_tickets) RecyclerView mRecyclerConcessions_tickets;
    @BindView(R.id.lab_tax_tickets_prices) TextView mLabTaxTicketPrices;
    @BindView(R.id.panel_formats) LinearLayout mPanelFormat;
    @BindView(R.id.panel_banner) LinearLayout mPanelBanner;
    @BindView(R.id.img_film) ImageView mFilmImage;
    @BindView(R.id.lab_tickets) TextView mLabTickets;
    @BindView(R.id.lab_tickets_prices) TextView mLabTicketsPrices;
    @BindView(R.id.lab_total_payed) TextView mLabTotalPayed;
    @BindView(R.id.panel_seats) LinearLayout mPanelSeats;
    @BindView(R.id.lab_tax) TextView mLabTax;
    @BindView(R.id.lab_type) TextView mLabType;
    @BindView(R.id.lab_code) TextView mLabCode;
    @BindView(R.id.panel_tax) RelativeLayout mPanelTax;
    @BindView(R.id.lab_iva) TextView mLabIVA;
    @BindView(R.id.expand_text_view) ExpandableTextView mLabSteps;
    @BindView(R.id.rv_concessions) RecyclerView mRecyclerConcessions;
    @BindView(R.id.lab_header_concessions) TextView mLabHeaderConcessions;
    @BindView(R.id.film_ranking)    TextView mFilmRanking;

    /**
     * Set only by newInstance and never written into the arguments Bundle.
     */
    private PurchaseTariffFragment.onProcessFinished mProcessListener ;
    private PurchaseOrReserveFinished orderFinished;
    FilmByCity mFilmSelected;
    private String mSeats;
    /**
     * Concession fee, shown in mPanelTax; null and 0 both mean there is no fee.
     */
    Double mConcessionFee;
    /**
     * Booking fee in cents, as passed to newInstance; loadTotal divides it by 100 for display.
     */
    int mReserve;


    /**
     * The film, the finished order, the concession fee and the booking fee (in cents) go into the
     * arguments Bundle; the listener is set directly on the instance field.
     */
    public static PurchaseCompletedFragment newInstance(FilmByCity mFilmSelected, PurchaseOrReserveFinished orderFinished,
                                                        PurchaseTariffFragment.onProcessFinished processListener,
                                                        Double concessionFee, int mReserveBookingFee) {
        // The fees are written both to fields and to the Bundle; onCreate then overwrites the
        // fields from the Bundle.
        PurchaseCompletedFragment fragment = new PurchaseCompletedFragment();
        fragment.mProcessListener = processListener;
        Bundle args = new Bundle();
        // The film goes under the literal key "key_refund", and onCreate must read it back with
        // that same key.
        args.putParcelable("key_refund",  mFilmSelected);
        args.putParcelable(PARAM_ORDER,  orderFinished);
        fragment.mConcessionFee = concessionFee;
        fragment.mReserve = mReserveBookingFee;
        args.putSerializable(PARAM_CONCESSION_FEE, concessionFee);
        args.putInt(PARAM_RESERVE_FEE, mReserveBookingFee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment must be built through
        // newInstance.
        orderFinished = getArguments().getParcelable(PARAM_ORDER);
        mFilmSelected = getArguments().getParcelable("key_refund");
        mConcessionFee = (Double) getArguments().getSerializable(PARAM_CONCESSION_FEE);
        mReserve = getArguments().getInt(PARAM_RESERVE_FEE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_completed, container, false);
        setHasOptionsMenu(true);
        // Binds every @BindView field and @OnClick handler to the inflated view before
        // onViewCreated reads them.
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sections fill in this order; loadSeats sets mSeats, which the QR dialog uses later.
        loadViews();
        loadFormats(mFilmSelected, mPanelFormat);
        loadSeats();
        loadTickets();
        loadConcessions();
        loadConcessionsTickets();
        loadTotal();
    }

    private void showQRcode() {
        // Encodes the order code as plain text in a 300-pixel QR bitmap.
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(orderFinished.getmCode(), null, "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(), 300);
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            ShowQrDialogFragment dialog = ShowQrDialogFragment.newInstance(getContext(), bitmap,
                    mFilmSelected, orderFinished.getmTotalValue(), orderFinished.getmCode(), mSeats );
            getFragmentManager().beginTransaction().add(dialog, "dialog_fragment_reserve_type_selection").commit();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("UnusedParameters")
    @OnClick(R.id.lab_see_qr) void showQR(){
        sendAnalytics("Ver_Código_QR");
        showQRcode();
    }

    private void loadTotal() {
        // Converts cents to currency units, e.g. mReserve 150 becomes 1.5.
        Double taxReserve = Double.valueOf((double)mReserve / 100D);
        if(taxReserve==0)
            mPanelTaxTickets.setVisibility(View.GONE);
        // A null or zero concession fee hides the tax panel and leaves mLabTax unset.
        if(mConcessionFee == null || mConcessionFee == 0D)
            mPanelTax.setVisibility(View.GONE);

        mLabIVA.setText( Util.removeDecimals(orderFinished.getSurchageIva()));
        if(mConcessionFee!=null && mConcessionFee!=0D)
            mLabTax.setText( Util.removeDecimals(mConcessionFee));
        mLabTaxTicketPrices.setText( Util.removeDecimals(taxReserve));

        mLabTotalPayed.setText( orderFinished.getmTotalValue() );
    }

    /**
     * Joins the descriptions of every ticket in the given area with no separator, whatever its
     * quantity; loadSeats searches this text for keywords.
     */
    private String getTicketsByAreaCode(List<Ticket> list, String areaCode) {
        StringBuilder builder = new StringBuilder();
        for (Ticket ticket : list) {
            if(ticket.getAreaCategoryCode().equals(areaCode))
                builder.append(ticket.getDescription());
        }
        return builder.toString();

    }

    /**
     * Returns the chair string of the first ticket in the area, or "" when no ticket matches; it
     * stops at the first match even if that ticket's chair is null.
     */
    private String getChairsByAreaCode(List<Ticket> list, String areaCode) {
        String chairsCodes = "";
        for (Ticket ticket : list) {
            if(ticket.getAreaCategoryCode().equals(areaCode)){
                if(ticket.getmChair() != null)
                    chairsCodes = ticket.getmChair();
                break;
            }
        }
        return chairsCodes;

    }
    private void loadConcessionsTickets() {
        // Packaged concessions use the adapter with false, and single concessions in
        // loadConcessions use true; either non-empty list makes the shared header visible.
        if (!orderFinished.getConcessionsPackage().isEmpty()) {
            mLabHeaderConcessions.setVisibility(View.VISIBLE);
            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mRecyclerConcessions_tickets.setLayoutManager(manager);
            mRecyclerConcessions_tickets.setItemAnimator(new DefaultItemAnimator());
            ConcessionsFinishedAdapter adapter = new ConcessionsFinishedAdapter(getContext(),orderFinished.getConcessionsPackage(), false);
            mRecyclerConcessions_tickets.setAdapter(adapter);
        } else {
            mRecyclerConcessions_tickets.setVisibility(View.GONE);
        }
    }

    private void loadSeats() {
        StringBuilder builder = new StringBuilder();
        String title = "GENERAL";
        ArrayList<String> areaCodes = new ArrayList<>();
        // Collects each distinct area code of tickets with quantitySelected above 0, in first-seen
        // order, so each area gets one seat row.
        for (Ticket ticket: orderFinished.getTicketList()) {
            if(ticket.getQuantitySelected()>0 && !areaCodes.contains(ticket.getAreaCategoryCode()) )
                areaCodes.add(ticket.getAreaCategoryCode());
        }
        for (String areaCode: areaCodes) {
            String bistro = getTicketsByAreaCode(orderFinished.getTicketList(),areaCode);
            // Keyword priority is BISTRO, then DBOX, then PREMIER, else GENERAL; for example, text
            // containing both DBOX and PREMIER gives DBOX.
            if(bistro.contains("BISTRO"))
                title = "BISTRO";
            else{
                if(bistro.contains("DBOX"))
                    title = "DBOX";
                else{
                    if(bistro.contains("PREMIER"))
                        title = "PREMIER";
                    else
                        title = "GENERAL";
                }
            }
            mPanelSeats.addView( ViewHelperTicketType.buildSeatType(getContext(), getTicketsByAreaCode(orderFinished.getTicketList(),areaCode),
                    getChairsByAreaCode(orderFinished.getTicketList(),areaCode)) );
            // Each area adds a line such as "Silla(s)DBOX " followed by the chairs and a newline;
            // "Silla(s)" is followed directly by the title.
            builder.append("Silla(s)");
            builder.append(title);
            builder.append(" ");
            builder.append(getChairsByAreaCode(orderFinished.getTicketList(),areaCode));
            builder.append("\n");
        }
        mSeats = builder.toString();
    }

    private void loadTickets( ){
        StringBuilder builderTypes = new StringBuilder();
        StringBuilder builderValues = new StringBuilder();
        for (int position = 0; position < orderFinished.getTicketList().size(); position++) {
            Ticket ticket = orderFinished.getTicketList().get(position);
            // Shows a line only when getQty is above 0, but the "x" suffix uses
            // getQuantitySelected.
            if(ticket.getQty()>0){
                // Line total is price in cents times quantity over 100, e.g. 350 cents times 2
                // gives 7.0.
                Double totalTicket = Double.valueOf( (double)(ticket.getPriceInCents()*ticket.getQty())/100D );
                builderValues.append(Util.removeDecimals(totalTicket));
                builderTypes.append(ticket.getDescription());
                builderTypes.append(" ");
                if(ticket.getQuantitySelected()>1) {
                    builderTypes.append("x");
                    builderTypes.append(ticket.getQuantitySelected());
                }
                // The separator depends on the position in the full list, not among shown lines,
                // so a trailing newline stays when the last list entry has quantity 0.
                if(position+1!=orderFinished.getTicketList().size()){
                    builderTypes.append("\n");
                    builderValues.append("\n");
                }

            }
        }
        mLabTickets.setText(builderTypes.toString());
        mLabTicketsPrices.setText(builderValues.toString());
    }

    private String loadMessagePickupTickets(){
        // Fetches the stored pickup-steps text under "msgStepsPickUpTickets"; loadViews renders it
        // as HTML.
        return Util.getKeyFromDatabase(getContext(),"msgStepsPickUpTickets");
    }
    private void loadViews(){
        mLabSteps.setText(Util.fromHtml(loadMessagePickupTickets()));
        mLabType.setText(getString(mFilmSelected.isPurchase() ? R.string.lab_purchase_type : R.string.lab_reserve_type));
        mLabCode.setText(orderFinished.getmCode());
        // The banner is visible only for users without an account; otherwise it keeps its layout
        // visibility.
        if(!mFilmSelected.isHasAccount())
            mPanelBanner.setVisibility(View.VISIBLE);
        mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        // Midnight sessions show the original show time rather than the regular showtime.
        if(mFilmSelected.getSessionSeleceted().isMidnight()){
            mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowTimeOriginal()));

        }else{
            mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowtime()));
        }
        mLabTheater.setText(mFilmSelected.getTheater().getName());
        Picasso.get()
                .load(ImageFilmsUtil.buildURLImage(mFilmSelected.getGraphicUrl()))
                .into(mFilmImage);

        mFilmRanking.setBackgroundColor(Util.getRatingColor(mFilmSelected.getRating()));
        // The tag holds the rating description, which onRankingClic reads for its dialog.
        mFilmRanking.setTag(Util.getRatingDescription(mFilmSelected.getRating(),getContext()));
        mFilmRanking.setText(Util.getRatingTitle(mFilmSelected.getRating()));

    }

    private void sendAnalytics(String name){
        // Every event carries the fixed parameter Tipo=press_clicked.
        Bundle params = new Bundle();
        params.putString("Tipo", "press_clicked");
        mAnalytics.logEvent(name, params);
    }

    private void loadConcessions() {
        if (!orderFinished.getConcessions().isEmpty()) {
            mLabHeaderConcessions.setVisibility(View.VISIBLE);
            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mRecyclerConcessions.setLayoutManager(manager);
            mRecyclerConcessions.setItemAnimator(new DefaultItemAnimator());
            ConcessionsFinishedAdapter adapter = new ConcessionsFinishedAdapter(getContext(),orderFinished.getConcessions(), true);
            mRecyclerConcessions.setAdapter(adapter);
        } else {
            mRecyclerConcessions.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.film_ranking)
    void onRankingClic(View view){
        // Relies on loadViews having set the tag; a null tag would throw here.
        InfoDialogFragment dialog = InfoDialogFragment.newInstance(view.getTag().toString(), true);
        dialog.show(getFragmentManager(), "warning_fragment");
    }

    @SuppressWarnings("UnusedParameters")
    @OnClick(R.id.lab_finish) void onFinishClick(){
        boolean isAppRated = SharedPreferencesHelperAppSettings.loadBoolean("com.android.android.app_rated");
        // The Boolean is unboxed in the ternary below.
        Boolean isLaterRateSelected = SharedPreferencesHelperAppSettings.loadBoolean("com.android.android.app_rate_later");
        String lastVersionToRate = SharedPreferencesHelperAppSettings.loadString("com.android.android.last_version_to_rate");

        String appVersion = Util.getAppVersionName(CinemarkApplication.getInstance());


        // Ask for a rating unless already rated or postponed for this same version
        boolean pushRatingNotification = isAppRated
                ? false
                : isLaterRateSelected
                ? lastVersionToRate == null || !appVersion.equals(lastVersionToRate)
                : true;

        sendAnalytics("Cerrar_Detalle_Orden");
        Intent intent = new Intent(getContext(), HomeActivity.class);
        // Clears the existing task so HomeActivity becomes the only screen and back does not
        // return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Saved before startActivity so the flag is stored before HomeActivity starts.
        SharedPreferencesHelperAppSettings.saveBoolean(
                "com.android.android.show_dialog_to_rate", pushRatingNotification);
        startActivity(intent);
    }
}
