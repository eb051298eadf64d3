/*
 * Builds a read-only cart summary from a reservation, a selected film and precomputed amounts
 * handed to newInstance. After the view is bound, initViews fills the format badges, the header
 * and ticket lines, the total, the seats grouped by area and then two concession lists, in that
 * order. Seat rows join the reservation's seats to its tickets by area category code. The total
 * comes from one of two formulas, chosen by whether the reservation carries an order. The film and
 * both concession lists must be non-null, since initViews uses them without checks.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.Concession;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Order;
import com.brisalin.cinemarkecuador.domain.Reserve;
import com.brisalin.cinemarkecuador.domain.Seat;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.ui.adapters.ConcessionsSelectedAdapter;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.ViewHelperTicketType;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.FilmsFormats;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart summary dialog showing the film, the seats grouped by area, tickets, concessions and
 * totals. All inputs come from plain fields set in newInstance; nothing is read from
 * getArguments(), so a dialog the system recreates closes.
 */
public class KartDetailDialogFragment extends DialogFragment {

    @BindView(R.id.panel_seats)
    LinearLayout mPanelSeats;
    @BindView(R.id.panel_seats_selected)
    LinearLayout mPanelSeatsSelected;
    @BindView(R.id.rv_concessions)
    RecyclerView mRecyclerConcessions;
    @BindView(R.id.panel_concessions)
    LinearLayout mPanelConcessions;
    @BindView(R.id.panel_tax_tickets)
    LinearLayout mPanelTaxTickets;
    @BindView(R.id.lab_tickets)
    TextView mLabTickets;
    @BindView(R.id.lab_tax)
    TextView mLabTax;
    @BindView(R.id.lab_total)
    TextView mLabTotal;
    @BindView(R.id.title_concession_items)
    TextView mTitleConcessionItems;
    @BindView(R.id.rv_concession_selected_tickets)
    RecyclerView mRecyclerConcessionsTickets;
    @BindView(R.id.panel_tax)
    RelativeLayout mPanelTax;
    @BindView(R.id.panel_concessions_tickets)
    LinearLayout mPanelConcessionsTickets;
    @BindView(R.id.lab_tax_tickets_prices)
    TextView mLabTaxTickets;
    @BindView(R.id.lab_tickets_prices)
    TextView mLabTicketsPrices;

    @BindView(R.id.lab_film_title)
    TextView mFilmTitle;
    @BindView(R.id.lab_theater)
    TextView mLabTheater;
    @BindView(R.id.lab_date)
    TextView mLabDate;
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormat;
    @BindView(R.id.img_film)
    ImageView mFilmImage;

    private FilmByCity mFilmSelected;
    private boolean showPanelTax;
    /**
     * Surcharge in cents: loadPrice divides it by 100, while loadViews shows it undivided.
     */
    private int mSurchageValue = 0;
    /**
     * Ticket total already in currency units, which loadPrice adds without dividing.
     */
    private double mTicketsValue = 0;
    private Reserve mReserveCurrent;
    public static final String TAG = "Kart_detail_dialog";
    /**
     * Both concession loaders assign this, so it holds whichever adapter was built last.
     */
    private ConcessionsSelectedAdapter mAdapterConcessions;
    private ArrayList<Concession> mConcessionList;
    private ArrayList<Concession> mConcessionListTickets;
    /**
     * Stays 0.0 unless the reservation's fee is non-null and non-zero, and is added to the total
     * as given.
     */
    double totalFeeConcession = 0.0;

    /**
     * seatSelected is the reservation whose seats, tickets, order and fee drive every section, and
     * a null one makes onViewCreated dismiss.
     */
    public static KartDetailDialogFragment newInstance(FilmByCity filmSelected,
                                                       boolean showPanelTax,
                                                       Reserve seatSelected,
                                                       int surcharge,
                                                       double totalTicket,
                                                       ArrayList<Concession> concessionItems,
                                                       ArrayList<Concession> concessionItemsTickets
    ) {
        KartDetailDialogFragment kartDetailDialog = new KartDetailDialogFragment();
        kartDetailDialog.mFilmSelected = filmSelected;
        kartDetailDialog.showPanelTax = showPanelTax;
        kartDetailDialog.mSurchageValue = surcharge;
        kartDetailDialog.mTicketsValue = totalTicket;
        kartDetailDialog.mReserveCurrent = seatSelected;
        kartDetailDialog.mConcessionList = concessionItems;
        kartDetailDialog.mConcessionListTickets = concessionItemsTickets;
        return kartDetailDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume: the width is 90 percent of the display, so 1080 px gives 972,
        // and the height fills the screen.
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        window.setLayout((int) (width * 0.9), ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.kart_layout, container, false);
        // bind fills every @BindView field and wires closeKartDetail, and each later method
        // depends on these fields.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system, the dialog has none of its inputs and closes.
        if (mReserveCurrent == null) {
            dismiss();
            return;
        }
        initViews();
    }


    private void initViews() {
        // loadViews runs before loadPrice, so when an order exists loadPrice replaces the
        // surcharge text that loadViews put in mLabTax with the concession fee.
        loadFormats(mFilmSelected, mPanelFormat);
        loadViews();
        loadPrice();
        loadSeats();

        // Each list controls only its own panel; the shared heading above both is handled in
        // loadViews.
        if (mConcessionList.isEmpty()) {
            mPanelConcessions.setVisibility(View.GONE);
        } else {
            loadConcessions();
        }
        if (mConcessionListTickets.isEmpty()) {
            mPanelConcessionsTickets.setVisibility(View.GONE);
        } else {
            loadConcessionsTickets();
        }
    }

    private void loadConcessions() {
        // The adapter gets null as its first argument, and items are laid out vertically with
        // default change animations.
        mAdapterConcessions = new ConcessionsSelectedAdapter(null, mConcessionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerConcessions.setLayoutManager(layoutManager);
        mRecyclerConcessions.setItemAnimator(new DefaultItemAnimator());
        mRecyclerConcessions.setAdapter(mAdapterConcessions);
    }

    private void loadConcessionsTickets() {
        // Same setup as loadConcessions for the ticket-bundled list, and it overwrites
        // mAdapterConcessions.
        mAdapterConcessions = new ConcessionsSelectedAdapter(null, mConcessionListTickets);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerConcessionsTickets.setLayoutManager(layoutManager);
        mRecyclerConcessionsTickets.setItemAnimator(new DefaultItemAnimator());
        mRecyclerConcessionsTickets.setAdapter(mAdapterConcessions);
    }

    /**
     * Joins the physical names of the reservation's seats in one area with commas, in seat order
     * and inside parentheses: seats F5 and F6 in area A give (F5,F6), and an area with no seats
     * gives ().
     */
    private String getChairs(String areCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        String comma = "";
        for (Seat item : mReserveCurrent.getmSeatSelected()) {
            if (item.getAreaCategoryCode().equals(areCode)) {
                sb.append(comma);
                sb.append(item.getPhysicalName());
                // The separator starts empty and is set after the first match, so no leading comma
                // appears.
                comma = ",";
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Concatenates the descriptions of every ticket in the area with no separator, whatever their
     * selected quantity, so tickets General and Child in one area give GeneralChild.
     */
    private String getTicketsByAreaCode(List<Ticket> tickets, String areCode) {
        StringBuilder tempTxt = new StringBuilder();
        for (Ticket ticket : tickets) {

            if (ticket.getAreaCategoryCode().equals(areCode)) {
                tempTxt.append(ticket.getDescription());
            }
        }
        return tempTxt.toString();
    }

    /**
     * Collects distinct area codes in order of first appearance, then adds one row per area from
     * that area's ticket text and seat names; seats in areas A, B, A give two rows, A then B.
     */
    private void loadSeats() {
        // With no seat list, the section keeps whatever visibility the layout gives it.
        if (mReserveCurrent.getmSeatSelected() != null) {
            ArrayList<String> areaCodeList = new ArrayList<>();
            for (Seat seat : mReserveCurrent.getmSeatSelected()) {
                if (!areaCodeList.contains(seat.getAreaCategoryCode())) {
                    areaCodeList.add(seat.getAreaCategoryCode());
                }
            }
            if (!areaCodeList.isEmpty()) {
                for (String areaCode : areaCodeList) {
                    String tempTxt = getTicketsByAreaCode(mReserveCurrent.getTicketList(), areaCode);
                    mPanelSeatsSelected.addView(ViewHelperTicketType.buildSeatType(getContext(), tempTxt, getChairs(areaCode)));
                }
            }
            // An empty seat list hides the section.
            mPanelSeats.setVisibility(areaCodeList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With an order, the total adds concession prices in cents over 100, the surcharge in cents
     * over 100, the ticket total and the fee as given: concessions 350 x 2 = 700 cents, surcharge
     * 150, tickets 10.0 and fee 0.5 give 7.00 + 1.50 + 10.0 + 0.5 = 19.0.
     */
    private void loadPrice() {
        Order order = mReserveCurrent.getOrder();

        double total = 0;
        double totaltax = 0;
        if (order != null) {
            double totalTickets = mTicketsValue;
            totaltax = mSurchageValue / 100.0;
            double totalconcessions = 0;
            for (Concession item : mConcessionList) {
                totalconcessions += (double) (item.getPriceInCents() * item.getQtySelected());
            }

            // The fee is tested for null before unboxing, and a zero fee leaves totalFeeConcession
            // at its prior value.
            if (mReserveCurrent.getFeeConcession() != null && (mReserveCurrent.getFeeConcession() != 0)) {
                totalFeeConcession = mReserveCurrent.getFeeConcession();
            }
            mLabTax.setText(Util.removeDecimals( totalFeeConcession));
            mLabTaxTickets.setText(Util.removeDecimals(totaltax));

            total = totalconcessions / 100 + totaltax + totalTickets + totalFeeConcession;

            mLabTotal.setText(Util.removeDecimals(total));
        } else {
            // Without an order, the total counts tickets only, from price in cents times quantity:
            // 2 x 450 plus 1 x 300 is 1200 cents, shown from 12.0.
            for (Ticket t : mReserveCurrent.getTicketList()) {
                total += (double) (t.getQuantitySelected() * t.getPriceInCents());
            }
            mLabTotal.setText(Util.removeDecimals(total / 100.0));
        }
    }

    /**
     * Builds two parallel columns, descriptions and line prices, so each ticket with a positive
     * quantity lands on the same row in both labels.
     */
    private void loadTickets() {
        StringBuilder sb = new StringBuilder();
        StringBuilder priceSb = new StringBuilder();

        for (int i = 0; i < mReserveCurrent.getTicketList().size(); i++) {
            Ticket t = mReserveCurrent.getTicketList().get(i);
            if (t.getQuantitySelected() > 0) {
                // Line price in currency units: 3 tickets at 450 cents give 1350 / 100.0 = 13.5.
                priceSb.append(Util.removeDecimals(t.getPriceInCents() * t.getQuantitySelected() / 100.0));
                sb.append(t.getDescription());
                sb.append(" ");
                // A count suffix appears only above one, so three adults read Adult x3 while a
                // single Child stays Child with its trailing space.
                if (t.getQuantitySelected() > 1) {
                    sb.append("x").append(t.getQuantitySelected());
                }
                // Both columns get a newline after each shown ticket unless it is the final entry
                // of the whole list, counting entries with zero quantity.
                if ((i + 1) != mReserveCurrent.getTicketList().size()) {
                    sb.append("\n");
                    priceSb.append("\n");
                }
            }
        }
        mLabTickets.setText(sb.toString());
        mLabTicketsPrices.setText(priceSb.toString());
    }

    private void loadViews() {
        // Shows the surcharge in cents undivided; loadPrice replaces this text when the
        // reservation has an order.
        mLabTax.setText(Util.removeDecimals(mSurchageValue));

        // Made visible first and hidden again below when the fee is null or zero, so the layout's
        // starting state has no effect.
        mPanelTax.setVisibility(View.VISIBLE);
        // The shared concession heading is hidden only when both lists are empty.
        if (mConcessionListTickets.size() == 0 && mConcessionList.size() == 0) {
            mTitleConcessionItems.setVisibility(View.GONE);
        }
        // A zero surcharge hides the ticket tax panel.
        if (mSurchageValue == 0) {
            showPanelTax = false;
            mPanelTaxTickets.setVisibility(View.GONE);
        }
        if ((mReserveCurrent.getFeeConcession() == null) || (mReserveCurrent.getFeeConcession() == 0)) {
            mPanelTax.setVisibility(View.GONE);
        }
        // Ticket lines are filled only when the reservation has a ticket list.
        if (mReserveCurrent.getTicketList() != null) {
            loadTickets();
        }
        mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        // The film's selected session supplies the showtime here and the format attributes in
        // loadFormats.
        mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowtime()));
        mLabTheater.setText(mFilmSelected.getTheater().getName());
        // Glide fetches the poster from a URL built from the film's graphic path and sets it on
        // the image view asynchronously.
        Glide.with(getContext())
                .load(ImageFilmsUtil.Companion.buildURLImage(mFilmSelected.getGraphicUrl()))
                .into(mFilmImage);
    }

    /**
     * Bound to the close icon by ButterKnife, and it only dismisses the dialog.
     */
    @OnClick(R.id.img_close)
    void closeKartDetail() {
        dismiss();
    }

    /**
     * Draws the badges into mPanelFormat from the film's selected session.
     */
    public void loadFormats(FilmByCity item, LinearLayout panelInfo) {
        loadFormatsItem(item.getSessionSeleceted());
    }

    private void loadFormatsItem(Session item) {
        // Works on a copy, so removing the language tags leaves the session's own attribute list
        // intact.
        ArrayList<Attribute> attributes = new ArrayList<>(item.getAttributes());
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getShortName().equals("SUB")
                || attributes.get(i).getShortName().equals("DOB")
                || attributes.get(i).getShortName().equals("ESP")) {
                attributes.remove(i);
                // Stepping back re-checks the element that shifted into slot i; without it,
                // adjacent tags such as SUB then ESP would leave ESP in the list.
                i--;
            }
        }
        Context context = getContext();
        // XD gets its icon before 2D, each found by exact short-name match, and the remaining
        // attributes then follow as text labels.
        if (containsFormat(attributes, "XD")) {
            addImageView(mPanelFormat, R.drawable.ic_xd_small,
                    context.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), false, null);
        }
        if (containsFormat(attributes, "2D")) {
            addImageView(mPanelFormat, R.drawable.ic_2d_small,
                    context.getResources().getDimensionPixelSize(R.dimen.default_spacing_micro), false, null);
        }
        otherFormats(attributes);
    }

    /**
     * Exact, case-sensitive match on the short name, unlike the case-insensitive substring tests
     * in otherFormats.
     */
    private boolean containsFormat(ArrayList<Attribute> atributtes, String format) {
        boolean isFound = false;
        for (Attribute item : atributtes) {
            if (item.getShortName().equals(format)) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * Adds a gray text label for each attribute whose upper-cased short name contains none of the
     * listed codes, so names containing 3D, DBOX, PRE or BIS get neither label nor icon here, and
     * a name like XD-ATMOS is excluded by substring.
     */
    private void otherFormats(ArrayList<Attribute> formats) {
        for (Attribute item : formats) {
            if (!item.getShortName().toUpperCase().contains("XD")
                    && !item.getShortName().toUpperCase().contains("3D")
                    && !item.getShortName().toUpperCase().contains("DBOX")
                    && !item.getShortName().toUpperCase().contains("PRE")
                    && !item.getShortName().toUpperCase().contains("BIS")
                    && !item.getShortName().toUpperCase().contains("2D")) {
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int myMargin = getContext().getResources().getDimensionPixelSize(R.dimen.default_spacing_micro);
                // Equal micro spacing on left and right, none above or below.
                params.setMargins(myMargin, 0, myMargin, 0);
                textView.setLayoutParams(params);
                textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_register));
                // The size is given in pixels because getDimension already resolves the resource
                // to pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.size_small_text));
                textView.setText(Util.getSessionDescription(item));
                mPanelFormat.addView(textView);
            }
        }
    }

    /**
     * Only the left margin is set, and the drawable is applied as the background rather than the
     * image source.
     */
    private void addImageView(LinearLayout panelFormats, int idResourceFormat, int marginLeft,
                              boolean isSelectable, final FilmsFormats.SeatsType type) {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginLeft, 0, 0, 0);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(idResourceFormat);
        panelFormats.addView(imageView);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigns the animation style the dialog window uses when shown and hidden, once the
        // dialog exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
