/*
 * Lets the user pick ticket tariffs for one selected session and reports the running price to a
 * host listener. After the view is created it loads ticket types from the theater service and
 * sorts them into a general list and a promotions list. It then fetches the member's bookings to
 * limit loyalty-recognition tickets, and only after that builds a tab pager of general, voucher
 * and promotion pages. Switching tabs while another tab holds selections opens a confirmation
 * dialog, whose answer either clears a selection through onSelected or moves the pager through
 * onCancel. The isShowAlert flag and the two ticket lists are shared across these steps, and price
 * changes reach the listener through calculateTotal or, as a zero total, through
 * cleanCurrentTicketsSelection.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.BookingSearchResults;
import com.brisalin.cinemarkecuador.domain.Concession;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.FirestoreOrderPayment;
import com.brisalin.cinemarkecuador.domain.GetBooking;
import com.brisalin.cinemarkecuador.domain.PurchaseOrReserveFinished;
import com.brisalin.cinemarkecuador.domain.Refund;
import com.brisalin.cinemarkecuador.domain.RequestReserve;
import com.brisalin.cinemarkecuador.domain.Reserve;
import com.brisalin.cinemarkecuador.domain.Seat;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.domain.TicketBooking;
import com.brisalin.cinemarkecuador.domain.mappers.TicketMapper;
import com.brisalin.cinemarkecuador.net.responses.PurchasesAndReservesResponse;
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.PagerAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.CinemarkAlertDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.LostTariffSelectedDialog;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.ImageFilmsUtil;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.responses.VistaOrder;
import com.garnolix.ckc.theater.param.TicketsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for page changes, alert and lost-selection dialogs, the no-connection
 * retry, price recalculation from the tickets page and vouchers added from the vouchers page, so
 * all of those callbacks land in the methods below.
 */
public class PurchaseTariffFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        CinemarkAlertDialogFragment.CinemarkAlertDialogFragmentListener, LostTariffSelectedDialog.onContinueSelection,
        NoInternetConnection.noInternetConnection, TicketsFragment.calculatePrice, VouchersFragment.onAddedVouchersToKart {

    /**
     * Bundle key under which newInstance stores the selected film and onCreate reads it back.
     */
    public static final String PARAM_FILM_SELECTED = "key_refund";
    public static final String PURCHASE_FLOW_STEP = "PANTALLAS TARIFAS";
    /**
     * Bin passed to the no-tickets alert; that alert has this fragment as listener, so its neutral
     * button reaches onNeutralClick.
     */
    private static final int PROMO_BIN = 2;
    /**
     * Starting number of loyalty-recognition tickets; checkRecognitionsAvaliable subtracts each
     * matching ticket booked today, and setQuantityTempToTickets writes this value back into every
     * general ticket.
     */
    private static final int maxRecognitionAvaliable = 4;
    @BindView(R.id.img_film)
    ImageView mFilmImage;
    @BindView(R.id.lab_film_title)
    TextView mFilmTitle;
    @BindView(R.id.lab_date)
    TextView mLabDate;
    @BindView(R.id.lab_theater)
    TextView mLabTheater;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab_format)
    TabLayout tabLayout;
    @BindView(R.id.panel_formats)
    LinearLayout mPanelFormat;
    @BindView(R.id.film_ranking)
    TextView mFilmRanking;
    /**
     * ticketsValue and surchargeValue are running sums in cents from calculateTotal; totalValue is
     * their combined amount divided by 100.
     */
    double ticketsValue = 0;
    double surchargeValue = 0;
    double totalValue = 0;
    /**
     * Host activity cast in onCreate; the fragment must be attached to a NewPurchaseActivity or
     * the cast throws a ClassCastException.
     */
    NewPurchaseActivity newPurchaseActivity;
    /**
     * Page fragments created in setupPager; the voucher and promotion pages stay null when their
     * tab is not added, which is why most uses check for null.
     */
    private TicketsFragment mGeneralTicketsFragment;
    private PromotionsTariffFragment mPromotionFragment;
    private VouchersFragment mVouchersFragment;
    /**
     * Filled by processTickets: general tariffs go to mListTickets, tickets whose long alternate
     * description contains PROMO or VOUCHER go to mListPromotions.
     */
    private ArrayList<Ticket> mListTickets = new ArrayList<>();
    private ArrayList<Ticket> mListPromotions = new ArrayList<>();
    private FilmByCity mFilmSelected;
    /**
     * Host callback and current reserve are assigned directly by newInstance rather than through
     * the arguments bundle.
     */
    private onProcessFinished mOnProcessFinished;
    private Reserve mReserveCurrent;
    /**
     * True while a lost-selection dialog is open, so further page changes do not open a second
     * one; reset in onSelected and onCancel.
     */
    private boolean isShowAlert;

    /**
     * Only the film goes into the arguments; the listener and reserve are set as fields on the new
     * instance.
     */
    public static PurchaseTariffFragment newInstance(FilmByCity filmSelected, onProcessFinished onProcessFinished, Reserve mReserveCurrent) {
        PurchaseTariffFragment frag = new PurchaseTariffFragment();
        Bundle args = new Bundle();
        frag.mOnProcessFinished = onProcessFinished;
        frag.mReserveCurrent = mReserveCurrent;
        args.putParcelable(PARAM_FILM_SELECTED, filmSelected);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Returns the general and promotion tickets with a selected quantity above zero; only when
     * none of those are selected does it return the voucher page's list, without filtering. For
     * example, 2 selected general tickets plus some vouchers return just the 2 general tickets,
     * while no general or promotion selection returns every voucher ticket.
     */
    public ArrayList<Ticket> getmListTicketTypes() {
        ArrayList<Ticket> listGeneral = new ArrayList<>();
        ArrayList<Ticket> listVouchers = new ArrayList<>();

        if (mGeneralTicketsFragment != null) {
            listGeneral.addAll(mGeneralTicketsFragment.getList());
        }
        if (mPromotionFragment != null) {
            listGeneral.addAll(mPromotionFragment.getList());
        }
        if (mVouchersFragment != null) {
            listVouchers.addAll(mVouchersFragment.getList());
        }
        ArrayList<Ticket> filterSelected = new ArrayList<>();
        for (Ticket ticket : listGeneral) {
            if (ticket.getQuantitySelected() > 0) {
                filterSelected.add(ticket);
            }
        }
        listGeneral = filterSelected;
        if (!listGeneral.isEmpty()) {
            return listGeneral;
        } else {
            return listVouchers;
        }
    }

    /**
     * Tag name of the page the pager currently shows; the adapter must already be set, which
     * happens in setupPager after both network calls.
     */
    public String getTicketType() {
        BaseFragment fragment = (BaseFragment) ((PagerAdapter)
                pager.getAdapter()).getItem(pager.getCurrentItem());
        return fragment.getTAG_NAME();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newPurchaseActivity = (NewPurchaseActivity) getActivity();
        // The film is required from here on; every later step reads its theater, session and
        // rating.
        mFilmSelected = getArguments().getParcelable(PARAM_FILM_SELECTED);
        mListPromotions = new ArrayList<>();
        mListTickets = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase_tariff, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getTicketsTypes only starts the asynchronous load; loadViews and loadFormats fill the
        // header right away, independent of its result.
        getTicketsTypes();
        loadViews();
        loadFormats(mFilmSelected, mPanelFormat);
    }

    private void loadViews() {
        mFilmTitle.setText(Util.getTitle(mFilmSelected.getTitle()));
        // Midnight sessions show the original show time instead of the regular showtime.
        if (mFilmSelected.getSessionSeleceted().isMidnight()) {
            mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowTimeOriginal()));
        } else {
            mLabDate.setText(DateUtils.getFormatDetail(mFilmSelected.getSessionSeleceted().getShowtime()));
        }
        mLabTheater.setText(mFilmSelected.getTheater().getName());
        Picasso.get().load(ImageFilmsUtil.buildURLImage(mFilmSelected.getGraphicUrl())).into(mFilmImage);
        mFilmRanking.setBackgroundColor(Util.getRatingColor(mFilmSelected.getRating()));
        // The rating description is stored as the view's tag so onRankingClic can show it later.
        mFilmRanking.setTag(Util.getRatingDescription(mFilmSelected.getRating(), getContext()));
        mFilmRanking.setText(Util.getRatingTitle(mFilmSelected.getRating()));
    }

    /**
     * Builds the tabs once the ticket lists are final. The general page is always added, the
     * voucher page only when the film has no sessions of the format stored under FPC_format, and
     * the promotion page only when mListPromotions has entries; all three tab titles are passed
     * regardless. Does nothing while the fragment is detached.
     */
    private void setupPager() {
        if (getActivity() != null) {

            String[] mTabsNames = new String[]{getActivity().getString(R.string.tab_general),
                    getActivity().getString(R.string.tab_redeem_code),
                    Util.getKeyFromDatabase("tab_name_promotion")};
            PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), mTabsNames);
            adapter.addFragment(mGeneralTicketsFragment = TicketsFragment.newInstance(mListTickets));
            String videSurchargeTic = Util.getKeyFromDatabase("FPC_format");
            if (!Util.hasFPCSessions(mFilmSelected, videSurchargeTic)) {
                adapter.addFragment(mVouchersFragment = VouchersFragment.Companion.newInstance(mFilmSelected, this));
            }

            if (!mListPromotions.isEmpty())
                adapter.addFragment(mPromotionFragment = PromotionsTariffFragment.Companion.newInstance(mListPromotions));

            // Keeps up to three pages alive off screen, so each page keeps its selection while the
            // user moves between tabs.
            pager.setOffscreenPageLimit(3);
            pager.setAdapter(adapter);
            tabLayout.setupWithViewPager(pager);
            // Registered last; from here on every page change runs showDialog through
            // onPageSelected.
            pager.addOnPageChangeListener(this);
        }
    }

    /**
     * Returns the bin chosen on the promotions page when it is the current page, recognised by its
     * tag name, and null on any other page.
     */
    public String getBin() {
        PagerAdapter adapter = ((PagerAdapter) pager.getAdapter());
        if (((BaseFragment) adapter.getItem(pager.getCurrentItem())).getTAG_NAME().equals("Promotions_Fragment")) {
            return ((PromotionsTariffFragment) adapter.getItem(pager.getCurrentItem())).getBinSelected();
        } else {
            return null;
        }
    }

    /**
     * Loads the member's bookings using the member id from shared preferences. A body with result
     * 0 and booking results goes to checkRecognitionsAvaliable, which builds the pager itself;
     * result 0 without booking results, or no body at all, builds the pager from the lists as they
     * are and warns if no general tickets exist. On failure only the loading indicator is
     * dismissed.
     */
    private void getReservesAndPurchases() {
        String url = Util.getReservesAndPurchaseUrl();
        mCinemarkApi.getReservesAndPurchases(url, new GetBooking(true, SharedPreferencesHelper.loadString("com.android.android.member_id")))
                .enqueue(new Callback<PurchasesAndReservesResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PurchasesAndReservesResponse> call, @NonNull Response<PurchasesAndReservesResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getResult() == 0) {
                                if (response.body().getBookingSearchResults() != null) {
                                    checkRecognitionsAvaliable(response.body().getBookingSearchResults());
                                } else {
                                    setQuantityTempToTickets();
                                    setupPager();
                                    if (mListTickets.size() == 0) {
                                        showDialogSmall(PROMO_BIN, getString(R.string.msg_no_tickets));
                                    }
                                }
                                dismissLoading();
                            }
                        } else {
                            setQuantityTempToTickets();
                            setupPager();
                            if (mListTickets.size() == 0) {
                                showDialogSmall(PROMO_BIN, getString(R.string.msg_no_tickets));
                            }
                            dismissLoading();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<PurchasesAndReservesResponse> call, @NonNull Throwable t) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Called for every page change. If another tab holds selections, a LostTariffSelectedDialog
     * opens whose first argument picks the branch of onSelected run when the user continues.
     * Position 0 checks vouchers then promotions, position 1 general then promotions, position 2
     * vouchers then general; at most one dialog opens per call.
     */
    private void showDialog(int position) {
        switch (position) {
            case 0:
                if (!isShowAlert) {
                    if (mVouchersFragment != null && mVouchersFragment.ticketSelected()) {
                        LostTariffSelectedDialog.newInstance(1,
                                getString(R.string.msg_change_type_voucher_gral), this).show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    } else if (mPromotionFragment != null && mPromotionFragment.ticketsSelected()) {
                        LostTariffSelectedDialog.newInstance(2,
                                getString(R.string.msg_change_type_tariff_promotion_to_general), this).show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    }
                }
                break;
            case 1:
                if (!isShowAlert) {
                    if (mGeneralTicketsFragment.ticketsSelected()) {
                        LostTariffSelectedDialog.newInstance(0,
                                getString(R.string.msg_change_type_tariff_gral), this).show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    } else if (mPromotionFragment != null && mPromotionFragment.ticketsSelected()) {
                        LostTariffSelectedDialog.newInstance(2,
                                getString(R.string.msg_change_type_tariff_promotion), this).show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    }
                }
                break;
            case 2:
                if (!isShowAlert) {
                    if (mVouchersFragment.ticketSelected()) {
                        LostTariffSelectedDialog.newInstance(2,
                                getString(R.string.msg_change_type_voucher_gral), this).show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    } else if (mGeneralTicketsFragment != null && mGeneralTicketsFragment.ticketsSelected()) {
                        LostTariffSelectedDialog.newInstance(0,
                                getString(R.string.msg_change_type_tariff_gral_to_promotion), this).show(getChildFragmentManager(), "LostSelection");
                        isShowAlert = true;
                    }
                }
                break;
        }
    }

    /**
     * Shows the promotion transaction limit message read from the database key; used by onSelected
     * when switching to promotions with no voucher selection.
     */
    private void showAlertValidAMEXTicket() {
        String message = Util.getKeyFromDatabase("promoTransactionLimitMessage");
        InfoDialogFragment.newInstance(message).show(getChildFragmentManager(), "dialog_fragment");
    }

    /**
     * Shows a loading message and asks the theater service for the session's tickets, keyed by
     * user session id, cinema id and session id. Each returned ticket is mapped to the app's
     * Ticket before processTickets; a null list is treated as lost connectivity, and
     * onRetryConnection repeats this call.
     */
    private void getTicketsTypes() {
        showLoading(getString(R.string.getting_tickets_types_loading_message));
        TicketsParams ticketsParams = new TicketsParams.Builder()
                .addUserSessionId(getUserSessionId())
                .addCinemaId(mFilmSelected.getTheater().getId())
                .addSessionId(mFilmSelected.getSessionSeleceted().getSessionId()).build();
        CmkCore.getInstance().getTheaterServices().getTickets(ticketsParams, ticketsList -> {
            if (ticketsList != null) {
                ArrayList<Ticket> listTicketMapped = new ArrayList<>();
                for (com.garnolix.ckc.domain.responses.Ticket ticket : ticketsList) {
                    listTicketMapped.add(TicketMapper.Companion.getTicketMaped(ticket));
                }
                processTickets(listTicketMapped);
            } else {
                dismissLoading();
                showNoInternetDialog(this);
            }

            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }

    /**
     * The first pass normalises descriptions and gathers the type codes that package tickets
     * contain; the second drops those codes and tickets matched by the card check in Util, then
     * splits the rest between the general and promotion lists. The general list is then ordered
     * and the bookings call follows, so the pager is only built after both requests.
     */
    private void processTickets(ArrayList<Ticket> tickets) {
        List<String> ticketsContains = new ArrayList<>();

        for (Ticket ticket : tickets) {
            if (!ticket.isPackageTicket()) {
                String desc;
                // Non-package tickets use the alternate description when it is not empty; an
                // opening parenthesis becomes a space and the text is upper-cased, e.g. adult(3d)
                // becomes ADULT 3D).
                if (ticket.getDescriptionAlt().equals("")) {
                    desc = ticket.getDescription();
                } else {
                    desc = ticket.getDescriptionAlt();
                }
                desc = desc.replace("(", " ");
                ticket.setDescription(desc.toUpperCase());
            } else {
                ticket.setDescription(ticket.getDescription().toUpperCase());
                if (ticket.getPackageContent() != null && ticket.getPackageContent().getTickets() != null) {
                    for (Ticket ticketContent : ticket.getPackageContent().getTickets()) {
                        // Codes listed inside a package are collected so the matching standalone
                        // tickets are left out in the second pass.
                        if (ticketContent.getTicketTypeCode() != null) {
                            Log.d("YES", ticketContent.getTicketTypeCode());
                            ticketsContains.add(ticketContent.getTicketTypeCode());
                        }
                    }
                }
            }

        }

        for (Ticket ticket : tickets) {
            // A ticket whose type code appears inside any package is skipped entirely and goes to
            // neither list.
            if (!(ticketsContains.contains(ticket.getTicketTypeCode()))) {
                if (!Util.isAmexCode(ticket, getContext())) {
                    if (!ticket.getLongDescriptionAlt().contains("PROMO") && !ticket.getLongDescriptionAlt().contains("VOUCHER")) {
                        // For an FPC reserve, the seat count in the third percent-separated field
                        // of the long description becomes the per-order, total and maximum
                        // quantity, e.g. A%B%4 gives 4; a count of 0 leaves the quantities
                        // unchanged, but the ticket is still listed.
                        if (mReserveCurrent.isFPC()) {
                            int quantitySeats = getQuantityTicketFPC(ticket.getLongDescriptionAlt());
                            if (quantitySeats > 0) {
                                ticket.setQuantityAvailablePerOrder(quantitySeats);
                                ticket.setQuantity(quantitySeats);
                                ticket.setMaxQuantity(quantitySeats);
                            }
                            mListTickets.add(ticket);
                        } else {
                            mListTickets.add(ticket);
                        }
                    } else {
                        mListPromotions.add(ticket);
                    }
                }
            }
        }

        // Loyalty-recognition-only tickets move to the front; the comparator returns 0 for tickets
        // of the same kind and Collections.sort is stable, so each group keeps the order the
        // service returned.
        Collections.sort(mListTickets, (lT, rT) -> {
            if (lT.isAvailableAsLoyaltyRecognitionOnly() == rT.isAvailableAsLoyaltyRecognitionOnly()) {
                return 0;
            } else {
                return lT.isAvailableAsLoyaltyRecognitionOnly() ? -1 : 1;
            }
        });
        getReservesAndPurchases();
    }

    // The quantity is the third '%'-separated field of the long description; 0 if missing or invalid
    private int getQuantityTicketFPC(String longDescriptionAlt) {
        try {
            String[] promoTicket = longDescriptionAlt.split("%");
            return Integer.parseInt(promoTicket[2]);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts the recognition tickets the member already used today, limits the recognition-only
     * tickets to what remains, then resets quantities and builds the pager.
     */
    private void checkRecognitionsAvaliable(ArrayList<BookingSearchResults> bookingSearchResults) {
        ArrayList<BookingSearchResults> recognitionReservations = new ArrayList<>();
        for (BookingSearchResults booking : bookingSearchResults) {
            // Only bookings with cancelled status 2 whose booking date equals the current date,
            // both as DateUtils returns them, count toward today's use.
            if (booking.getCancelledStatus().equals("2")) {
                if (new Date(DateUtils.getDate(booking.getBookingDate())).equals(new Date(DateUtils.getActualDate()))) {
                    recognitionReservations.add(booking);
                }
            }
        }
        // Each booked ticket whose type code is in the recognitionTicketIds list from the database
        // uses one recognition; e.g. 3 such tickets today leave 4 - 3 = 1. The count goes below
        // zero when more than 4 were booked.
        int recognitionsAvaliable = maxRecognitionAvaliable;
        ArrayList<String> ticketIds = Util.getListStringFromDB("recognitionTicketIds");
        for (BookingSearchResults booking : recognitionReservations) {
            List<TicketBooking> list = booking.getTickets();
            for (TicketBooking ticketBooking : list) {
                if (ticketIds.contains(ticketBooking.getTicketTypeCode())) {
                    recognitionsAvaliable--;
                }
            }
        }
        ArrayList<Ticket> newList = new ArrayList<>();
        // Recognition-only tickets stay only while recognitions remain and then carry the
        // remaining count; with none left they get 0 and are dropped. All other tickets stay.
        for (Ticket ticket : mListTickets) {
            if (ticket.isAvailableAsLoyaltyRecognitionOnly()) {
                if (recognitionsAvaliable > 0) {
                    ticket.setLoyaltyQuantityAvailable(recognitionsAvaliable);
                    newList.add(ticket);
                } else {
                    ticket.setLoyaltyQuantityAvailable(0);
                }
            } else {
                newList.add(ticket);
            }
        }
        ArrayList<Ticket> newListPromotions = new ArrayList<>();
        for (Ticket ticket : mListPromotions) {
            if (ticket.isAvailableAsLoyaltyRecognitionOnly()) {
                if (recognitionsAvaliable > 0) {
                    ticket.setLoyaltyQuantityAvailable(recognitionsAvaliable);
                    newListPromotions.add(ticket);
                } else {
                    ticket.setLoyaltyQuantityAvailable(0);
                }
            } else {
                newListPromotions.add(ticket);
            }
        }
        // With no recognitions left an informational alert is shown with a null listener, so its
        // buttons do not call back here; its bin is 1 for a purchase and 2 otherwise.
        if (recognitionsAvaliable <= 0) {
            showDialogSmallContinue(mFilmSelected.isPurchase() ? 1 : 2,
                    getString(R.string.msg_no_recognitions));
        }
        // The filtered lists replace the contents of the existing lists rather than the
        // references, so the list objects held elsewhere see the change.
        mListPromotions.clear();
        mListPromotions.addAll(newListPromotions);
        mListTickets.clear();
        mListTickets.addAll(newList);
        // Must run after the loyalty counts are set, because it reads them to set each recognition
        // ticket's maximum.
        setQuantityTempToTickets();
        if (mListTickets.size() == 0) {
            showDialogSmall(2,
                    getString(R.string.msg_no_tickets));
        }
        setupPager();
    }

    /**
     * Alert whose listener is this fragment, so its neutral button runs onNeutralClick; committed
     * with state loss allowed, so it does not throw if a network callback arrives after the state
     * was saved.
     */
    private void showDialogSmall(int bin, String msg) {
        CinemarkAlertDialogFragment cinemarkAlertDialogFragment = CinemarkAlertDialogFragment.newInstance(this,
                bin,
                null, msg, null, null, getString(R.string.lab_continue));
        getFragmentManager().beginTransaction().add(cinemarkAlertDialogFragment, null).commitAllowingStateLoss();
    }

    /**
     * Same alert without a listener, so dismissing it leaves the flow running.
     */
    private void showDialogSmallContinue(int bin, String msg) {
        CinemarkAlertDialogFragment cinemarkAlertDialogFragment = CinemarkAlertDialogFragment.newInstance(null,
                bin,
                null, msg, null, null, getString(R.string.lab_continue));
        getFragmentManager().beginTransaction().add(cinemarkAlertDialogFragment, null).commitAllowingStateLoss();
    }

    /**
     * Resets both lists to an unselected state and sets their maximums. A general ticket's maximum
     * is its loyalty count if it is recognition-only and its per-order quantity otherwise; the
     * loyalty count is then set back to maxRecognitionAvaliable. E.g. a recognition ticket left
     * with 1 gets a maximum of 1 and afterwards a loyalty count of 4.
     */
    private void setQuantityTempToTickets() {
        for (Ticket ticket : mListTickets) {
            int quantity = 0;
            if (ticket.isAvailableAsLoyaltyRecognitionOnly()) {
                quantity = ticket.getLoyaltyQuantityAvailable();
            } else {
                quantity = ticket.getQuantityAvailablePerOrder();
            }
            ticket.setMaxQuantityTemp(quantity);
            ticket.setMaxQuantity(quantity);
            ticket.setLoyaltyQuantityAvailable(maxRecognitionAvaliable);
            ticket.setQuantitySelected(0);
        }
        for (Ticket ticket : mListPromotions) {
            int quantity = 0;
            // A promotion's maximum is the third percent-separated field of its long description,
            // e.g. P%X%6 gives 6; with fewer than three fields or a non-numeric value it falls
            // back to 2.
            String[] promoTicket = ticket.getLongDescriptionAlt().split("%");
            try {
                if (promoTicket.length > 2) {
                    quantity = Integer.parseInt(promoTicket[2]);
                    ticket.setMaxQuantityTemp(quantity);
                    ticket.setMaxQuantity(quantity);
                } else {
                    ticket.setMaxQuantityTemp(2);
                    ticket.setMaxQuantity(2);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                ticket.setMaxQuantityTemp(2);
                ticket.setMaxQuantity(2);
            }
            ticket.setQuantitySelected(0);
        }
    }

    /**
     * Sums price and surcharge in cents over the selected quantities and reports the total in
     * currency units. E.g. 2 tickets of 550 cents with a 50-cent surcharge give 1100 + 100 = 1200
     * cents, so totalValue is 12.0, and the listener gets that value, the string from
     * Util.removeDecimals and a ticket count of 2.
     */
    public void calculateTotal(ArrayList<Ticket> list) {
        ticketsValue = 0;
        surchargeValue = 0;
        int quantityTickets = 0;
        for (Ticket ticket : list) {
            ticketsValue += (ticket.PriceInCents * ticket.QuantitySelected);
            surchargeValue += (ticket.SurchargeAmount * ticket.QuantitySelected);
            // totalValue is recomputed on every iteration, so after the loop it covers all
            // tickets.
            totalValue = (ticketsValue + surchargeValue);
            totalValue = totalValue / 100;
            quantityTickets += ticket.getQuantitySelected();
        }
        if (mOnProcessFinished != null) {
            mOnProcessFinished.onPriceChange(Util.removeDecimals(totalValue), totalValue, quantityTickets);
        }
    }

    /**
     * Reports a zero total and count to the host before resetting selections and maximums in both
     * lists.
     */
    public void cleanCurrentTicketsSelection() {
        if (mOnProcessFinished != null) {
            mOnProcessFinished.onPriceChange(Util.removeDecimals(0.0), 0.0, 0);
        }
        setQuantityTempToTickets();

    }

    /**
     * Account holders reuse the stored user session; guests get a new GUID with dashes removed on
     * every call, also saved under the guest session key.
     */
    private String getUserSessionId() {
        if (mFilmSelected.isHasAccount())
            return SharedPreferencesHelper.loadString("com.android.android.user_session");
        else {
            String GUID = Util.GUID().replace("-", "");
            SharedPreferencesHelper.saveString("com.android.android.guest_user_session", GUID);
            return GUID;
        }
    }

    @OnClick(R.id.film_ranking)
    void onRankingClic(View v) {
        InfoDialogFragment.newInstance(v.getTag().toString(), true)
                .show(getFragmentManager(), "warning_fragment");
    }

    @Override
    public void onRetryConnection() {
        getTicketsTypes();
    }

    @Override
    public void onNegativeClick(int bin) {

    }

    /**
     * Reached from the no-tickets alert created in showDialogSmall with this fragment as listener;
     * closes the activity whatever the bin.
     */
    @Override
    public void onNeutralClick(int bin) {
        getActivity().finish();
    }

    @Override
    public void onPositiveClick(int bin) {

    }

    @Override
    public void onTicketsVouchersAdded(@NonNull ArrayList<Ticket> arrayList) {
        mOnProcessFinished.onTicketsAddedFromVouchers(arrayList);
    }

    @Override
    public void calculateTotalPrice(@NonNull ArrayList<Ticket> arrayList) {
        calculateTotal(arrayList);
    }

    /**
     * Runs when the user continues in the lost-selection dialog; position is the first argument
     * showDialog gave that dialog. 0 zeroes the total and reloads the general page; 1 clears the
     * voucher selection; 2 clears vouchers first when they are selected and then resets the
     * promotion page. The voucher clear reports success as a boolean, and false sends the pager
     * back through onCancel.
     */
    @Override
    public void onSelected(int position) {
        isShowAlert = false;
        switch (position) {
            case 0:
                cleanCurrentTicketsSelection();
                mGeneralTicketsFragment.setTickets(mListTickets);
                break;
            case 1:
                mVouchersFragment.clearSelection(aBoolean -> {
                    if (!aBoolean) {
                        onCancel(false, false);
                    } else {
                        cleanCurrentTicketsSelection();
                    }
                    return Unit.INSTANCE;
                });
                break;
            case 2:
                if (mVouchersFragment.ticketSelected()) {
                    mVouchersFragment.clearSelection(aBoolean -> {
                        if (!aBoolean) {
                            onCancel(false, false);
                        } else {
                            cleanCurrentTicketsSelection();
                            mPromotionFragment.setTickets(mListPromotions);

                        }
                        return Unit.INSTANCE;
                    });
                } else {
                    mPromotionFragment.setTickets(mListPromotions);
                    cleanCurrentTicketsSelection();
                    // Reached when switching to promotions with no voucher selection; shows the
                    // promotion transaction limit message.
                    showAlertValidAMEXTicket();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(boolean isFromPromotions, boolean isFromGeneral) {
        isShowAlert = false;
        pager.addOnPageChangeListener(null);
        if (pager.getCurrentItem() == 0) {
            if (isFromPromotions) {
                pager.setCurrentItem(2);
            } else {
                pager.setCurrentItem(1);
            }
        } else if (pager.getCurrentItem() == 1) {
            if (isFromPromotions) {
                pager.setCurrentItem(2);
            } else {
                pager.setCurrentItem(0);
            }
        } else if (pager.getCurrentItem() == 2) {
            if (isFromGeneral)
                pager.setCurrentItem(0);
            else {
                pager.setCurrentItem(1);
            }
        }
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showDialog(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callbacks to the host; within this fragment only onPriceChange and
     * onTicketsAddedFromVouchers are called.
     */
    public interface onProcessFinished {
        void onSeatsSelected(ArrayList<Seat> listSeatsSelected);

        /**
         * total is the string from Util.removeDecimals, value the total in currency units and
         * quantityTickets the number of selected tickets.
         */
        void onPriceChange(String total, double value, int quantityTickets);

        void showShoppingCart(boolean mustShow);

        void enableContinue();

        void disableContinue();

        void reserveFinished(PurchaseOrReserveFinished flow);

        void reserveDoneWithPurchase(Reserve purchase, RequestReserve requestReserve, FirestoreOrderPayment firestoreOrderPayment);

        void onReportRefundPayment(Refund refund);

        void onReportPaymentFailure(PaymentUrl paymentUrl);

        void onReportPaymentFailure();

        void executeLogOrder(String statusPayment);

        void onOrderConcessionSuccess(VistaOrder orderConcession);

        void onTicketsAddedFromVouchers(ArrayList<Ticket> arrayList);

        void onConcessionsAdded(ArrayList<Concession> arrayList, Double totalC);
    }
}
