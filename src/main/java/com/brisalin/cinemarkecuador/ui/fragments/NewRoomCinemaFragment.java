/*
 * Shows the seat map for one session, lets the user pick seats within the ticket quantities chosen
 * earlier, then adds the order to the host activity's shopping cart and hands the finished reserve
 * to the host listener. Control runs onViewCreated, getSeats, onResponse and drawRoomCinema.
 * getListRows merges the rows of every area into one grid, and drawRoom builds one horizontal
 * LinearLayout per drawn row inside mLinearChairs. Seat taps pass through onClick to
 * doSelectionSeats, which edits the shared lists mSeatSelected and mSeatsBlockedByDistancing.
 * confirmSeats validates the selection and opens a confirmation dialog whose continue callback
 * runs onContinueClickPressed, doReserve, the cart processor and goToPurchase. Private-party
 * reserves (isFPC) skip the map: getSeats shows a static image and confirmSeats goes straight to
 * doReserve, while remote keys read through Util.getKeyFromDatabase switch the distancing,
 * restriction and blocking rules.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.AddReserveToCart;
import com.brisalin.cinemarkecuador.domain.Area;
import com.brisalin.cinemarkecuador.domain.Chair;
import com.brisalin.cinemarkecuador.domain.FirestoreOrderPayment;
import com.brisalin.cinemarkecuador.domain.Order;
import com.brisalin.cinemarkecuador.domain.Position;
import com.brisalin.cinemarkecuador.domain.PurchaseOrReserveFinished;
import com.brisalin.cinemarkecuador.domain.RequestReserve;
import com.brisalin.cinemarkecuador.domain.Reserve;
import com.brisalin.cinemarkecuador.domain.Row;
import com.brisalin.cinemarkecuador.domain.Seat;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.net.responses.GetSeatsResponse;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragmentLarge;
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.ui.dialog.SeatsDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.GPSTracker;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.SeatsTest;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.garnolix.ckc.domain.request.OrderSeats;
import com.garnolix.ckc.domain.request.OrderTicket;
import com.garnolix.ckc.domain.request.OrderTicketsVoucher;
import com.garnolix.ckc.domain.request.SelectedSeat;
import com.garnolix.ckc.domain.request.TicketType;
import com.garnolix.ckc.domain.responses.VistaOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewRoomCinemaFragment extends BaseFragment implements NoInternetConnection.noInternetConnection, CommonDialogFragment.onContinuePressed, Callback<GetSeatsResponse>, NewPurchaseActivity.OnBackPressedListener, View.OnClickListener, CinemarkAlertDialogFragmentLarge.CinemarkAlertDialogFragmentListener {
    /**
     * Booking modes written into the cart request by doReserve: BOOKING_MODE_RESERVE when
     * reserveType equals RESERVE, BOOKING_MODE_PURCHASE in every other case.
     */
    public static final int BOOKING_MODE_PURCHASE = 0;
    public static final int BOOKING_MODE_RESERVE = 1;
    /**
     * Keys under which onSaveInstanceState stores, and onCreate reads back, the fields that
     * newInstance sets.
     */
    public static final String ARG_PARAM_LIST = "param_list_tickets";
    public static final String ARG_PARAM_BUNDLE_CONTENT = "param_bundle_content";
    /**
     * Values for reserveType. doReserve compares only against RESERVE, so any other value,
     * PURCHASE included, books in purchase mode.
     */
    public static final int RESERVE = 2;
    public static final int PURCHASE = 1;
    public static final int ERROR = 8;
    public static final String ARG_PARAM_RESERVE = "param_reserve";
    private static final String ARG_PARAM_RESERVE_TYPE = "param_reserve_type";
    public static final int RESULT_OK = 0;

    //Variables
    private PurchaseTariffFragment.onProcessFinished mProcessListener;
    /**
     * Ticket types chosen on the previous step. A type with quantitySelected above zero makes its
     * area category code bookable (getCodes) and adds to the seat count that area needs
     * (getQtyByArea).
     */
    private ArrayList<Ticket> mListTicketTypes;
    /**
     * The booking being built. It supplies the session, theater, private-party flag and number of
     * seats (getNumbersReserve), and goToPurchase fills it with the tickets, order and seat names.
     */
    private Reserve mReserve;
    /**
     * Analytics bundle from the caller. reserveAnalytics adds the request and response JSON to it
     * before logging, so each later reserve overwrites those two keys.
     */
    private Bundle content;
    /**
     * Compared with RESERVE in doReserve to choose the booking mode; kept across re-creation
     * through the saved state.
     */
    private int reserveType;
    /**
     * Areas from the last successful seat response. It stays null until then, and onShowFragment
     * uses that null to skip redrawing a room that was never loaded.
     */
    private ArrayList<Area> areaList;
    public static final String PURCHASE_FLOW_STEP = "PANTALLA SALA";
    /**
     * Seats picked by the user, in the order they were picked. doSelectionSeats relies on this
     * order when it replaces the oldest pick of an area that is already full.
     */
    private ArrayList<Seat> mSeatSelected;
    /**
     * Seats painted as blocked around a complete selection while real-time blocking is on.
     * blockDistancingChairs fills it, cleanLockedChairs empties it, and isSeatSelectable and
     * onClick refuse any seat in it.
     */
    private List<Seat> mSeatsBlockedByDistancing;
    /**
     * Size of the seat panel in pixels, written by the global layout listener set in
     * onViewCreated. Both start at 0, and drawRoom divides them into chair sizes, so a room should
     * only be drawn after a layout pass.
     */
    int width, height;
    //Widgets
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormat;

    /**
     * Shows "Sillas: " followed by the selected seat names; showChairsSelected rewrites it on
     * every change.
     */
    @BindView(R.id.lab_chairs)
    TextView mLabChairsSelected;

    @BindView(R.id.img_film)
    ImageView mFilmImage;

    @BindView(R.id.lab_film_title)
    com.brisalin.cinemarkecuador.ui.views.TextView mFilmTitle;

    @BindView(R.id.lab_date)
    com.brisalin.cinemarkecuador.ui.views.TextView mLabDate;

    @BindView(R.id.lab_theater)
    com.brisalin.cinemarkecuador.ui.views.TextView mLabTheater;

    /**
     * The panel that is measured to give width and height for the chair sizes.
     */
    @BindView(R.id.relative_chairs)
    RelativeLayout mPanelRelativeChairs;

    /**
     * Holds one horizontal child per drawn row. A seat's rowPos is the index of its row child, and
     * its columpos is the index of its view inside that row; index 0 is taken by the leading row
     * indicator.
     */
    @BindView(R.id.linear_chair)
    LinearLayout mLinearChairs;

    @BindView(R.id.text_map_banner)
    TextView textMapBanner;


    /**
     * Expandable panel that the two read-more and read-less labels show and hide with animations.
     */
    @BindView(R.id.content_distancing)
    ConstraintLayout contentDistancing;

    @BindView(R.id.lab_update_less)
    com.brisalin.cinemarkecuador.ui.views.TextViewBold labUpdateLess;

    @BindView(R.id.lab_update_more)
    com.brisalin.cinemarkecuador.ui.views.TextViewBold labUpdateMore;

    @BindView(R.id.lab_message_distancing)
    TextView txtMessageDistancing;

    /**
     * Shows the static seat map image used for private parties in place of the drawn room.
     */
    @BindView(R.id.imgFpc)
    ImageView imgFpc;

    @BindView(R.id.imgHelpOne)
    ImageView imgHelpOne;

    /**
     * Its tag, turned into a string, becomes the text of the info dialog in onRankingClic.
     */
    @BindView(R.id.imgHelp)
    ImageView imageHelp;

    /**
     * Location source for doReserve, which compares the device position with the theater to decide
     * whether the booking-fee code is sent.
     */
    private GPSTracker mLocation;


    /**
     * The tickets, type and reserve are handed over through fields, not through the arguments
     * bundle, which stays empty. onSaveInstanceState and onCreate carry the fields across
     * re-creation instead.
     */
    public static NewRoomCinemaFragment newInstance(Bundle content, ArrayList<Ticket> ticketsList, int type, Reserve reserve) {
        Bundle args = new Bundle();
        NewRoomCinemaFragment fragment = new NewRoomCinemaFragment();
        fragment.mListTicketTypes = ticketsList;
        fragment.reserveType = type;
        fragment.mReserve = reserve;
        fragment.setArguments(args);
        fragment.content = content;
        return fragment;
    }


    /**
     * Saves the four fields set by newInstance, because the arguments bundle holds none of them.
     * The selected and blocked seats are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(ARG_PARAM_LIST, mListTicketTypes);
        outState.putParcelable(ARG_PARAM_BUNDLE_CONTENT, content);
        outState.putParcelable(ARG_PARAM_RESERVE, mReserve);
        outState.putInt(ARG_PARAM_RESERVE_TYPE, reserveType);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSeatSelected = new ArrayList<>();
        mSeatsBlockedByDistancing = new ArrayList<>();
        // Selections always start empty on onCreate; only the saved values are restored.
        if (savedInstanceState != null) {
            mListTicketTypes = savedInstanceState.getParcelableArrayList(ARG_PARAM_LIST);
            content = savedInstanceState.getParcelable(ARG_PARAM_BUNDLE_CONTENT);
            mReserve = savedInstanceState.getParcelable(ARG_PARAM_RESERVE);
            reserveType = savedInstanceState.getInt(ARG_PARAM_RESERVE_TYPE);
        }

        // Created once per fragment instance; doReserve later reads its latitude, longitude and
        // last location.
        mLocation = new GPSTracker(getActivity(), false);
    }


    /**
     * Dropping the listener on detach means every path that reports to the host, such as
     * showChairsSelected and goToPurchase, needs the fragment to be attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mProcessListener = null;
    }


    /**
     * The host activity must implement onProcessFinished, otherwise attaching fails with a
     * ClassCastException that names the interface. A context that is not an Activity leaves the
     * listener unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mProcessListener = (com.brisalin.cinemarkecuador.ui.fragments.PurchaseTariffFragment.onProcessFinished) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + "must implement" + com.brisalin.cinemarkecuador.ui.fragments.PurchaseTariffFragment.onProcessFinished.class.getSimpleName());
            }
        }
    }

    /**
     * Builds the label from the physical names in selection order, for example "Sillas: F5,F6",
     * and then sends the same list to the host. This happens on every change, including an empty
     * list after the last seat is removed.
     */
    private void showChairsSelected() {
        StringBuilder sb = new StringBuilder();
        sb.append("Sillas: ");
        String coma = "";
        for (Seat seat : mSeatSelected) {
            sb.append(coma);
            sb.append(seat.getPhysicalName());
            coma = ",";

        }
        String chairsString = sb.toString();
        mLabChairsSelected.setText(chairsString);
        mProcessListener.onSeatsSelected(mSeatSelected);
    }


    /**
     * Same comma-joined names as the label, without the prefix; showDialogConfirm passes them to
     * the confirmation dialog.
     */
    public String getChairsString() {
        StringBuilder sb = new StringBuilder();
        String coma = "";
        for (Seat seat : mSeatSelected) {
            sb.append(coma);
            sb.append(seat.getPhysicalName());
            coma = ",";
        }
        return sb.toString();
    }

    /**
     * Last step after a successful cart call. bookingFee and totalValue come from doReserve as
     * cent strings, with the fee already taken out of the total: a cart total of 1250 with a fee
     * of 50 arrives as "50" and "1200".
     */
    private void goToPurchase(final String bookingFee, final String totalValue, FirestoreOrderPayment firestoreOrderPayment, Order order) {
        mReserve.setTicketList(mListTicketTypes);
        mReserve.setReserveType(reserveType);
        mReserve.setOrder(order);
        // getSeatsName(null) joins every selected seat, whatever its area, with '-', for example
        // "F5-F6".
        mReserve.setFila(getSeatsName(null));
        mReserve.setChairList(getChairs());

        RequestReserve requestReserve = new RequestReserve();
        // Fields are joined with underscores in a fixed order: theater name, theater, date, hour,
        // seats, total, fee. For example "North_3_date_20:00_F5-F6_1200_50".
        requestReserve.setExtraData(mReserve.getNameTheater() + "_" + mReserve.getTheater() + "_" + mReserve.getDate() + "_" + mReserve.getHour() + "_" + getSeatsName(null) + "_" + totalValue + "_" + bookingFee);
        requestReserve.setDescription(mReserve.getNameTheater() + "_" + mReserve.getTheater() + "_" + mReserve.getDate() + "_" + mReserve.getMovie() + "_" + mReserve.getIdFilm() + "_" + mReserve.getHour() + "_" + getSeatsName(null));
        requestReserve.setValor(totalValue);
        requestReserve.setRecargoVenta(bookingFee);
        requestReserve.setSeats(getSeatsName(null));
        requestReserve.setVista(true);
        // The host receives the reserve, the request and the payment object in one call. The
        // loading indicator is closed only afterwards.
        mProcessListener.reserveDoneWithPurchase(mReserve, requestReserve, firestoreOrderPayment);
        dismissLoading();

    }

    //create a list of chairs
    private List<Chair> getChairs() {
        // Makes one Chair for every ticket type, including types with quantity 0. Each Chair gets
        // the price in cents divided by 100, the description, the quantity, and the seats of that
        // type's area.
        List<Chair> chairs = new ArrayList<>();
        for (Ticket ticket : mListTicketTypes) {
            chairs.add(new Chair(ticket.getPriceInCents() / 100, ticket.getDescription(), ticket.getQuantitySelected(), getSeatsName(ticket.getAreaCategoryCode())));
        }
        return chairs;
    }


    //add chair to each ticket
    private void assignChairsToTicket() {
        // Only ticket types with a quantity above zero get their area's seat names, joined with
        // '-'. Two types in the same area both get the same string, such as "F5-F6". Types with
        // quantity 0 keep whatever value they already had.
        for (Ticket ticketType : mListTicketTypes) {
            if (ticketType.getQuantitySelected() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                String coma = "";
                for (Seat seat : mSeatSelected) {
                    if (seat.getAreaCategoryCode().equals(ticketType.getAreaCategoryCode())) {
                        stringBuilder.append(coma);
                        stringBuilder.append(seat.getPhysicalName());
                        coma = "-";
                    }
                }
                ticketType.setmChair(stringBuilder.toString());
            }
        }
    }

    /**
     * A null code joins every selected seat; a code keeps only the seats of that area. The
     * separator becomes "-" only after something has been appended, so there is never a leading
     * dash. Selecting F5 in area A, G1 in B and F6 in A, then passing "A", gives "F5-F6".
     */
    private String getSeatsName(String areaCategoryCode) {
        StringBuilder stringBuilder = new StringBuilder();
        String coma = "";
        for (Seat seat : mSeatSelected) {
            if (areaCategoryCode != null) {
                if (seat.getAreaCategoryCode().equals(areaCategoryCode)) {
                    stringBuilder.append(coma);
                    stringBuilder.append(seat.getPhysicalName());
                }

            } else {
                stringBuilder.append(coma);
                stringBuilder.append(seat.getPhysicalName());
            }
            coma = stringBuilder.length() > 0 ? "-" : "";

        }
        return stringBuilder.toString();

    }


    HashMap<Integer, Seat> hm = new HashMap<>();

    private void addOrRemoveSeat(Seat pos, TextView image) {
        if (mSeatSelected.contains(pos)) {
            mSeatSelected.remove(pos);
            hm.remove(image.getId());
            image.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_available_big, null));
        } else {
            image.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_selection_big, null));
            mSeatSelected.add(pos);
            hm.put(image.getId(), pos);
        }
    }


    /**
     * Filled in onViewCreated from the socialDistancingWarningMessage key. While it is empty,
     * showAlertSeatOnly falls back to the msg_restriction_seat string.
     */
    private String alertSeatOnlyMessage = "";

    //Msg don't be alone in a chair
    private void showAlertSeatOnly(final Seat pos, final TextView textView) {
        // Explains that the tapped seat cannot be taken. Continuing does nothing, so the selection
        // stays as it was.
        CommonDialogFragment.newInstance(alertSeatOnlyMessage.isEmpty() ? getString(R.string.msg_restriction_seat) : alertSeatOnlyMessage,
                new CommonDialogFragment.onContinuePressed() {
                    @Override
                    public void onContinueClickPressed() {
                    }
                }).show(getFragmentManager(), "dialog_fragment");
    }

    /**
     * Status-3 seats need confirmation: the seat is selected, with quantity 1, only when the user
     * presses continue.
     */
    private void showAlertSpecial(final Seat pos, final TextView textView) {
        CommonDialogFragment.newInstance(getString(R.string.msg_handicapped),
                new CommonDialogFragment.onContinuePressed() {
                    @Override
                    public void onContinueClickPressed() {
                        doSelectionSeats(pos, 1);

                    }
                }).show(getFragmentManager(), "dialog_fragment");


    }

    /**
     * Gaps get an empty view with the same layout params as a seat, so column positions line up
     * between rows.
     */
    private void drawSeatNull(LinearLayout linearcolumns, LinearLayout.LayoutParams params) {
        TextView textchair = new TextView(getActivity());
        textchair.setLayoutParams(params);
        linearcolumns.addView(textchair);

    }

    /**
     * Flags the selectable seats first, using the neighbour links set earlier by
     * containsSeatsSelectables, and only then draws the row. rowpos is the index the row will have
     * inside mLinearChairs.
     */
    private void drawSeats(int rowpos, Row row, LinearLayout.LayoutParams params, LinearLayout linearcolumns, boolean selectable) {
        List<SeatsTest> seatsTests = new LinkedList<>();


        identifySelectables(selectable, row.getSeats());
        for (int colpos = 0; colpos < row.getSeats().size(); colpos++) {
            Seat seat = row.getSeats().get(colpos);
            if (seat == null) {
                drawSeatNull(linearcolumns, params);
            } else {
                // The stored column is colpos + 1 because child 0 of the row layout is the row
                // indicator. doSelectionSeats and the blocking helpers use it directly as the
                // child index.
                seat.setColumpos(colpos + 1);
                seat.setRowPos(rowpos);

                // Neighbours are the adjacent array cells and may be null at a gap or at either
                // end. drawSeat stores them as mPrev and mNext, and a null ends every walk along
                // the row.
                Seat seatPrev = colpos != 0 ? row.getSeats().get(colpos - 1) : null;
                Seat seatNext = ((colpos + 1) < row.getSeats().size()) ? row.getSeats().get(colpos + 1) : null;

                drawSeat(linearcolumns, params, seat, row.getPhysicalName(), seatNext, seatPrev);
                seatsTests.add(new SeatsTest(seat.getColumpos(), seat.getRowPos()));
            }
        }
        checkIsEnableRestrictionSeat(row);
    }

    /**
     * selectable is the room-wide flag from containsSeatsSelectables. When it is true, a seat
     * becomes selectable only if it passes isSeatSelectable and its free run exactly matches the
     * number of seats booked. When it is false, the Seat's own isValidSeatsSelection takes the
     * place of the run test. Nothing here resets a seat to not selectable.
     */
    private void identifySelectables(boolean selectable, ArrayList<Seat> seats) {
        for (Seat seat : seats) {
            if (selectable) {
                if (isSeatSelectable(seat) && checkIsSeatRestriction(seat)) {
                    seat.setSelectable(true);
                }
            } else {
                if (isSeatSelectable(seat) && seat.isValidSeatsSelection()) {
                    seat.setSelectable(true);
                }
            }
        }
    }

    /**
     * A seat qualifies when it is non-null, belongs to an area the user holds tickets for, has
     * status 0 or 7, and is not currently blocked for distancing.
     */
    private boolean isSeatSelectable(Seat seat) {
        return seat != null && getCodes().contains(seat.getAreaCategoryCode()) && seat.getStatus() != 3
                && (seat.getStatus() == 0 || seat.getStatus() == 7)
                && !isSeatSelectedByBlock(seat);
    }

    /**
     * Runs only when the remote key is the string "true". checkRestriction can then set the
     * room-wide latch from any seat in a bought area.
     */
    private void checkIsEnableRestrictionSeat(Row row) {
        boolean isRestrictionQuantitySeatEnabled = Util.getKeyFromDatabase("isRestrictionQuantitySeatEnabled").equals("true");
        if (isRestrictionQuantitySeatEnabled) {
            for (int colpos = 0; colpos < row.getSeats().size(); colpos++) {
                Seat seat = row.getSeats().get(colpos);
                if (seat != null && getCodes().contains(seat.getAreaCategoryCode())) {
                    checkRestriction(seat);
                }
            }
        }
    }

    /**
     * Counts the run of consecutive seats passing isValidSeatsSelectionRegardlessDisability that
     * contains this seat, and compares it with the number booked. The result is also stored on the
     * seat. With 2 booked, one valid neighbour on the left and none on the right: prev 1, next 0,
     * total 2, so true. Seats whose status is not 0 or 7 return false and keep their stored flag.
     */
    private boolean checkIsSeatRestriction(Seat seat) {
        int numberOfSeatsReserved = mReserve.getNumbersReserve();
        boolean restriction;
        boolean conditionAvailable = (seat != null && (seat.getStatus() == 0 || seat.getStatus() == 7));
        int totalAvailable = 0;
        if (conditionAvailable) {
            int countAvailablePrev = 0;
            int countAvailableNext = 0;
            if (seat.getmPrev() != null && seat.getmPrev().isValidSeatsSelectionRegardlessDisability())
                countAvailablePrev = countAvailableSeatPrev(seat.getmPrev(), 1);
            if (seat.getmNext() != null && seat.getmNext().isValidSeatsSelectionRegardlessDisability())
                countAvailableNext = countAvailableSeatNext(seat.getmNext(), 1);
            totalAvailable = countAvailablePrev + countAvailableNext + 1;
            seat.setSeatRestriction(numberOfSeatsReserved == totalAvailable);
            restriction = numberOfSeatsReserved == totalAvailable;
        } else
            restriction = false;
        return restriction;
    }

    /**
     * Each valid mPrev step adds one, and the walk stops at a null or invalid neighbour. The
     * recursion is as deep as the run is long.
     */
    private int countAvailableSeatPrev(Seat seatPrev, int countAvailable) {
        if (seatPrev.getmPrev() != null && seatPrev.getmPrev().isValidSeatsSelectionRegardlessDisability()) {
            countAvailable += 1;
            return countAvailableSeatPrev(seatPrev.getmPrev(), countAvailable);
        } else {
            return countAvailable;
        }
    }

    private int countAvailableSeatNext(Seat seatPrev, int countAvailable) {
        if (seatPrev.getmNext() != null && seatPrev.getmNext().isValidSeatsSelectionRegardlessDisability()) {
            countAvailable += 1;
            return countAvailableSeatNext(seatPrev.getmNext(), countAvailable);
        } else {
            return countAvailable;
        }
    }

    /**
     * Runs only when isSeatsContingencyEnabled is "true". For each seat with status 1, seats
     * around it are turned to status 2 by checkDistancing. The count key is parsed for every
     * non-null seat, so a value that is not a number throws NumberFormatException.
     */
    private void socialDistancing(Row row, int rowpos) {
        for (int colpos = 0; colpos < row.getSeats().size(); colpos++) {
            Seat seat = row.getSeats().get(colpos);

            if (seat != null) {
                seat.setColumpos(colpos + 1);
                seat.setRowPos(rowpos);
                //Obtiene desde la base de datos el número de sillas a bloquearse
                int numberOfDistancingContingencyChairs = Integer.parseInt(Util.getKeyFromDatabase("numberOfDistancingContingencyChairs"));
                // columpos is set to colpos + 1 only for checkDistancing's arithmetic and is reset
                // to 0 right after. drawSeats writes the real value later.
                if (seat.getStatus() == 1) {
                    checkDistancing(numberOfDistancingContingencyChairs, row, seat);
                }
                seat.setColumpos(0);
            }
        }
    }

    /**
     * With columpos = colpos + 1, the left targets are colpos - i and the right targets colpos +
     * i. For a seat at index 4 with a count of 2, indexes 3 and 2 and then 5 and 6 are checked.
     * Only status-0 seats become 2, and onClick answers a status-2 seat with the seat-only alert.
     */
    private void checkDistancing(int numberOfDistancingContingencyChairs, Row row, Seat seat) {
        int currentPositionChair = seat.getColumpos();
        for (int i = 1; i <= numberOfDistancingContingencyChairs; i++) {
            int position = currentPositionChair - i - 1;
            // Out-of-range positions are skipped but the loop continues. A gap (null) stops that
            // side entirely, so blocking never crosses an aisle.
            if (position >= 0) {
                Seat seatBlocked = row.getSeats().get(position);
                if (seatBlocked == null) {
                    break;
                } else if (seatBlocked.getStatus() == 0) {
                    seatBlocked.setStatus(2);
                }
            }
        }
        for (int i = 1; i <= numberOfDistancingContingencyChairs; i++) {
            int position = currentPositionChair + i - 1;
            if (position < row.getSeats().size()) {
                Seat seatBlocked = row.getSeats().get(position);
                if (seatBlocked == null) {
                    break;
                } else if (seatBlocked.getStatus() == 0) {
                    seatBlocked.setStatus(2);
                }
            }
        }
    }

    /**
     * Sets the seat's physical name to the row name plus the seat id, so row "F" and id "5" give
     * "F5". It also stores the neighbour links that the selection and blocking logic walk.
     */
    private void drawSeat(LinearLayout linearcolumns, LinearLayout.LayoutParams params, Seat seat, String physicalName, Seat seatNext, Seat seatPrev) {
        TextView textchair = new TextView(getActivity());
        textchair.setLayoutParams(params);
        seat.setPhysicalName(physicalName + seat.getId());
        seat.setmNext(seatNext);
        seat.setmPrev(seatPrev);
        // Seats that are not selectable get white text, except status 2, whose text is blanked
        // further down.
        if (seat.getStatus() != 2) {
            if (!seat.isSelectable()) {
                textchair.setTextColor(Color.WHITE);
            }
        }
        textchair.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_size_seats));
        textchair.setGravity(Gravity.CENTER);
        textchair.setBackgroundColor(Color.BLUE);

        if (getCodes().contains(seat.getAreaCategoryCode())) {
            if (seat.getStatus() != 5
                    || seat.getStatus() != 6
                    || seat.getStatus() != 7
                    || (seat.getStatus() == 7 && seat.isSelectable())) {
                // The Seat travels as the view tag, and onClick reads it back. Only views in a
                // bought area get a tag and the click listener.
                textchair.setTag(seat);
                char letter = seat.getPhysicalName().charAt(0);
                int number = seat.getPosition().getColumnIndex();
                // The view id joins the character code of the name's first letter with the column
                // index, so 'F' (70) and column 5 give 705. doSelectionSeats finds views by
                // position, not by this id.
                String sillaId = String.valueOf((int) letter) + String.valueOf(number);
                textchair.setOnClickListener(this);
                textchair.setId(Integer.parseInt(sillaId));
                textchair.setBackground(Util.returnTypeOfChair(seat.getSeatStyle(), seat.getStatus(), getContext(), seat.isSelectable()));
                textchair.setText((seat.getStatus() != 2) ? seat.getPhysicalName().toUpperCase() : "");
            }
        } else {
            // Seats in areas without tickets get the not-available drawable and no listener, so
            // tapping them does nothing.
            textchair.setBackground(getResources().getDrawable(R.drawable.ic_not_available_small));
        }
        linearcolumns.addView(textchair);
    }

    /**
     * Room-wide latch that checkRestriction sets. Nothing in this class sets it back to false, so
     * it survives the redraws done by onShowFragment.
     */
    private boolean satisfiesTheMinimumChairRestriction = false;

    /**
     * Sets the latch once the remote minimum is at least the number booked and this seat's run
     * matched that number in checkIsSeatRestriction. With a minimum of 4, 2 booked and a seat in a
     * run of exactly 2, the latch turns on. A key that cannot be parsed only prints a stack trace.
     */
    private void checkRestriction(Seat seat) {
        try {
            if (!satisfiesTheMinimumChairRestriction) {
                int minimumNumberRestriction = Integer.parseInt(Util.getKeyFromDatabase("QuantitySeatRestrictionEnabled"));
                if (minimumNumberRestriction >= mReserve.getNumbersReserve()) {
                    if (seat.isSeatRestriction()) {
                        satisfiesTheMinimumChairRestriction = true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void checkSeatContingency(Seat seat) {
        if (seat.getStatus() == 0 && Util.getKeyFromDatabase("isSeatsContingencyEnabled").equals("true")) {
            if (seat.getmNext() != null)
                if (seat.getmNext().getStatus() == 1) {
                    seat.setStatus(5);
                }
            if (seat.getmPrev() != null)
                if (seat.getmPrev().getStatus() == 1) {
                    seat.setStatus(5);
                }
        }

    }

    /**
     * containsSeatsSelectables has to run first: it links the neighbours, applies the distancing
     * statuses and sets the restriction latch that drawing relies on.
     */
    private void drawRoom(int maxcolumnpos, List<Row> rowList) {
        boolean isThereSeatsSelectable = containsSeatsSelectables(rowList, mLinearChairs.getChildCount());

        // Two extra slots are left for the row indicators at both ends. A 1080-pixel panel with 20
        // columns gives 49 pixels per chair: a 45-pixel view with 2-pixel margins on each side.
        int chairWidth = (width / ((maxcolumnpos) + 2));
        // Height is split the same way over the rows plus two. With 1000 pixels and 12 rows each
        // row gets 71 pixels, and the row view is 69 pixels high.
        int chairHeigth = (height / ((rowList.size()) + 2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(chairWidth - 4, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(2, 0, 2, 0);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(chairWidth - 4, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(2, 0, 2, 0);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chairHeigth - 2);
        params3.setMargins(0, 0, 0, 0);
        params3.setMargins(0, 2, 0, 0);
        int posRowNameNull = 0;
        for (int rowpos = 0; rowpos < rowList.size(); rowpos++) {
            Row row = rowList.get(rowpos);
            // Rows without a physical name are counted across the whole list, and every second one
            // is skipped, which resets the count. Names A, null, B, null, null draw A, the first
            // null, B and the last null.
            if (row.getPhysicalName() == null) {
                posRowNameNull++;
            }
            if (posRowNameNull < 2) {

                LinearLayout linearrows = new LinearLayout(getActivity());
                linearrows.setOrientation(LinearLayout.HORIZONTAL);
                linearrows.setGravity(Gravity.CENTER);
                // Rows are laid out right to left, so the row indicator at index 0 sits at the
                // right edge and column indexes grow towards the left.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    linearrows.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    ViewCompat.setLayoutDirection(linearrows, ViewCompat.LAYOUT_DIRECTION_RTL);
                }

                linearrows.setLayoutParams(params3);
                drawRowIndicator(linearrows, row, params2);
                // The current child count is passed as the row position rather than rowpos.
                // Skipped rows therefore leave no hole, and rowPos always equals the row's child
                // index.
                drawSeats(mLinearChairs.getChildCount(), row, params, linearrows, isThereSeatsSelectable);
                drawRowIndicator(linearrows, row, params2);
                mLinearChairs.addView(linearrows);

            } else {
                posRowNameNull = 0;
            }
        }
    }

    /**
     * For each row: link neighbours, apply distancing so that statuses change before any test,
     * look for a seat that can start a valid selection, then update the latch. The result is true
     * only when the latch is set and at least one such seat exists.
     */
    private boolean containsSeatsSelectables(List<Row> rowList, int rowpos) {
        boolean socialDistancingReserve = false;
        boolean isSeatsContingencyEnabled = Util.getKeyFromDatabase("isSeatsContingencyEnabled").equals("true");
        for (Row row : rowList) {
            // Links every seat to its array neighbours before any run or distancing check walks
            // them.
            setNextAndPrevSeats(row.getSeats());
            if (isSeatsContingencyEnabled) {
                socialDistancing(row, rowpos);
            }

            if (hasRowSeatSeletable(row.getSeats())) {
                socialDistancingReserve = true;
            }

            // Reads the seatRestriction flags that hasRowSeatSeletable has just stored on this
            // row.
            checkIsEnableRestrictionSeat(row);


        }

        return satisfiesTheMinimumChairRestriction && socialDistancingReserve;
    }

    /**
     * checkIsSeatRestriction runs only for seats that pass isSeatSelectable, because of the
     * short-circuit. It stores each result on the seat, and the restriction check that follows
     * reads those stored results.
     */
    private boolean hasRowSeatSeletable(ArrayList<Seat> seats) {
        boolean socialDistancingReserve = false;
        for (Seat seat : seats) {
            if (isSeatSelectable(seat) && checkIsSeatRestriction(seat)) {
                socialDistancingReserve = true;
            }
        }
        return socialDistancingReserve;
    }


    /**
     * Leaves every seat with mNext at index i+1 and mPrev at index i-1, null at a gap or at either
     * end. The restriction, distancing and blocking walks all follow these links, so a gap ends a
     * run. The recursion relinks the rest of the row from each index, which gives the same links
     * every time.
     */
    private ArrayList<Seat> setNextAndPrevSeats(ArrayList<Seat> seats) {

        for (int i = 0; i < seats.size(); i++) {

            Seat seat = seats.get(i);
            if (seat != null) {
                getSeatsNext(i, seats);
                getSeatsPrev(i, seats);
            }
        }
        return seats;
    }

    /**
     * Returns the seat at pos, after first linking it to the rest of the row by recursion. A null
     * cell returns null, and so does a position past the end.
     */
    private Seat getSeatsNext(int pos, ArrayList<Seat> seats) {

        Seat seatNext = null;
        int posNext = pos + 1;
        if (pos < seats.size()) {
            seatNext = seats.get(pos);
            if (seatNext != null)
                seatNext.setmNext(getSeatsNext(posNext, seats));
        }

        return seatNext;
    }

    private Seat getSeatsPrev(int pos, ArrayList<Seat> seats) {

        Seat seat = seats.get(pos);
        Seat seatPrev = null;

        if (seat != null) {
            if (pos != 0) {
                int posPrev = pos - 1;
                seatPrev = seats.get(posPrev);
                if (seatPrev != null)
                    seatPrev.setmPrev(getSeatsPrev(posPrev, seats));
                seat.setmPrev(seatPrev);
            } else if (pos > 0)
                return seat;
        }

        return seatPrev;

    }

    private boolean isThereSeatInPosition(List<Row> rowList, int colpos) {
        for (Row row : rowList) {
            Seat seat = row.getSeats().get(colpos);
            if (seat != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call. Two ticket types in the same area add that code twice;
     * callers use only contains.
     */
    private ArrayList<String> getCodes() {
        ArrayList<String> codes = new ArrayList<>();
        for (Ticket ticket : mListTicketTypes) {
            if (ticket.getQuantitySelected() > 0) {
                codes.add(ticket.getAreaCategoryCode());
            }
        }
        return codes;
    }

    /**
     * Adds one indicator at each end of a row. Rows without a name still get an empty indicator,
     * which keeps the columns aligned.
     */
    private void drawRowIndicator(LinearLayout linearColumns, Row row, LinearLayout.LayoutParams params) {
        TextView textRow = new TextView(getActivity());
        // The single-argument setTextSize takes scaled pixels, so the row letters are 5 sp.
        textRow.setTextSize(5);
        textRow.setGravity(Gravity.CENTER);
        if (row.getPhysicalName() != null) {
            String textRowName = row.getPhysicalName() != null ? row.getPhysicalName() : "";
            textRow.setText(textRowName);
        }
        textRow.setLayoutParams(params);
        textRow.setTextColor(getResources().getColor(R.color.text_gray_register));
        linearColumns.addView(textRow);
    }

    private void showOrderDetail(RequestReserve result) {
        PurchaseOrReserveFinished data = new PurchaseOrReserveFinished();
        String mail = SharedPreferencesHelper.loadString("com.android.android.mail");
        data.setMail(mail);
        data.setmTheatherName(mReserve.getNameTheater());
        data.setmDate(mReserve.getDate());
        data.setReserve(true);
        data.setmHour(mReserve.getHour());
        data.setmNumberSeats(mReserve.getNumbersReserve());
        data.setmSeats(mReserve.getFila());
        data.setmRoom(mReserve.getHall());
        data.setmCode(mReserve.getReservationCode());
        data.setTicketList(mReserve.getTicketList());
        double totalValue = (Double.valueOf(result.getValor()) + Double.valueOf(result.getRecargoReserva()));
        data.setmTotalValue(Util.removeDecimals(totalValue));
        dismissLoading();
        mProcessListener.reserveFinished(data);
    }

    private int quantity = 0;

    /**
     * Refreshes the selected quantity and redraws the room if the seat layout is already loaded
     */
    public void onShowFragment() {
        // The host must be NewPurchaseActivity, since the cast would fail otherwise.
        quantity = ((NewPurchaseActivity) getActivity()).quantitySelected();
        if (areaList != null) {
            // Both lists and the row views are cleared before the redraw so that rowPos and
            // columpos match the new child indexes. Status changes made earlier on the same Seat
            // objects, by distancing or priority, remain.
            mSeatSelected.clear();
            mSeatsBlockedByDistancing.clear();
            mLinearChairs.removeAllViews();
            drawRoomCinema();
        }
    }


    /**
     * Needs a non-null content bundle. The request and response JSON strings are logged under the
     * given event name with the base class's analytics object.
     */
    private void reserveAnalytics(String nameEvent, String jsonEnvio, String jsonRespuesta) {
        content.putString("Jsonenvio", jsonEnvio);
        content.putString("Jsonrespuesta", jsonRespuesta);
        mAnalytics.logEvent(nameEvent, content);
    }

    /**
     * Builds the cart request from the current selection and sends it through the host's cart
     * processor. The callback either continues to goToPurchase or closes the loading indicator and
     * shows the general error toast.
     */
    private void doReserve() {
        // Each selected seat becomes a SelectedSeat carrying its area code plus the area number,
        // column index and row index from its server Position.
        ArrayList<SelectedSeat> ts = new ArrayList<>();
        for (Seat seat : mSeatSelected) {
            ts.add(new SelectedSeat(seat.getAreaCategoryCode(), seat.getPosition().getAreaNumber(), seat.getPosition().getColumnIndex(), seat.getPosition().getRowIndex()));
        }

        // The ticket type "Voucher_Fragment" sends only seats through addSeats. Every other type
        // sends ticket types, plus the seats or a voucher order, through executeOrderTicket.
        if (!mReserve.getTicketType().equals("Voucher_Fragment")) {
            final AddReserveToCart reserve = new AddReserveToCart();
            // Theater and session ids are parsed as int, so an id that is not a number throws
            // NumberFormatException out of doReserve while loading is still shown.
            reserve.setCinemaId(Integer.parseInt(mReserve.getFilm().getTheater().getId()));
            reserve.setSessionId(Integer.parseInt(mReserve.getFilm().getSessionSeleceted().getSessionId()));
            reserve.setOptionalClientId("203.0.113.10");
            reserve.setOptionalClientClass("WWW");

            // A reserve with an email uses the stored user session id; otherwise the guest session
            // id is used.
            if (mReserve.getEmail() != null) {
                reserve.setUserSessionId(SharedPreferencesHelper.loadString("com.android.android.user_session"));
            } else {
                reserve.setUserSessionId(SharedPreferencesHelper.loadString("com.android.android.guest_user_session"));
            }


            reserve.setReturnSeatData(true);
            reserve.setReturnOrder(true);
            if (reserveType == RESERVE) {
                reserve.setBookingMode(BOOKING_MODE_RESERVE);
            } else {
                reserve.setBookingMode(BOOKING_MODE_PURCHASE);
            }

            reserve.setProcessOrderValue(true);

            final Theater theater = mReserve.getFilm().getTheater();
            // Util.distanceinMts compares the device position with the theater coordinates, which
            // are parsed as doubles. The limit comes from the mts_discount_min_distance_theater
            // key.
            int distance = Util.distanceinMts(mLocation.getLatitude(), mLocation.getLongitude(), Double.parseDouble(theater.getLatitude()), Double.parseDouble(theater.getLongitude()));
            int min_distance = Integer.valueOf(Util.getKeyFromDatabase("mts_discount_min_distance_theater"));

            // All three conditions must hold: a location fix, a distance within the limit, and the
            // promo key set to "true". For example, a distance of 150 with a limit of 200 and the
            // key on attaches VALUE_BOOKING_FEE to every ticket type; otherwise that slot is null.
            boolean hasLocation = (mLocation.getLocation() != null) && (distance <= min_distance)
                    && (Util.getKeyFromDatabase("show_promo_location_discount_fee").equals("true"));
            List<TicketType> t = new ArrayList<>();
            for (Ticket ticketType : mListTicketTypes) {
                // Loyalty-only types also pass their loyalty recognition id as a string; other
                // types leave that slot null.
                if (ticketType.isAvailableAsLoyaltyRecognitionOnly()) {
                    t.add(new TicketType(ticketType.getPriceInCents(), ticketType.getQuantitySelected(), ticketType.getTicketTypeCode(),
                            hasLocation ? com.brisalin.cinemarkecuador.domain.TicketType.VALUE_BOOKING_FEE : null,
                            null, null, String.valueOf(ticketType.getLoyaltyRecognitionId()), null, null));
                } else {
                    t.add(new TicketType(ticketType.getPriceInCents(), ticketType.getQuantitySelected(), ticketType.getTicketTypeCode(),
                            hasLocation ? com.brisalin.cinemarkecuador.domain.TicketType.VALUE_BOOKING_FEE : null,
                            null, null, null, null, null));
                }
                // Copies the selected quantity into qty on the ticket, which travels on in
                // mReserve.
                ticketType.setQty(ticketType.getQuantitySelected());
            }


            final Gson gson = new Gson();
            NewPurchaseActivity purchaseActivity = (NewPurchaseActivity) getActivity();
            // Without a cart processor no request is sent; loading closes and the general error
            // toast appears.
            if (purchaseActivity.currentShoppingCartProcessor != null) {

                // A non-null order counts as success: it is logged and passed on with the booking
                // fee and the total minus that fee, both in cents. A null order closes loading and
                // shows the error toast.
                executeOrderTicket(t, ts, (callbackResult) -> {
                    if (callbackResult != null) {
                        reserveAnalytics("Registrar_Reserva_Vista_Exitoso", gson.toJson(reserve), gson.toJson(callbackResult));
                        FirestoreOrderPayment orderPayment = new FirestoreOrderPayment();
                        orderPayment.setDate(DateUtils.getDate());
                        // The order argument is null, so mReserve.setOrder stores null on this
                        // path.
                        goToPurchase(String.valueOf(callbackResult.getBookingFeeValueCents()),
                                String.valueOf((callbackResult.getTotalValueCents() - callbackResult.getBookingFeeValueCents())), orderPayment, null);
                    } else {
                        dismissLoading();
                        Toast.makeText(getContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                dismissLoading();
                Toast.makeText(getContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            AddReserveToCart reserve = new AddReserveToCart();
            reserve.setCinemaId(Integer.parseInt(mReserve.getFilm().getTheater().getId()));
            reserve.setSessionId(Integer.parseInt(mReserve.getFilm().getSessionSeleceted().getSessionId()));
            reserve.setOptionalClientId("203.0.113.10");
            reserve.setUserSelectedSeatingSupported(true);
            reserve.setReturnOrder(true);
            if (mReserve.getEmail() != null) {
                reserve.setUserSessionId(SharedPreferencesHelper.loadString("com.android.android.user_session"));
            } else {
                reserve.setUserSessionId(SharedPreferencesHelper.loadString("com.android.android.guest_user_session"));
            }
            Gson gson = new Gson();
            NewPurchaseActivity purchaseActivity = (NewPurchaseActivity) getActivity();
            // Only the selected seats and the session id go to addSeats; no ticket types are sent
            // on this path.
            OrderSeats order = new OrderSeats.Builder()
                    .selectedSeats(ts)
                    .sessionId(Integer.parseInt(mReserve.getFilm().getSessionSeleceted().getSessionId()))
                    .build();

            purchaseActivity.currentShoppingCartProcessor.addSeats(order, (callbackResult) -> {
                if (callbackResult != null) {
                    Log.d("ORDER_SEATS", callbackResult.toString());
                    reserveAnalytics("Registrar_Reserva_Vista_Exitoso", gson.toJson(""), gson.toJson(callbackResult));
                    FirestoreOrderPayment orderPayment = new FirestoreOrderPayment();
                    orderPayment.setDate(DateUtils.getDate());
                    goToPurchase(String.valueOf(callbackResult.getBookingFeeValueCents()),
                            String.valueOf((callbackResult.getTotalValueCents() - callbackResult.getBookingFeeValueCents())), orderPayment, null);
                } else {
                    dismissLoading();
                    Toast.makeText(getContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
                }
                // The processor's callback is a Kotlin function returning Unit, so the Java lambda
                // has to return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }

    }

    /**
     * Private parties add vouchers with the ticket types and no seats. Other reserves add tickets
     * together with the selected seats. Either way the processor's result, null included, goes to
     * callBackOrder.
     */
    private void executeOrderTicket(List<TicketType> tickets, ArrayList<SelectedSeat> seats, CallBackOrder callBackOrder) {
        NewPurchaseActivity purchaseActivity = (NewPurchaseActivity) getActivity();

        if (mReserve.isFPC()) {
            // Automatic seat allocation is skipped and the screen is described as "Sala " plus the
            // hall, for example "Sala 4".
            OrderTicketsVoucher ticketsVoucher = new OrderTicketsVoucher.Builder()
                    .sessionId(Integer.parseInt(mReserve.getFilm().getSessionSeleceted().getSessionId()))
                    .skipAutoAllocation(true)
                    .userSelectedSeatingSupported(true)
                    .ticketTypes(tickets)
                    .screenDescription("Sala " + mReserve.getHall())
                    .build();

            purchaseActivity.currentShoppingCartProcessor.addVouchers(ticketsVoucher, (callbackResult) -> {
                callBackOrder.execute(callbackResult);
                return Unit.INSTANCE;
            });

        } else {

            OrderTicket ticket = new OrderTicket.Builder()
                    .selectedSeats(seats)
                    .sessionId(Integer.parseInt(mReserve.getFilm().getSessionSeleceted().getSessionId()))
                    .ticketTypes(tickets)
                    .build();

            purchaseActivity.currentShoppingCartProcessor.addTickets(ticket, (order) -> {
                callBackOrder.execute(order);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Lets doReserve pass a plain Java lambda; a null result there means the cart call failed.
     */
    private interface CallBackOrder {
        void execute(VistaOrder callbackResult);
    }

    /**
     * requestCode decides what the buttons do. 0, used for seat-loading errors, closes the
     * activity from onNeutralClick, and REQUEST_NEUTRAL_DIALOG only dismisses the dialog.
     */
    private void showDialog(String message, String titleButton, int requestCode) {
        CinemarkAlertDialogFragmentLarge dialogFragment = CinemarkAlertDialogFragmentLarge.newInstance(
                false, this, true, requestCode, null, message, null, null, titleButton, 1);
        // commitAllowingStateLoss lets the dialog be added from a network callback even after the
        // state has been saved, at the cost of losing it on restore. The tag is what the click
        // handlers look up.
        getFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "dialog_fragment_cinemark")
                .commitAllowingStateLoss();
    }

    /**
     * Request code for the seat-gap warning from confirmSeatsMap; all three click handlers only
     * dismiss that dialog.
     */
    private static int REQUEST_NEUTRAL_DIALOG = 202;

    /**
     * Shows the chosen seat names for confirmation, with this fragment as the dialog's listener.
     */
    private void showDialogConfirm() {
        SeatsDialogFragment.newInstance(mAnalytics, getChairsString(), getString(R.string.msg_confirm_selection), this)
                .show(getFragmentManager(), "dialog_fragment");
    }

    /**
     * Private parties have no map and no selection, so they go straight to the cart with an empty
     * seat list. Other reserves must pass confirmSeatsMap first.
     */
    public void confirmSeats(int quantity) {
        if (mReserve.isFPC()) {
            showLoading(getString(R.string.booking_room_loading_message));
            doReserve();
        } else {
            confirmSeatsMap(quantity);
        }

    }

    private void confirmSeatsMap(int quantity) {
        // The number of selected seats must equal quantity exactly; fewer seats only shows the
        // missing-locations toast.
        if (mSeatSelected.size() == quantity) {
            boolean success = true;
            for (Seat seat : mSeatSelected) {
                String isRestrictionIntermediateSeatEnabled = Util.getKeyFromDatabase("isRestrictionIntermediateSeatEnabled");

                // While the key is "true", each seat must pass checkSeatAvailable. The first
                // failure shows the warning and stops, so the confirmation dialog never opens.
                if (isRestrictionIntermediateSeatEnabled.equals("true")) {
                    if (!checkSeatAvailable(seat)) {
                        success = false;
                        showDialog(getString(R.string.msg_no_empty_chair), getString(R.string.btn_accept), REQUEST_NEUTRAL_DIALOG);
                        break;
                    }
                }
            }
            if (success) {
                showDialogConfirm();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.msg_missing_locations), Toast.LENGTH_SHORT).show();
        }
    }

    private void cleanSelectedChairs() {
        for (int i = 0; i < mSeatSelected.size(); i++) {
            Seat seat = mSeatSelected.get(i);
            seat.setStatus(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_newroom, container, false);
        // Binding right after inflating makes the @BindView fields usable from onViewCreated
        // onwards.
        ButterKnife.bind(this, view);
        // The loading indicator opened here is closed by getSeats for private parties, or by
        // onResponse or onFailure.
        showLoading(getString(R.string.getting_seats_loading_message));

        return view;
    }


    private void loadViews() {
        mFilmTitle.setText(Util.getTitle(mReserve.getFilm().getTitle()));
        // Midnight sessions show their original show time; all other sessions show showtime.
        if (mReserve.getFilm().getSessionSeleceted().isMidnight()) {
            mLabDate.setText(com.brisalin.cinemarkecuador.util.DateUtils.getFormatDetail(mReserve.getFilm().getSessionSeleceted().getShowTimeOriginal()));

        } else {
            mLabDate.setText(DateUtils.getFormatDetail(mReserve.getFilm().getSessionSeleceted().getShowtime()));

        }
        mLabTheater.setText(mReserve.getFilm().getTheater().getName());
        Picasso.get().load(ImageFilmsUtil.buildURLImage(mReserve.getFilm().getGraphicUrl())).into(mFilmImage);

        // The same remote banner text fills both the collapsed banner and the expanded panel.
        String message = Util.getKeyFromDatabase("seatMapBannerExpandable");
        textMapBanner.setText(message);
        txtMessageDistancing.setText(message);
        // Expands only when the panel is gone. The texts are hidden while the animation runs and
        // restored when it ends.
        labUpdateMore.setOnClickListener(v -> {
            Animation animationOpen = AnimationUtils.loadAnimation(getContext(), R.anim.slide_dow_in);
            if (contentDistancing.getVisibility() == View.GONE) {
                hideTextDistancing();
                contentDistancing.startAnimation(animationOpen);
                animationOpen.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The panel becomes visible as soon as the animation starts, otherwise the
                        // slide-in would not be seen.
                        contentDistancing.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentDistancing.setVisibility(View.VISIBLE);
                        showTextDistancing(message);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        // Collapses only when the panel is visible. The panel is set to gone only when the
        // animation ends, so the slide stays visible while it runs.
        labUpdateLess.setOnClickListener(v -> {
            Animation animationClose = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_in);

            if (contentDistancing.getVisibility() == View.VISIBLE) {
                hideTextDistancing();
                contentDistancing.startAnimation(animationClose);
                animationClose.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentDistancing.setVisibility(View.GONE);
                        showTextDistancing(message);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Blanks the texts and hides the help icons while the panel animates; showTextDistancing puts
     * them back.
     */
    private void hideTextDistancing() {
        textMapBanner.setText("");
        txtMessageDistancing.setText("");
        labUpdateMore.setText("");
        labUpdateLess.setText("");
        imgHelpOne.setVisibility(View.GONE);
        imageHelp.setVisibility(View.GONE);
    }

    private void showTextDistancing(String message) {
        textMapBanner.setText(message);
        txtMessageDistancing.setText(message);
        labUpdateMore.setText(getString(R.string.label_read_more));
        labUpdateLess.setText(getString(R.string.label_read_less));
        imgHelpOne.setVisibility(View.VISIBLE);
        imageHelp.setVisibility(View.VISIBLE);
    }

    /**
     * The tag must be set on the help view, because its toString is the dialog text.
     */
    @OnClick(R.id.imgHelp)
    void onRankingClic(View v) {
        InfoDialogFragment.newInstance(v.getTag().toString(), true).show(getFragmentManager(), "warning_fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener stays registered, so every later layout pass updates width and height, and
        // drawRoom uses the latest values.
        mPanelRelativeChairs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = mPanelRelativeChairs.getWidth();
                height = mPanelRelativeChairs.getHeight();
            }
        });

        // The booked seat count is copied before the seats are requested; onShowFragment later
        // replaces it with the activity's value.
        quantity = mReserve.getNumbersReserve();
        loadViews();
        loadFormats(mReserve.getFilm(), mPanelFormat);
        // The seat request is asynchronous, so the seat-only message below is loaded before any
        // seat can be tapped.
        getSeats();
        alertSeatOnlyMessage = Util.getKeyFromDatabase("socialDistancingWarningMessage");

    }

    /**
     * load all the seats that you can buy from the server, or show the chairs map image for private parties
     */
    public void getSeats() {
        // A private party with a context shows the chairs map image from a remote picture key and
        // closes loading; no seats are requested and no room is drawn.
        if (mReserve.isFPC() && getContext() != null) {
            Glide.with(getContext())
                    .load(Util.getPictureUrlNottifica("image_private_party_chairs_map"))
                    .into(imgFpc);

            imgFpc.setVisibility(View.VISIBLE);
            dismissLoading();
        } else {
            // The request is built from the theater and session id and is enqueued with this
            // fragment as the callback, so the result arrives in onResponse or onFailure.
            mCinemarkApi.getSeats(Util.getSeats(mReserve.getTheater(), mReserve.getFilm().getSessionSeleceted().getSessionId())).enqueue(this);
        }


    }

    @Override
    public void onResponse(Call<GetSeatsResponse> call, Response<GetSeatsResponse> response) {
        try {
            // Loading is dismissed before the body is read. Any exception below, including an
            // absent body, is printed and reported with the general error dialog.
            dismissLoading();
            int responseCode = response.body().getResponseCode();
            // Code 0 stores the areas and draws the room. All error dialogs use request code 0, so
            // their neutral button closes the activity.
            if (responseCode == 0) {
                areaList = response.body().getSeatLayoutData().getAreas();
                drawRoomCinema();
            } else {
                // 67 shows the sold-out message, 10 the reserve-seats message, and any other code
                // the general error.
                if (responseCode == 67) {
                    showDialog(getString(R.string.error_msg_seats_sold_out), getString(R.string.btn_close), 0);
                } else if (responseCode == 10) {
                    showDialog(getString(R.string.error_msg_reserve_seats), getString(R.string.btn_close), 0);
                } else {
                    showDialog(getString(R.string.error_msg_general_error), getString(R.string.btn_close), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) showDialog(getString(R.string.error_msg_general_error), getString(R.string.btn_close), 0);
        }
    }


    private void drawRoomCinema() {
        ArrayList<Area> lstAreas = new ArrayList<>(areaList);
        // Area codes are written onto the seats first, because getCodes and isSeatSelectable
        // compare each seat's own code.
        asignAreaCode(lstAreas);
        // The widest area sets the number of columns for every row. getListRows walks areaList
        // directly.
        drawRoom(getColumnCount(lstAreas), getListRows(getColumnCount(lstAreas)));
    }

    private void asignAreaCode(ArrayList<Area> listAreas) {
        for (Area area : listAreas) {
            for (Row row : area.getRows()) {
                for (Seat seat : row.getSeats()) {
                    if (seat != null) {
                        seat.setAreaCategoryCode(area.getAreaCategoryCode());
                    }
                }
            }
        }
    }


    /**
     * Merges rows by index across areas: the i-th row of every area ends up in one grid row whose
     * seats sit at their column indexes. Afterwards the list is reversed.
     */
    private List<Row> getListRows(int maxColumnPoxition) {
        List<Row> rowList = new ArrayList<>();
        for (Area area : areaList) {
            for (int i = 0; i < area.getRows().size(); i++) {
                Row row = area.getRows().get(i);
                // The first area that reaches index i supplies the row object.
                if (rowList.size() == i) {
                    rowList.add(row);
                    Seat[] seats = arrangedSeats(row.getSeats(), maxColumnPoxition);
                    rowList.get(i).setSeats(new ArrayList<Seat>(Arrays.asList(seats)));
                } else {
                    Seat[] seats = new Seat[maxColumnPoxition];
                    // A named row replaces an unnamed one and keeps only its own seats. An unnamed
                    // row arriving after a named one adds nothing.
                    if (rowList.get(i).getPhysicalName() == null && row.getPhysicalName() != null) {
                        rowList.set(i, row);
                        seats = arrangedSeats(row.getSeats(), maxColumnPoxition);
                    } else if (rowList.get(i).getPhysicalName() != null && row.getPhysicalName() == null) {
                        seats = arrangedSeats(rowList.get(i).getSeats(), maxColumnPoxition);
                    } else if (rowList.get(i).getPhysicalName() != null && row.getPhysicalName() != null) {
                        List<Seat> seatList = rowList.get(i).getSeats();
                        for (Seat seat : row.getSeats()) {
                            seatList.add(seat);
                        }
                        seats = arrangedSeats(seatList, maxColumnPoxition);
                    }
                    rowList.get(i).setSeats(new ArrayList<Seat>(Arrays.asList(seats)));
                }
            }
        }
        // Reversing puts the highest row index first, so it is drawn at the top of the map.
        Collections.reverse(rowList);
        return rowList;
    }

    /**
     * Places each seat at its server column index; empty cells stay null and become gaps. Every
     * index must be below maxColumnPoxition, and a later seat with the same index overwrites the
     * earlier one.
     */
    private Seat[] arrangedSeats(List<Seat> seats, int maxColumnPoxition) {
        Seat[] rowSeats = new Seat[maxColumnPoxition];
        for (Seat seat : seats) {
            if (seat != null) {
                int columnIndex = seat.getPosition().getColumnIndex();
                checkPriority(seat);
                rowSeats[columnIndex] = seat;
            }
        }
        return rowSeats;
    }

    /**
     * Priority 7 becomes status 5. Status 5 fails isSeatSelectable, and onClick answers it with
     * the wrong-selection toast.
     */
    private void checkPriority(Seat seat) {
        if (seat.getPriority() == 7) {
            seat.setStatus(5);
        }

    }


    /**
     * Returns the largest column count of any area, or 0 for an empty list.
     */
    private int getColumnCount(ArrayList<Area> areas) {
        int maxValue = 0;
        for (Area area : areas) {
            if (maxValue < area.getColumnCount()) {
                maxValue = area.getColumnCount();
            }
        }
        return maxValue;
    }

    /**
     * A transport failure closes loading and shows the no-connection dialog; its retry calls
     * onRetryConnection.
     */
    @Override
    public void onFailure(Call<GetSeatsResponse> call, Throwable t) {
        dismissLoading();
        showNoInternetDialog(this);
    }


    /**
     * Adds up the seats that an area needs. A package ticket counts each content ticket's quantity
     * times the packages selected: a package holding one ticket of quantity 2, selected 3 times,
     * adds 6.
     */
    private int getQtyByArea(String areaCategoryCode) {
        int total = 0;
        for (Ticket ticket : mListTicketTypes) {
            if (areaCategoryCode.equals(ticket.getAreaCategoryCode())) {
                if (ticket.isPackageTicket()) {

                    for (Ticket ticketPack : ticket.getPackageContent().getTickets()) {
                        total += (ticketPack.getQuantity() * ticket.getQuantitySelected());
                    }

                } else {
                    total += ticket.getQuantitySelected();
                }
            }
        }
        return total;
    }

    /**
     * Used by doSelectionSeats to tell whether this area already holds all the seats it needs.
     */
    private int countSelectedByArea(String areaCategoryCode) {
        int count = 0;
        for (Seat seat : mSeatSelected) {
            if (areaCategoryCode.equals(seat.getAreaCategoryCode())) {
                count++;
            }
        }
        return count;
    }


    private boolean checkSeatAvailableDistancing(Seat seat) {
        Seat seatPrev = seat.getmPrev();
        Seat seatNext = seat.getmNext();

        boolean rigthAvalaible = seatPrev.getStatus() == 0;
        boolean leftAvalaible = seatNext.getStatus() == 0;
        return rigthAvalaible && leftAvalaible;
    }

    // Returns false when the seat would leave a single free seat next to it on either side
    private boolean checkSeatAvailable(Seat seat) {
        // A neighbour counts as free with status 0, 3 or 7, unless it is one of the selected
        // seats. A free neighbour with no seat beyond it, as at the end of a row, is not treated
        // as a lone gap. Example: choosing index 5 while index 4 is free and index 3 is taken
        // returns false.
        int quantityPerArea = getQtyByArea(seat.getAreaCategoryCode());
        Seat seatPrev = seat.getmPrev();
        // Both flags start true, so a seat with no neighbours, or with taken neighbours, passes.
        boolean rightNotAvalaible = true;
        boolean leftNotAvalaible = true;
        if (seatPrev != null) {
            if ((seatPrev.getStatus() == 0
                    || seatPrev.getStatus() == 3
                    || seatPrev.getStatus() == 7) && !isSeatSelected(seatPrev)) {
                if (seatPrev.getmPrev() != null) {
                    if (seatPrev.getmPrev().getStatus() != 0
                            && seatPrev.getmPrev().getStatus() != 3
                            && seatPrev.getmPrev().getStatus() != 7) {
                        rightNotAvalaible = false;
                    }
                }

            }
        }

        Seat seatNext = seat.getmNext();
        if (seatNext != null) {
            if ((seatNext.getStatus() == 0
                    || seatNext.getStatus() == 3
                    || seatNext.getStatus() == 7) && !isSeatSelected(seatNext)) {
                if (seatNext.getmNext() != null) {
                    if (seatNext.getmNext().getStatus() != 0
                            && seatNext.getmNext().getStatus() != 3
                            && seatNext.getmNext().getStatus() != 7) {
                        leftNotAvalaible = false;
                    }
                }

            }
        }

        if (leftNotAvalaible && rightNotAvalaible) {
            return true;
        } else {
            return false;
        }

    }

    private boolean checkIfPosExist(ArrayList<Position> posSeats, Position pos) {
        for (Position position : posSeats) {
            if (position.getAreaNumber() == pos.getAreaNumber()) {
                if (position.getColumnIndex() == pos.getColumnIndex()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showAlertSelectChairNoCouch(Seat pos, int quantity) {
        CommonDialogFragment.newInstance(getString(R.string.msg_choose_no_couch),
                new CommonDialogFragment.onContinuePressed() {
                    @Override
                    public void onContinueClickPressed() {
                        doSelectionSeats(pos, quantity);
                    }
                }).show(getFragmentManager(), "dialog_fragment");
    }

    /**
     * Tapping a seat that is already selected only removes it. Otherwise, if the selection already
     * holds as many seats of this seat's area as getQtyByArea gives for it, the oldest selection in
     * that area is dropped before the new one is added. quantity consecutive seats are taken by following
     * mNext; onClick and showAlertSpecial always pass 1.
     */
    private void doSelectionSeats(Seat pos, int quantity) {
        // The flag is read once at the start, before the selection changes.
        String isTheRealTimeSeatsBlockEnabled = Util.getKeyFromDatabase("IsTheRealTimeSeatsBlockEnabled");
        int qtyByArea = getQtyByArea(pos.getAreaCategoryCode());
        // Tapping a selected seat removes it and restores its look; nothing is added in that case.
        boolean clear = clearSelection(pos);
        if (!clear) {
            // For an area needing 2 with F5 and F6 already selected, tapping F8 moves F5 to index
            // 0, changeFirstChair drops it, and the selection becomes F6, F8.
            if (countSelectedByArea(pos.getAreaCategoryCode()) == qtyByArea) {
                for (int i = 0; i < mSeatSelected.size(); i++) {
                    if (pos.getAreaCategoryCode().equals(mSeatSelected.get(i).getAreaCategoryCode())) {
                        mSeatSelected.add(0, mSeatSelected.remove(i));
                        break;
                    }
                }
                changeFirstChair();
            }
            int selectedSeat;
            selectedSeat = quantity;
            // Views are found through rowPos and columpos, the child indexes set by drawSeats. The
            // loop walks mNext, so every seat covered by quantity must exist in the row.
            for (int i = 0; i < selectedSeat; i++) {
                LinearLayout linearLayout = (LinearLayout) mLinearChairs.getChildAt(pos.getRowPos());
                TextView seatView = (TextView) linearLayout.getChildAt(pos.getColumpos());

                seatView.setBackground(Util.getChairSelected(pos.getSeatStyle(), getContext()));
                seatView.setTextColor(Color.WHITE);
                mSeatSelected.add(pos);
                pos = pos.getmNext();
            }
        }
        // The host is told about every change, removals included.
        showChairsSelected();
        if (isTheRealTimeSeatsBlockEnabled.equals("true")) {
            checkIfItIsTheLastChairSelected();
        }
    }

    /**
     * Blocked seats exist only while the selection is complete. Reaching the booked count rebuilds
     * the blocks from scratch, and any smaller selection clears them.
     */
    private void checkIfItIsTheLastChairSelected() {
        if (mSeatSelected.size() == mReserve.getNumbersReserve()) {
            cleanLockedChairs();


            blockDistancingChairs();
        } else if (!mSeatsBlockedByDistancing.isEmpty()) {
            cleanLockedChairs();

        }
    }

    /**
     * The count comes from numberOfTheRealTimeBlockSeats and falls back to 2 when the key cannot
     * be parsed. Indexes 4 and 5 selected, with a count of 2, block indexes 2, 3, 6 and 7.
     */
    private void blockDistancingChairs() {
        int numberOfSeatsToBlock;
        try {
            numberOfSeatsToBlock = Integer.parseInt(Util.getKeyFromDatabase("numberOfTheRealTimeBlockSeats"));
        } catch (Throwable e) {
            numberOfSeatsToBlock = 2;
            e.printStackTrace();
        }
        // Each pass repaints every seat blocked so far, so after the last pass the whole list is
        // painted.
        for (int i = 0; i < mSeatSelected.size(); i++) {
            Seat seat = mSeatSelected.get(i);
            blockLeftChair(numberOfSeatsToBlock, seat);
            blockRightChair(numberOfSeatsToBlock, seat);
            drawTheLockedChairs();
        }
    }

    /**
     * Each blocked seat gets its normal drawable back from its own status and selectable flag, and
     * grey or white text, before the list is emptied.
     */
    private void cleanLockedChairs() {
        for (int i = 0; i < mSeatsBlockedByDistancing.size(); i++) {
            Seat seat = mSeatsBlockedByDistancing.get(i);

            LinearLayout linearLayout = (LinearLayout) mLinearChairs.getChildAt(seat.getRowPos());
            TextView seatView = (TextView) linearLayout.getChildAt(seat.getColumpos());
            seatView.setBackground(Util.returnTypeOfChair(seat.getSeatStyle(), seat.getStatus(), getContext(), seat.isSelectable()));
            if (seat.isGrayTextColor()) {
                seatView.setTextColor(Color.GRAY);
            } else {
                seatView.setTextColor(Color.WHITE);
            }
        }
        mSeatsBlockedByDistancing.clear();
    }

    /**
     * Blocked seats are painted as status 2 with transparent text, but their status is not
     * changed. Only isSeatSelectedByBlock keeps them from being picked.
     */
    private void drawTheLockedChairs() {
        for (int i = 0; i < mSeatsBlockedByDistancing.size(); i++) {
            Seat seat = mSeatsBlockedByDistancing.get(i);
            LinearLayout linearLayout = (LinearLayout) mLinearChairs.getChildAt(seat.getRowPos());
            TextView seatView = (TextView) linearLayout.getChildAt(seat.getColumpos());
            seatView.setBackground(Util.returnTypeOfChair(seat.getSeatStyle(), 2, getContext()));
            seatView.setTextColor(Color.TRANSPARENT);
        }
    }

    /**
     * Walks mNext from the seat, taking up to numberOfSeatsToBlock neighbours that are valid, not
     * selected and not already blocked. It stops at the first one that fails, and also after a
     * neighbour that has no further mNext.
     */
    private void blockLeftChair(int numberOfSeatsToBlock, Seat seat) {
        if (!(numberOfSeatsToBlock <= 0) && seat.getmNext() != null && seat.getmNext().isValidSeatsSelection() && !(isSeatSelected(seat.getmNext()))
                & !(isSeatSelectedByBlock(seat.getmNext()))) {


            mSeatsBlockedByDistancing.add(seat.getmNext());
            if (seat.getmNext().getmNext() != null) {
                numberOfSeatsToBlock--;
                blockLeftChair(numberOfSeatsToBlock, seat.getmNext());
            }
        }
    }

    /**
     * Mirror of blockLeftChair along mPrev, with the same stopping rules.
     */
    private void blockRightChair(int numberOfSeatsToBlock, Seat seat) {
        if (!(numberOfSeatsToBlock <= 0) && seat.getmPrev() != null && seat.getmPrev().isValidSeatsSelection() && !(isSeatSelected(seat.getmPrev()))
                & !(isSeatSelectedByBlock(seat.getmPrev()))) {


            mSeatsBlockedByDistancing.add(seat.getmPrev());
            if (seat.getmPrev().getmPrev() != null) {
                numberOfSeatsToBlock--;
                blockRightChair(numberOfSeatsToBlock, seat.getmPrev());
            }
        }
    }

    /**
     * Matches on id and physical name together rather than on object identity, so a different Seat
     * object for the same place still counts as blocked.
     */
    private boolean isSeatSelectedByBlock(Seat pos) {
        for (Seat seat : mSeatsBlockedByDistancing) {
            if (seat.getId().equals(pos.getId())) {
                if (seat.getPhysicalName().equals(pos.getPhysicalName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The caller must make sure the list is not empty. The first selected seat gets its normal
     * look back and is then removed.
     */
    private void changeFirstChair() {
        ArrayList<Seat> toDelete = new ArrayList<>();
        Seat seat = mSeatSelected.get(0);
        toDelete.add(seat);
        LinearLayout linearLayout = (LinearLayout) mLinearChairs.getChildAt(seat.getRowPos());
        TextView seatView = (TextView) linearLayout.getChildAt(seat.getColumpos());
        seatView.setBackground(Util.returnTypeOfChair(seat.getSeatStyle(), seat.getStatus(), getContext(), seat.isSelectable()));
        if (seat.isGrayTextColor()) {
            seatView.setTextColor(Color.GRAY);
        } else {
            seatView.setTextColor(Color.WHITE);
        }
        mSeatSelected.removeAll(toDelete);
    }

    /**
     * Returns whether the seat was selected, matched by id and physical name. Only grey-text seats
     * get their text colour reset; others keep the white set on selection.
     */
    private boolean clearSelection(Seat pos) {
        ArrayList<Seat> toDelete = new ArrayList<>();
        boolean isSelected = false;
        for (Seat seat : mSeatSelected) {
            if (seat.getId().equals(pos.getId())) {
                if (seat.getPhysicalName().equals(pos.getPhysicalName())) {
                    toDelete.add(seat);
                    LinearLayout linearLayout = (LinearLayout) mLinearChairs.getChildAt(seat.getRowPos());
                    TextView seatView = (TextView) linearLayout.getChildAt(seat.getColumpos());
                    seatView.setBackground(Util.returnTypeOfChair(seat.getSeatStyle(), seat.getStatus(), getContext(), seat.isSelectable()));
                    if (seat.isGrayTextColor()) {
                        seatView.setTextColor(Color.GRAY);
                    }
                    isSelected = true;
                }

            }
        }
        mSeatSelected.removeAll(toDelete);
        return isSelected;
    }

    /**
     * Only seat views in bought areas carry this listener and a Seat tag. Status 2 gets the
     * seat-only alert, status 0, 3 and 7 go through the selection rules, and any other status gets
     * the wrong-selection toast.
     */
    @Override
    public void onClick(View view) {
        Seat pos = (Seat) view.getTag();

        if (pos.getStatus() == 2) {

            showAlertSeatOnly(pos, (TextView) view);

        } else if (pos.getStatus() == 0 ||
                pos.getStatus() == 3
                || pos.getStatus() == 7) {

            // Restriction refusals apply only to status 0 or 7 and only once the room-wide latch
            // is set; checkRestrictionSeatSelected decides the case.
            boolean isSeatRestriction = ((pos.getStatus() == 0
                    || pos.getStatus() == 7) && satisfiesTheMinimumChairRestriction) && checkRestrictionSeatSelected(pos);

            if (isSeatRestriction) {
                showAlertSeatOnly(pos, (TextView) view);
            } else if (Util.getKeyFromDatabase("IsTheRealTimeSeatsBlockEnabled").equals("true") && isSeatSelectedByBlock(pos)) {
                showAlertSeatOnly(pos, (TextView) view);
            } else {
                // An unselected status-3 seat needs the confirmation in showAlertSpecial; tapping
                // it again once selected removes it without a dialog.
                if (pos.getStatus() == 3) {
                    if (!isSeatSelected(pos)) {
                        showAlertSpecial(pos, (TextView) view);
                    } else {
                        doSelectionSeats(pos, 1);

                    }
                } else {

                    doSelectionSeats(pos, 1);
                }


            }


        } else {
            Toast.makeText(getActivity(), getString(R.string.msg_wrong_reserve_selection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the tap must be refused. The first seat is refused unless its free run
     * matches the booked count. Seats already selected are always allowed, so they can be removed.
     * Later seats must touch a selected seat.
     */
    private boolean checkRestrictionSeatSelected(Seat pos) {
        if (mSeatSelected.isEmpty()) {
            // With 2 booked, a first tap on a seat in a free run of 3 returns true, so the tap is
            // refused.
            return !checkIsSeatRestriction(pos);
        } else if (checkIfThereIsDisabledChairSelected()) {
            // Once a status-3 seat is selected, a new seat is refused only when the selection is
            // already full; otherwise it is allowed anywhere.
            return !isSeatSelected(pos) && mSeatSelected.size() == mReserve.getNumbersReserve() ? true : false;
        } else if (isSeatSelected(pos)) {
            return false;
        } else {
            // A seat next to a selected one, on either side, is allowed, which keeps the group
            // together.
            if (pos.getmNext() != null) {
                if (isSeatSelected(pos.getmNext()) ? true : false) {
                    return false;
                }
            }
            if (pos.getmPrev() != null) {
                if (isSeatSelected(pos.getmPrev()) ? true : false) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkIfThereIsDisabledChairSelected() {
        for (Seat seat : mSeatSelected) {
            if (seat.getStatus() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same id and physical-name match as isSeatSelectedByBlock.
     */
    private boolean isSeatSelected(Seat pos) {
        for (Seat seat : mSeatSelected) {
            if (seat.getId().equals(pos.getId())) {
                if (seat.getPhysicalName().equals(pos.getPhysicalName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the seat-gap warning is dismissed here; other request codes are ignored.
     */
    @Override
    public void onPositiveClick(int requestCode) {
        if (requestCode == REQUEST_NEUTRAL_DIALOG) {
            Fragment fragment = getFragmentManager().findFragmentByTag("dialog_fragment_cinemark");
            if (fragment != null) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismiss();
            }
        }
    }

    @Override
    public void onNegativeClick(int requestCode) {
        if (requestCode == REQUEST_NEUTRAL_DIALOG) {
            Fragment fragment = getFragmentManager().findFragmentByTag("dialog_fragment_cinemark");
            if (fragment != null) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismiss();
            }
        }
    }


    @Override
    public void onNeutralClick(int requestCode) {
        // Code 0 comes from the seat-loading errors; closing that dialog also finishes the
        // activity.
        if (requestCode == 0) {
            Fragment fragment = getFragmentManager().findFragmentByTag("dialog_fragment_cinemark");
            if (fragment != null) {
                ((DialogFragment) fragment).dismiss();
                getActivity().finish();
            }
        }

        if (requestCode == REQUEST_NEUTRAL_DIALOG) {
            Fragment fragment = getFragmentManager().findFragmentByTag("dialog_fragment_cinemark");
            if (fragment != null) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismiss();
            }
        }
    }


    @Override
    public void onBackPressed() {
        System.out.println();
    }


    /**
     * Runs as the continue callback on this fragment, which is the listener given to the
     * confirmation dialog. Seat names are written into the tickets before doReserve builds the
     * request.
     */
    @Override
    public void onContinueClickPressed() {
        showLoading(getString(R.string.booking_seats_loading_message));
        assignChairsToTicket();
        doReserve();
    }


    /**
     * Retry from the no-connection dialog shows loading again and repeats the seat request.
     */
    @Override
    public void onRetryConnection() {
        showLoading(getString(R.string.getting_seats_loading_message));
        getSeats();

    }


}
