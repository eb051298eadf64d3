/*
 * Shows the signed-in member's active reserves and purchases as a card stack, and lets the member
 * cancel a reserve. The flow runs: onCreate starts the fetch, onResponse filters out cancelled or
 * ticketless bookings, then processReserveList dates, filters, sorts and merges concessions before
 * setAdapter shows mListBookingsRealStatus. The same list is what a cancel removes from before the
 * stack is rebuilt. Cancelling needs two steps in order: onCancelReserve stores the chosen
 * booking, then onContinueClickPressed sends the request for that stored booking.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.BookingSearchResults;
import com.brisalin.cinemarkecuador.domain.CancelReserve;
import com.brisalin.cinemarkecuador.domain.Concession;
import com.brisalin.cinemarkecuador.domain.GetBooking;
import com.brisalin.cinemarkecuador.domain.TicketBooking;
import com.brisalin.cinemarkecuador.net.responses.BaseResponseVista;
import com.brisalin.cinemarkecuador.net.responses.PurchasesAndReservesResponse;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.StackAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.InfoDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.gson.Gson;
import com.mutualmobile.cardstack.CardStackLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyReservesAndPurchasesActivity extends
    NewBaseActivity
    implements CommonDialogFragment.onContinuePressed, NoInternetConnection.noInternetConnection,
    Callback<PurchasesAndReservesResponse>, StackAdapter.onclick {

  @BindView(R.id.cardStack) CardStackLayout mCardStackLayout;
  @BindView(R.id.laEmpty) TextView mLabEmpty;
  private StackAdapter mAdapter;
  /**
   * Bookings that passed the response filters; orderListandRemoveOldMovies replaces its contents
   * with the dated, sorted subset.
   */
  private ArrayList<BookingSearchResults> mListBookings = new ArrayList<>();
  /**
   * List handed to StackAdapter and shown; successful cancels remove from this list, not from
   * mListBookings.
   */
  private ArrayList<BookingSearchResults> mListBookingsRealStatus = new ArrayList<>();
  /**
   * Set by onCancelReserve and read by onContinueClickPressed and its callback, so it must be set
   * before the confirm dialog returns.
   */
  BookingSearchResults bookingSearchResultToCancel;

  @Override protected boolean displayHomeAsUp() {
    return true;
  }

  @Override protected int getLayoutResource() {
    return R.layout.activity_my_reserves_and_purchases;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    setToolbarTitle(getString(R.string.title_activity_my_purchases));
    getReservesAndPurchases();
  }

  private void getReservesAndPurchases() {
    showLoading(getString(R.string.getting_bookings_loading_message));
    // The member id comes from shared preferences; this activity is the callback, so the result
    // arrives in onResponse or onFailure.
    mCinemarkApi.getReservesAndPurchases(Util.getReservesAndPurchaseUrl(), new GetBooking(true,
        SharedPreferencesHelper.loadString("com.android.android.member_id"))).enqueue(this);
  }

  @Override public void onResponse(Call<PurchasesAndReservesResponse> call,
      Response<PurchasesAndReservesResponse> response) {
    // A missing body or any nonzero result only hides the loader; unlike the empty branch below,
    // it does not show the empty label.
    if (response.body() == null || response.body().getResult() != 0) {
      dismissLoading();
      return;
    }
    if (response.body().getResult() == 0) {
      if (response.body().getBookingSearchResults() != null) {
        for (BookingSearchResults bookingSearchResults : response.body().getBookingSearchResults()) {
          // Bookings with cancelled status "1" are skipped, and so are bookings with no tickets,
          // because later steps read the first ticket.
          if (!bookingSearchResults.getCancelledStatus().equals("1")) {
            if (!bookingSearchResults.getTickets().isEmpty()) {
              // The displayed hour comes from the first ticket's session date-time.
              bookingSearchResults.setHour(DateUtils.getHourFromDate(
                  ((TicketBooking) bookingSearchResults.getTickets().get(0)).getSessionDateTime()));
              mListBookings.add(bookingSearchResults);
            }
          }
        }
        processReserveList();
      } else if (response.body().getSingleBookingMatch() != null) {
        if (!response.body().getSingleBookingMatch().getCancelledStatus().equals("1")) {
          if (!response.body().getSingleBookingMatch().getTickets().isEmpty()) {
            String hora = DateUtils.getHourFromDate(((TicketBooking)
                response.body().getSingleBookingMatch().getTickets().get(0)).getSessionDateTime());
            response.body().getSingleBookingMatch().setHour(hora);
            mListBookings.add(response.body().getSingleBookingMatch());
          }
        }
        processReserveList();
      } else {
        dismissLoading();
        mLabEmpty.setVisibility(View.VISIBLE);
        mCardStackLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Builds a response object from its JSON text with Gson; it is static and uses no activity
   * state.
   */
  public static PurchasesAndReservesResponse create(String serializedData) {
    Gson gson = new Gson();
    return gson.fromJson(serializedData, PurchasesAndReservesResponse.class);
  }

  private void processReserveList() {
    // Must run first so that only current bookings are counted in the emptiness check below.
    orderListandRemoveOldMovies();

    if (!mListBookings.isEmpty()) {
      getRealStatus();
    } else {
      dismissLoading();
      setAdapter();
    }
  }

  private void checkStatus() {
    mListBookingsRealStatus.addAll(mListBookings);
    // The sizes match when mListBookingsRealStatus was empty before the copy; only then are the
    // adapter set and the loader hidden.
    if (mListBookingsRealStatus.size() == mListBookings.size()) {
      setAdapter();
      dismissLoading();
    }
  }

  private void getRealStatus() {
    checkStatus();
  }

  private void setAdapter() {
    // With no bookings, the empty label is shown and the stack hidden, but an adapter over the
    // empty list is still attached.
    if (mListBookingsRealStatus.isEmpty()) {
      mLabEmpty.setVisibility(View.VISIBLE);
      mCardStackLayout.setVisibility(View.GONE);
    }
    mAdapter =
        new StackAdapter(getApplicationContext(), mListBookingsRealStatus, this, this);
    mCardStackLayout.setAdapter(mAdapter);
  }

  private void orderListandRemoveOldMovies() {
    List<BookingSearchResults> listAux = new ArrayList<>();
    Date dateSession;
    // A day-only pattern, so parsing a formatted date drops the time of day and comparisons below
    // are made per calendar day.
    SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    for (BookingSearchResults bookingSearchResult : mListBookings) {
      try {
        // The first ticket exists because onResponse kept only bookings with tickets; a
        // ParseException skips this booking, so it is dropped.
        dateSession = output.parse(DateUtils.getDateReserves(
            ((TicketBooking) bookingSearchResult.getTickets().get(0)).getSessionDateTime()));
        bookingSearchResult.setBookingDate(DateUtils.getDateReserves(
            ((TicketBooking) bookingSearchResult.getTickets().get(0)).getSessionDateTime()));
        // Unpaid reserves are kept until two hours past the current time
        Date d2;
        if (bookingSearchResult.isPaid()) {
          // Paid bookings use today as the cutoff day: formatting and re-parsing gives today at
          // midnight.
          d2 = output.parse(output.format(new Date()));
        } else {
          // 7,200,000 ms is two hours. At 01:00 the cutoff falls on the previous day, so an unpaid
          // reserve dated yesterday is still kept; at 03:00 only today's or later ones stay.
          d2 = output.parse(output.format(new Date((System.currentTimeMillis() - 7_200_000))));
        }
        // A booking is kept when its session day is on or after the cutoff day.
        if (dateSession.after(d2) || (d2.equals(dateSession))) {
          listAux.add(bookingSearchResult);
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    // Sorts ascending by session day; dates that fail to parse compare as equal.
    Collections.sort(listAux, new Comparator<BookingSearchResults>() {
      @Override public int compare(BookingSearchResults bookingSearchResult,
          BookingSearchResults t1) {
        try {
          Date dateFinishedReserve = output.parse(bookingSearchResult.getBookingDate());
          Date dateInputReserve = output.parse(t1.getBookingDate());
          if (dateFinishedReserve != null && dateInputReserve != null) {
            return dateFinishedReserve.compareTo(dateInputReserve);
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
        return 0;
      }
    });
    // The list is cleared and then refilled from listAux, which is the only way filtered-out
    // bookings leave it.
    mListBookings.clear();
    organizeConcessions(listAux);
    mListBookings.addAll(listAux);
  }

  /**
   * Merges concession lines by description: [Popcorn, Soda, Popcorn] becomes Popcorn with quantity
   * 2 and Soda with quantity 1.
   */
  private void organizeConcessions(List<BookingSearchResults> listAux) {
    for (BookingSearchResults bookingSearchResults : listAux) {
      if (bookingSearchResults.getConcessions() != null) {
        if (!bookingSearchResults.getConcessions().isEmpty()) {
          Map<String, Concession> map = new HashMap<>();
          for (Concession concession : bookingSearchResults.getConcessions()) {
            if (map.containsKey(concession.getDescription())) {
              Concession concession1 = map.get(concession.getDescription());
              concession1.setQtySelected(concession1.getQtySelected() + 1);
            } else {
              // The first occurrence is kept as the merged entry and gets quantity 1; later
              // duplicates only raise its count.
              concession.setQtySelected(1);
              map.put(concession.getDescription(), concession);
            }
          }
          // Entries come from HashMap values, so the original concession order is not preserved.
          bookingSearchResults.setConcessions(new ArrayList<>(map.values()));
        }
      }
    }
  }

  public void showNoInternetDialog() {
    NoInternetConnection dialog = NoInternetConnection.newInstance(false);
    dialog.show(getSupportFragmentManager(), "dialog_no_internet");
  }

  @Override public void onFailure(Call<PurchasesAndReservesResponse> call, Throwable t) {
    dismissLoading();
    // Only a message containing the host-lookup text opens the no-internet dialog; other failures
    // just hide the loader.
    if (t.getMessage() != null && t.getMessage().contains("No address associated with hostname")) {
      showNoInternetDialog();
    }
  }

  @Override public void onCancelReserve(final BookingSearchResults bookingSearchResult) {
    bookingSearchResultToCancel = bookingSearchResult;
    // Confirming this dialog calls onContinueClickPressed through the onContinuePressed interface.
    showDialogOnTop(CommonDialogFragment.newInstance(getString(R.string.msg_sure_cancel_reserve),
        this, true));
  }

  @Override public void onRetryConnection() {
    // Called from the no-internet dialog; repeats the same request and loading flow.
    getReservesAndPurchases();
  }

  @Override public void onContinueClickPressed() {
    showLoading(getString(R.string.msg_cancel_reserve));
    mCinemarkApi.cancelReserve("application/json", "YOUR_API_KEY", Util.getUrlCancelReserve(),
        new CancelReserve(bookingSearchResultToCancel.getBookingNumber(),
            bookingSearchResultToCancel.getCinemaId(), bookingSearchResultToCancel.getClientId())
    ).enqueue(new Callback<BaseResponseVista>() {
      @Override
      public void onResponse(Call<BaseResponseVista> call, Response<BaseResponseVista> response) {
        dismissLoading();
        if (response.isSuccessful()) {
          if (response.body().getResult() == 0) {
            // Removal uses the object stored by onCancelReserve, so the card the member picked
            // leaves the displayed list.
            mListBookingsRealStatus.remove(bookingSearchResultToCancel);
            mCardStackLayout.removeAdapter();
            // The adapter is removed first, and a new one is attached 200 ms later with the
            // shortened list.
            mCardStackLayout.postDelayed(new Runnable() {
              @Override public void run() {
                setAdapter();
              }
            }, 200);
            showDialogOnTop(
                InfoDialogFragment.newInstance(getString(R.string.msg_success_cancel)));
          } else {
            Toast.makeText(getApplicationContext(),
                MyReservesAndPurchasesActivity.this.getString(R.string.msg_canceled_reserve_error),
                Toast.LENGTH_SHORT).show();
          }
        }
      }

      @Override public void onFailure(Call<BaseResponseVista> call, Throwable t) {
        dismissLoading();
        Toast.makeText(getApplicationContext(),
            MyReservesAndPurchasesActivity.this.getString(R.string.msg_canceled_reserve_error),
            Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override public void onRatePressed() {

  }
}
