/*
 * Drives a multi-step movie ticket purchase or reservation and keeps the cart, progress bar and
 * countdown in step with it. On creation it opens a shopping cart session through CmkCore, and
 * once the cart is ready it shows step 1. Each continue press or fragment callback moves
 * mCurrentStep forward through tariffs (1), seats (2), concessions (3), payment (4) and completion
 * (5), or to the refund screen (502). stepSelected maps the step to a tagged fragment and adds it
 * or shows the existing one. Fragments report prices, seats, concessions and payment results back
 * through the implemented listener interfaces. Those callbacks update the shared Reserve, the
 * price label and the badge, and a twelve-minute timer ends an unfinished purchase.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Attribute;
import com.brisalin.cinemarkecuador.domain.Concession;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.FirestoreOrderPayment;
import com.brisalin.cinemarkecuador.domain.PurchaseOrReserveFinished;
import com.brisalin.cinemarkecuador.domain.Refund;
import com.brisalin.cinemarkecuador.domain.RequestReserve;
import com.brisalin.cinemarkecuador.domain.Reserve;
import com.brisalin.cinemarkecuador.domain.Seat;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.events.WebEvent;
import com.brisalin.cinemarkecuador.mapper.OrderMapper;
import com.brisalin.cinemarkecuador.net.responses.PaymentResponse;
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl;
import com.brisalin.cinemarkecuador.service.LocationDiscount;
import com.brisalin.cinemarkecuador.service.promotion.PromotionConcessionServices;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.dialog.CloseTimerDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.CommonDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.KartDetailDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.PromotionConcessionDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.TimerDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.WarningDialogFragment;
import com.brisalin.cinemarkecuador.ui.fragments.ConcessionsInPurchaseFragment;
import com.brisalin.cinemarkecuador.ui.fragments.NewRoomCinemaFragment;
import com.brisalin.cinemarkecuador.ui.fragments.PurchaseCompletedFragment;
import com.brisalin.cinemarkecuador.ui.fragments.PurchaseConfirmFragment;
import com.brisalin.cinemarkecuador.ui.fragments.PurchaseTariffFragment;
import com.brisalin.cinemarkecuador.ui.fragments.RefundFragment;
import com.brisalin.cinemarkecuador.ui.fragments.TicketsFragment;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.TextviewBadge;
import com.brisalin.cinemarkecuador.ui.widget.ProgressStepsView;
import com.brisalin.cinemarkecuador.util.GPSTracker;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.Util;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.squareup.otto.Subscribe;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.domain.request.Movie;
import com.garnolix.ckc.domain.responses.VistaOrder;
import com.garnolix.ckc.shopping_cart.ShoppingCartProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class NewPurchaseActivity extends NewBaseActivity
    implements TicketsFragment.calculatePrice, CloseTimerDialogFragment.onFinishPresed,
    TimerDialogFragment.onFinishPresed, CommonDialogFragment.onContinuePressed,
    PurchaseTariffFragment.onProcessFinished {

  /**
   * Intent extra key under which onCreate reads the FilmByCity parcelable; the extra is required.
   */
  public static final String PARAM_FILM = "film_selected.cinemark";
  public static final String PARAM_CAT = "film_selected.cat";

  @BindView(R.id.card_view) CardView mPanelKart;
  @BindView(R.id.lab_kart_price) TextView mLabPrice;
  @BindView(R.id.new_purchase_progress) ProgressStepsView mProgressNewPurchase;
  @BindView(R.id.lab_continue) TextView mLabContinue;
  @BindView(R.id.img_kart) TextviewBadge mBadge;
  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.lab_timer) TextView mLabTimer;
  @BindView(R.id.close_purchase) ImageView mImgCloseAndShare;

  /**
   * Film, theater and session chosen before entering, read once from the intent extras.
   */
  private FilmByCity mFilmByCity;
  private GPSTracker mLocation;
  private String[] titles;
  /**
   * Reserve built in getReserveObj. It is replaced wholesale in reserveDoneWithPurchase, so any
   * earlier reference to it goes stale.
   */
  private Reserve mReserveCurrent;
  ArrayList<Ticket> mTicketsList = new ArrayList<>();
  /**
   * Current flow step: 1 to 5 for the normal path, or 502 after a refund is reported.
   */
  private int mCurrentStep = 1;
  /**
   * Every fragment tag used so far, without duplicates. hideFragments and removeFragments walk
   * this list.
   */
  private ArrayList<String> tags = new ArrayList<>();
  private Refund objectRefund;
  /**
   * Ticket total in currency units, not cents, because callers divide cent values by 100 before
   * storing here.
   */
  private double mValue = 0;
  /**
   * Sale surcharge in cents. It is divided by 100 wherever it is added to a displayed amount.
   */
  private int mSurchage = 0;
  private RequestReserve mRequestReserve;
  String mTicketType;
  private CountDownTimer mTimerSearchLocation;
  /**
   * Cleared by onClose so the three-minute warning dialog is not offered again.
   */
  private boolean showDialog = true;
  /**
   * Deferred-dialog flags. They are set when the timer fires while activityIsVisible is false, and
   * onResume consumes them.
   */
  private boolean showTimer = false;
  private boolean showCloseTimer = false;
  private String currentFragment = "";
  private ArrayList<Concession> mConcessionsSelected = new ArrayList<>();
  private double mTotalValueConcessions = 0;
  private int mBadgeConcessions;
  private int mBadgeTickets;
  private double mTotalValueTickets = 0;
  public boolean isTimerFinished = false;
  /**
   * Payment state set by the payment fragment through the setState methods. SUCCESS and PROCESSING
   * block the close button and the timeout dialog.
   */
  private PurchaseStates purchaseState = PurchaseStates.UNASIGNED;
  /**
   * Timestamp from SystemClock.elapsedRealtime used by doPayment to ignore repeat presses within
   * two seconds.
   */
  private long mLastClickTime = 0;

  @Override protected int getLayoutResource() {
    return R.layout.activity_new_purchase;
  }

  /**
   * mReserveCurrent is built before the theater null checks below, so getReserveObj already
   * dereferences the theater. The cart session and the first step are only created on a fresh
   * start, not when restoring from saved state.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mFilmByCity = getIntent().getExtras().getParcelable(PARAM_FILM);
    mReserveCurrent = getReserveObj();

    // Arms executeLogOrder so the Firestore settings are applied at most once for this activity
    // instance.
    isNotSendOrderTicket = true;
    mLocation = new GPSTracker(this, false);
    // Toolbar titles indexed by step - 1 in setStepProgress.
    titles = getResources().getStringArray(R.array.steps_new_purchase);

    if (savedInstanceState == null) {
      showLoading(getString(R.string.loading));
      String guestId;
      // Account holders reuse their stored session id. Guests get a fresh GUID with dashes
      // stripped, saved under a separate guest key.
      if (mFilmByCity.isHasAccount()) {
        guestId = SharedPreferencesHelper.loadString("com.android.android.user_session");
      } else {
        guestId = Util.GUID().replace("-", "");
        SharedPreferencesHelper.saveString("com.android.android.guest_user_session", guestId);
      }

      // Without a theater and its address the Movie request cannot be built, so the activity
      // reports an error and closes.
      if (mFilmByCity.getTheater() == null) {
        showMessageError();
        finish();
        return;
      }
      if (mFilmByCity.getTheater().address == null) {
        showMessageError();
        finish();
        return;
      }

      // The theater id is a string here and must parse as an int for cinemaId.
      Movie movie = new Movie.BuilderWithTickets().cinemaAddress(mFilmByCity.getTheater().address)
          .cinemaId(Integer.parseInt(mFilmByCity.getTheater().getId()))
          .cinemaName(mFilmByCity.getTheater().name)
          .corporateFilmId(mFilmByCity.getCorporateFilmId())
          .rating(mFilmByCity.getRating())
          .ratingDescription(
              Util.getRatingDescription(mFilmByCity.getRating(), NewPurchaseActivity.this))
          .build();

      // Asynchronous: the processor is stored before stepSelected(null) renders step 1. Until this
      // callback runs, currentShoppingCartProcessor is null.
      CmkCore.getInstance().getNewShoppingCart(guestId, movie, shpCartProcessor -> {
        currentShoppingCartProcessor = shpCartProcessor;
        dismissLoading();
        stepSelected(null);
        return Unit.INSTANCE;
      });
    }

    mBadge.setTextColor(getResources().getColor(R.color.colorPrimary));
    mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
    mBadge.setBackgroundColor(Color.WHITE);
    String[] info;
    // Only purchases run the countdown. Reservations show their own step labels and have no timer.
    if (mFilmByCity.isPurchase()) {
      info = getResources().getStringArray(R.array.steps_new_purchase);
      startCountDownTimer();
    } else {
      info = getResources().getStringArray(R.array.steps_new_reserve);
    }
    List<String> info2 = new ArrayList<>();
    info2.addAll(Arrays.asList(info));
    mProgressNewPurchase.setInfo(info2);
  }

  private void showMessageError() {
    Toast.makeText(getApplicationContext(), getText(R.string.error_msg_general_error),
        Toast.LENGTH_SHORT).show();
  }

  /**
   * Cart panel tap. At steps 3 and 4 the promotion item is added first and the fee flag is passed.
   * At step 1 the dialog opens only if some tariff has a selected quantity, and the reserve's
   * ticket list is refreshed from the tariff screen before that.
   */
  @OnClick(R.id.panel) void openKart() {
    boolean isFeeConcession = false;
    boolean isOpen = false;
    if (mCurrentStep == 3 || mCurrentStep == 4) {
      isFeeConcession = true;
      checkIfThereIsItemPromotion();
    }

    //Checks if there is an item in the cart.
    if (mCurrentStep == 1) {
      if (!getTicketsToShow().isEmpty()) {
        mReserveCurrent.setTicketList(getTicketsToShow());
        isOpen = true;
      }
    } else {
      isOpen = true;
    }

    // Package contents are recomputed here only when onTicketsSelected has not already done it
    // (concessionInTicketsPackage false).
    if (mReserveCurrent.getTicketList() != null) {
      if (!concessionInTicketsPackage) {
        concessionsChild = concessionsChildInOrder(mReserveCurrent.getTicketList());
      }
    }

    if (isOpen) {
      kartDetailAnalytics();
      // Copies the cart processor's current order into the reserve so the dialog shows server-side
      // totals.
      checkOrder();
      KartDetailDialogFragment kartDialog =
          KartDetailDialogFragment.newInstance(mFilmByCity, isFeeConcession, mReserveCurrent,
              mSurchage, mValue, mConcessionsSelected, concessionsChild);

      getSupportFragmentManager().beginTransaction()
          .add(kartDialog, "Kart_detail_dialog")
          .commitAllowingStateLoss();
    }
  }

  /**
   * Concessions bundled inside package tickets, as rebuilt by concessionsChildInOrder.
   */
  ArrayList<Concession> concessionsChild = new ArrayList<>();
  ArrayList<Concession> concessionsToShow = new ArrayList<>();

  /**
   * Collects the concessions of every package ticket and sets each one's qtySelected to its
   * ticket's selected quantity. For example, a package ticket selected twice marks each inner
   * concession as 2. Both the returned list and the concessionsToShow field end up with the same
   * items, and the field is reset on every call.
   */
  ArrayList<Concession> concessionsChildInOrder(List<Ticket> listTickets) {
    ArrayList<Concession> childList = new ArrayList<>();
    concessionsToShow = new ArrayList<>();
    for (Ticket ticket : listTickets) {
      if (ticket.getPackageContent() != null) {

        for (Concession childTickets : ticket.getPackageContent().getConcessions()) {
          if (ticket.isPackageTicket()) {
            childList.add(childTickets);
            childTickets.setQtySelected(ticket.getQuantitySelected());
            concessionsToShow.add(childTickets);
          }
        }
      }
    }
    return childList;
  }


  FirestoreOrderPayment orderPayment;

  /**
   * Requires currentShoppingCartProcessor to be set, which happens only in the cart-creation
   * callback.
   */
  private void checkOrder() {

    if (currentShoppingCartProcessor.getOrder() != null) {
      mReserveCurrent.setOrder(OrderMapper.mapperOrder(currentShoppingCartProcessor.getOrder()));
    }
  }

  /**
   * The contains check keeps the promotion item from being added twice across repeated cart opens
   * and step changes.
   */
  private void checkIfThereIsItemPromotion() {
    if (concessionPromotion != null && !mConcessionsSelected.contains(concessionPromotion)) {
      mConcessionsSelected.add(concessionPromotion);
    }
  }

  /**
   * @param amount total price for the kart
   */
  private void loadPriceKart(double amount) {
    mLabPrice.setText(Util.removeDecimals(amount));
  }

  /**
   * @return quantity selected
   */
  public int quantitySelected() {
    return mReserveCurrent.getNumbersReserve();
  }

  /**
   * Show or create the fragments
   *
   * @param fragment Fragment to create
   * @param tag Tag of the fragment
   */
  public void switchToFragment(Fragment fragment, String tag) {

    FragmentManager manager = getSupportFragmentManager();
    if (fragment == null) {
      manager.beginTransaction().show(manager.findFragmentByTag(tag)).commitAllowingStateLoss();
    } else {
      manager.beginTransaction()
          .add(R.id.contentPanel, fragment, tag)
          .commitAllowingStateLoss();
    }
  }

  /**
   * Returns true when no fragment carries the tag, meaning a new one must be created. stepSelected
   * relies on this meaning.
   */
  private boolean isFragmentAdded(String tag) {
    return getSupportFragmentManager().findFragmentByTag(tag) == null;
  }

  /**
   * From step 3 on the up arrow is hidden and the title is recentred, since backward navigation is
   * not offered past seat selection.
   */
  private void removeBack() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      FrameLayout.LayoutParams param =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      param.setMargins(0, 0, 0, 0);
      param.gravity = Gravity.CENTER;
      mTitle.setLayoutParams(param);
    }
  }

  /**
   * Renders the screen for mCurrentStep. Each case picks a tag and creates a fragment only if none
   * exists under that tag. Then every other tagged fragment is hidden and the current one is added
   * or shown. The argument is only read at step 5 and must be non-null there.
   */
  private void stepSelected(PurchaseOrReserveFinished purchaseOrReserveFinished) {
    BaseFragment fragment = null;
    String tag = null;
    // Step 502 has no title entry, so the progress and title are set in onReportRefundPayment
    // instead.
    if (mCurrentStep != 502) {
      setStepProgress(mCurrentStep);
    }
    switch (mCurrentStep) {
      case 1:
        tag = "PANTALLAS TARIFAS";
        if (isFragmentAdded(tag)) {
          fragment = PurchaseTariffFragment.newInstance(mFilmByCity, this, mReserveCurrent);
        }
        break;
      case 2:
        // Read before the tariff fragment is hidden. The seat-step analytics bundle includes it.
        mTicketType = getTicketType();

        tag = "PANTALLA SALA";
        if (isFragmentAdded(tag)) {

          fragment = NewRoomCinemaFragment.newInstance(getContentAnalytics(new Bundle()), mTicketsList,
              mFilmByCity.isPurchase() ? 1 : 2, mReserveCurrent);
        } else {
          ((NewRoomCinemaFragment) getSupportFragmentManager().findFragmentByTag(tag)).onShowFragment();
        }
        break;
      case 3:
        removeBack();
        // Entering concessions removes all earlier tagged fragments. Tags remain in the list, and
        // the null checks in hideFragments and removeFragments skip the missing fragments.
        removeFragments();
        mImgCloseAndShare.setVisibility(View.VISIBLE);
        tag = "ConcessionsInPurchaseFragment";
        if (isFragmentAdded(tag)) {
          Theater theater = mFilmByCity.getTheater();
          // Distance from the device to the theater, compared against a remotely configured
          // threshold. The theater coordinates must parse as doubles and the threshold as an
          // integer.
          int currentDistance =
              Util.distanceinMts(mLocation.getLatitude(), mLocation.getLongitude(),
                  Double.parseDouble(theater.getLatitude()),
                  Double.parseDouble(theater.getLongitude()));

          String tempDistance = Util.getKeyFromDatabase("mts_discount_min_distance_theater");
          int distance = Integer.valueOf(tempDistance);

          // The location discount runs only when the remote flag is the string "true", a location
          // fix exists, and the device is within the threshold.
          boolean isLocationEnabled =
              (Util.getKeyFromDatabase("show_promo_location_discount_fee_concession").equals(
                  "true")
                  && mLocation.getLocation() != null
                  && currentDistance <= distance);

          if (isLocationEnabled) {
            new LocationDiscount(this, getSupportFragmentManager()).checkGps();
          }
          mFilmByCity.setSelectedPremier(checkIsSelectedPremier());
          fragment = ConcessionsInPurchaseFragment.Companion.newInstance(mFilmByCity);
        }

        // Runs for every entry to step 3, even when the concessions fragment already exists.
        checkPromotionItem();
        break;
      case 4:
        removeFragments();
        removeBack();
        mImgCloseAndShare.setVisibility(View.VISIBLE);
        tag = "PANTALLA PAGO";
        if (isFragmentAdded(tag)) {

          // The promotion item and package concessions are copied into the reserve before the
          // payment fragment is built, because the fragment receives the reserve at creation.
          checkIfThereIsItemPromotion();
          mReserveCurrent.setmConcessions(mConcessionsSelected);
          mReserveCurrent.setMConcessionsPackage(concessionsToShow);
          fragment = PurchaseConfirmFragment.newInstance(getContentAnalytics(new Bundle()),
              mFilmByCity, mRequestReserve, mReserveCurrent, this, mSurchage);
        }
        break;
      case 5:
        removeBack();
        removeTimerLab();
        String message;
        if (mFilmByCity.isPurchase()) {
          message = getString(R.string.msg_success_purchase);
        } else {
          message = getString(R.string.msg_success_reserve);
        }

        // When the result carries a payment URL, the success dialog receives it. Otherwise the
        // plain success dialog is shown.
        if (purchaseOrReserveFinished.getPaymentUrl() != null) {
          showDialogOnTop(CommonDialogFragment.newInstance(message, R.drawable.success_drawable,
              purchaseOrReserveFinished.getPaymentUrl()));
        } else {
          showDialogOnTop(
              CommonDialogFragment.newInstance(message, R.drawable.success_drawable));
        }

        tag = "4";
        // At completion the close icon turns into a share icon. closePurchase does nothing at step
        // 5.
        mImgCloseAndShare.setBackgroundResource(R.drawable.ic_share);
        if (isFragmentAdded(tag)) {
          purchaseOrReserveFinished.setConcessions(mConcessionsSelected);
          purchaseOrReserveFinished.setConcessionsPackage(concessionsToShow);
          fragment = PurchaseCompletedFragment.newInstance(mFilmByCity, purchaseOrReserveFinished,
              this, mReserveCurrent.getFeeConcession(), mSurchage);
        }
        break;
      case 502:
        tag = "502";
        if (isFragmentAdded(tag)) {
          fragment = RefundFragment.Companion.newInstance(objectRefund);
        }
        break;
    }

    // Recorded for the close analytics event and for removal in onBackPressed.
    currentFragment = tag;
    hideFragments(tag);
    if (!tags.contains(tag)) {
      tags.add(tag);
    }
    switchToFragment(fragment, tag);
  }

  /**
   * True when any chosen ticket description contains "PRE", case-insensitive. The check is passed
   * to the concessions screen through setSelectedPremier.
   */
  private boolean checkIsSelectedPremier() {

    if (mReserveCurrent.getTicketList() == null) return false;

    for (Ticket ticket : mReserveCurrent.getTicketList()) {
      if (ticket.getDescription().toUpperCase().contains("PRE")) {
        return true;
      }
    }

    return false;
  }

  //PROCESO DE PAGO
  private boolean IsShowingPayment = false;

  private void showPaymentLayout() {

    setToolbarTitle(getString(R.string.title_payment));
    PurchaseConfirmFragment purchaseConfirmFragment =
        (PurchaseConfirmFragment) getSupportFragmentManager().findFragmentByTag("PANTALLA PAGO");
    if (purchaseConfirmFragment != null) {
      purchaseConfirmFragment.showPaymentLayout();
    }
    IsShowingPayment = true;
  }

  /**
   * Hides every tagged fragment except the current one, so only one step's screen is visible at a
   * time.
   */
  private void hideFragments(String currentFragmentTag) {
    ArrayList<String> tagsAux = new ArrayList<>(tags);
    tagsAux.remove(currentFragmentTag);
    FragmentManager manager = getSupportFragmentManager();
    for (String tag : tagsAux) {
      if (manager.findFragmentByTag(tag) != null) {
        manager.beginTransaction().hide(manager.findFragmentByTag(tag)).commitAllowingStateLoss();
      }
    }
  }

  public void setFeeConcession(Double mFeePriceInCents) {
    mReserveCurrent.setFeeConcession(mFeePriceInCents);
  }

  private void removeFragments() {
    FragmentManager manager = getSupportFragmentManager();
    for (String tag : tags) {
      if (manager.findFragmentByTag(tag) != null) {
        manager.beginTransaction().remove(manager.findFragmentByTag(tag)).commitAllowingStateLoss();
      }
    }
  }

  /**
   * Starts the purchase timer only once. It runs 720000 ms (12 minutes) with one tick per second.
   */
  private void startCountDownTimer() {

    if (mTimerSearchLocation == null) {
      mTimerSearchLocation = new CountDownTimer(720000, 1000) {
        public void onTick(long millisUntilFinished) {
          Fragment timerFragment =
              getSupportFragmentManager().findFragmentByTag("timer_dialog_fragment");
          // Formats the remaining time as mm:ss. For example, 125000 ms gives 2 minutes and 125 -
          // 120 = 5 seconds, shown as "02:05".
          mLabTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS
                  .toMinutes(millisUntilFinished),
              TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                  TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

          // Matches while the whole minutes left plus one equal 3, that is from 179999 ms down to
          // 120000 ms. Within that window the warning shows only if no timer dialog is present and
          // it has not been closed. If the activity is hidden, it is deferred to onResume.
          if ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) + 1) == TimeUnit.MILLISECONDS.toMinutes(180000) &&
              timerFragment == null && showDialog) {
            if (activityIsVisible) {
              showDialog();
            } else {
              showTimer = true;
            }
          }
        }

        // Marks the timeout and offers the close dialog now, or on the next onResume if hidden.
        public void onFinish() {
          isTimerFinished = true;
          if (activityIsVisible) {
            showCloseTime();
          } else {
            showCloseTimer = true;
          }
        }
      }.start();
    }
  }

  /**
   * The timeout dialog is suppressed while payment is processing or has succeeded.
   * setStatePurchaseDeclined shows it again if the timer has already ended.
   */
  private void showCloseTime() {
    if (!(purchaseState == PurchaseStates.SUCCESS || purchaseState == PurchaseStates.PROCESSING)) {
      CloseTimerDialogFragment.newInstance(this)
          .show(getSupportFragmentManager(), "timer_dialog_fragment");
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (showCloseTimer) {
      showCloseTimer = false;
      showCloseTime();
    }

    if (showTimer) {
      showTimer = false;
      showDialog();
    }
  }

  private void showDialog() {
    TimerDialogFragment timerDialogFragment = TimerDialogFragment.newInstance(this);
    timerDialogFragment.show(getSupportFragmentManager(), "timer_dialog_fragment");
  }

  /**
   * The continue label is disabled for 5000 ms to stop double taps while a step's async work
   * starts, then dispatched by step.
   */
  @OnClick(R.id.lab_continue) void onContinueClick() {

    mLabContinue.setEnabled(false);

    mLabContinue.postDelayed(new Runnable() {
      @Override
      public void run() {
        mLabContinue.setEnabled(true);
      }
    }, 5000);

    switch (mCurrentStep) {
      case 1:
        // Advances past tariffs only when at least one seat's worth of tickets is selected.
        // onTicketsSelected also fills the reserve.
        if (onTicketsSelected()) {
          mReserveCurrent.setTicketList(getTicketsToShow());
          mCurrentStep++;
          stepSelected(null);
          onContinueTicketsAnalytics(new Bundle(), "Continua");
        }
        break;
      case 2:
        makeReservation();
        break;
      case 3:
        orderConcessions();
        break;
      case 4:
        if (IsShowingPayment) {
          doPayment();
        } else {
          showPaymentLayout();
        }
        break;
    }
  }

  /**
   * Asks the seat screen to confirm as many seats as the reserve counts. The step is not advanced
   * here; reserveDoneWithPurchase does that.
   */
  private void makeReservation() {
    NewRoomCinemaFragment fragment = (NewRoomCinemaFragment) getSupportFragmentManager().findFragmentByTag("PANTALLA SALA");
    fragment.confirmSeats(mReserveCurrent.getNumbersReserve());
    Bundle bundle = new Bundle();
    bundle.putString("Sillas", fragment.getChairsString());
    onContinueTicketsAnalytics(bundle, "Continua");
  }

  private void continueStep() {
    mCurrentStep++;
    stepSelected(null);
  }

  /**
   * Order concessions to shoppingcart
   */
  private void orderConcessions() {

    if (mConcessionsSelected.isEmpty()) {
      continueStep();
    } else {
      ConcessionsInPurchaseFragment fragmentConcession =
          (ConcessionsInPurchaseFragment) getSupportFragmentManager().findFragmentByTag(
              "ConcessionsInPurchaseFragment");
      if (fragmentConcession != null) {
        fragmentConcession.orderConcessions();
      }
    }
  }

  /**
   * Method calls payment
   */
  private void doPayment() {
    // Ignores presses within 2000 ms of the last accepted one. The payment fragment must exist
    // under its tag.
    if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
      return;
    }
    mLastClickTime = SystemClock.elapsedRealtime();
    PurchaseConfirmFragment fragment =
        (PurchaseConfirmFragment) getSupportFragmentManager().findFragmentByTag("PANTALLA PAGO");
    fragment.checkPaymentMethod();
  }

  /**
   * Otto bus registration is paired with onStop, so events are only received while the activity is
   * started.
   */
  @Override protected void onStart() {
    super.onStart();
    CinemarkApplication.getEventBus().register(this);
  }

  @Subscribe public void OnUnsuccessFullResponse(WebEvent.UnsucessfullResponse event) {
    System.out.println(event);
  }

  @Override protected void onStop() {
    super.onStop();
    CinemarkApplication.getEventBus().unregister(this);
  }

  /**
   * Casts the tariff fragment without a null check, so it must still exist when step 2 begins.
   */
  private String getTicketType() {
    PurchaseTariffFragment fragment =
        (PurchaseTariffFragment) getSupportFragmentManager().findFragmentByTag("PANTALLAS TARIFAS");
    return fragment.getTicketType();
  }

  /**
   * Tariffs from the tariff screen with a positive selected quantity, in screen order. Returns an
   * empty list if that fragment is gone.
   */
  private ArrayList<Ticket> getTicketsToShow() {

    ArrayList<Ticket> tickets = new ArrayList<>();
    PurchaseTariffFragment fragment =
        (PurchaseTariffFragment) getSupportFragmentManager().findFragmentByTag("PANTALLAS TARIFAS");
    if (fragment != null) {
      for (Ticket ticket : fragment.getmListTicketTypes()) {
        if (ticket.getQuantitySelected() > 0) {
          tickets.add(ticket);
        }
      }
    }
    return tickets;
  }

  /**
   * Method checks if there are selected tickets
   *
   * @return true if there is are
   */
  private boolean onTicketsSelected() {
    PurchaseTariffFragment fragment =
        (PurchaseTariffFragment) getSupportFragmentManager().findFragmentByTag("PANTALLAS TARIFAS");
    ArrayList<Ticket> tickets = new ArrayList<>();
    if (fragment != null) {
      tickets = fragment.getmListTicketTypes();
    }
    int quantity = 0;
    for (Ticket ticket : tickets) {
      if (ticket.getQuantitySelected() > 0) {
        if (ticket.isPackageTicket()) {
          if (ticket.getPackageContent().getTickets() != null) {

            for (Ticket packageTicket : ticket.getPackageContent().getTickets()) {
              quantity = quantity + (packageTicket.getQuantity() * ticket.getQuantitySelected());
            }
            // A package whose id is in the remote "amexPackagesIds" list sets the stored promo
            // flag. cancelOrdersOpen clears it again.
            if (Util.getListStringFromDB("amexPackagesIds").contains(ticket.getHOPK())) {
              SharedPreferencesHelper.saveBoolean("com.android.android.promo", true);
            }
          }
        } else {
          quantity = quantity + ticket.QuantitySelected;
        }
      }
    }
    if (quantity > 0) {

      mTicketsList = tickets;
      mReserveCurrent.setNumbersReserve(quantity);
      mReserveCurrent.setTicketList(tickets);
      mReserveCurrent.setTicketType(fragment.getTicketType(), fragment.getBin());
      if (mReserveCurrent.getTicketList() != null)
      {
        concessionsChild = new ArrayList<>();
        concessionsChild = concessionsChildInOrder(mReserveCurrent.getTicketList());
        // Tells openKart the package concessions are already computed from this selection.
        concessionInTicketsPackage = true;
      }
      return true;
    } else {
      Toast.makeText(this, getString(R.string.lab_select_reserves), Toast.LENGTH_SHORT).show();
      return false;
    }
  }

  /**
   * Set Toolbar, steps and the progress of the steps.
   *
   * @param step Position of steps selected
   */
  private void setStepProgress(int step) {
    // titles must have an entry at step - 1, so step 5 needs at least five titles.
    setToolbarTitle(titles[step - 1]);
    mProgressNewPurchase.setProgress(step);
    mProgressNewPurchase.invalidate();
  }

  /**
   * Close context.
   */
  @OnClick(R.id.close_purchase) void closePurchase() {
    if (purchaseState == PurchaseStates.SUCCESS || purchaseState == PurchaseStates.PROCESSING) {
      return;
    }
    if (mCurrentStep == 4) {
      PurchaseConfirmFragment fragment =
          (PurchaseConfirmFragment) getSupportFragmentManager().findFragmentByTag("PANTALLA PAGO");
      CommonDialogFragment.newInstance(getString(R.string.msg_cancel_payment),
          getString(R.string.lab_cancel_purchase), this)
          .show(getSupportFragmentManager(), "dialog_fragment");
    } else if (mCurrentStep != 5) {
      CommonDialogFragment.newInstance(getString(R.string.msg_cancel_payment),
          getString(R.string.lab_cancel_purchase), this)
          .show(getSupportFragmentManager(), "dialog_fragment");
      return;
    }
  }

  @Override protected boolean displayHomeAsUp() {
    return true;
  }

  boolean isNotSendOrderTicket;

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mTimerSearchLocation != null) {
      mTimerSearchLocation.cancel();
    }
  }

  /**
   * Cancels the cart's open order, if any, before returning to the main screen. The navigation in
   * the callback only runs once the cancel reports back. Any throwable still leads to the main
   * screen.
   */
  public void cancelOrdersOpen() {
    try {
      if (currentShoppingCartProcessor != null) {

        if (currentShoppingCartProcessor.getOrder() != null) {
          currentShoppingCartProcessor.cancelOrder(integer -> {
            SharedPreferencesHelper.saveBoolean("com.android.android.promo", false);
            Toast.makeText(this, getString(R.string.msg_canceled_reserve), Toast.LENGTH_SHORT)
                .show();
            IntentHelper.goToMainActivity(this);
            return Unit.INSTANCE;
          });
        } else {
          IntentHelper.goToMainActivity(this);
        }
      } else {
        IntentHelper.goToMainActivity(this);
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      IntentHelper.goToMainActivity(this);
    }
  }

  /**
   * Builds the reserve from the chosen session and theater. The email is only attached for account
   * holders.
   */
  private Reserve getReserveObj() {

    String email = null;
    if (mFilmByCity.isHasAccount()) {
      email = SharedPreferencesHelper.loadString("com.android.android.mail");
    }
    Reserve reserve = Reserve.initWithReserve(mFilmByCity.getSessionSeleceted(),
        mFilmByCity.getFilmHOCode(), email, mFilmByCity.getTheater().getId(),
        mFilmByCity.getTheater().getAddress(), mFilmByCity.getTheater().getName(),
        Util.getTitle(mFilmByCity.getTitle()), mFilmByCity.getGraphicUrl(),
        mFilmByCity.getRating());

    reserve.setFilm(mFilmByCity);
    return reserve;
  }

  /**
   * Comma-joined descriptions of the selected tickets, for example "A,B". Returns an empty string
   * when none are selected.
   */
  private String getTicketsName() {

    StringBuilder bilder = new StringBuilder();
    String separator = "";
    for (Ticket ticket : mTicketsList) {
      if (ticket.getQuantitySelected() > 0) {
        bilder.append(separator);
        bilder.append(ticket.getDescription());
        separator = ",";
      }
    }
    return bilder.toString();
  }

  /**
   * Fills the given bundle with film, theater, session, formats, tickets and transaction-type
   * values and returns that same bundle.
   */
  private Bundle getContentAnalytics(Bundle param) {
    param.putString("Tipo", "press_clicked");
    param.putString("Pelicula", mFilmByCity.getCorporateFilmId());
    param.putString("Nombre_Pelicula", mFilmByCity.getTitle());
    param.putString("Teatro", mReserveCurrent.getNameTheater());
    param.putString("Horario", mFilmByCity.getSessionSeleceted().getSessionId());

    StringBuilder bilder = new StringBuilder();
    String separator = "";
    // Session attribute short names joined with commas, with no trailing separator.
    for (Attribute attribute : mFilmByCity.getSessionSeleceted().getAttributes()) {
      bilder.append(separator);
      bilder.append(attribute.getShortName());
      separator = ",";
    }
    param.putString("Formatos_Horario", bilder.toString());
    param.putString("Hora", mFilmByCity.getSessionSeleceted().getShowtime());
    param.putString("Boleta", getTicketsName());
    param.putString("Tipo_Boleta", mTicketType);
    param.putString("Tipo_De_Transacción", mFilmByCity.isPurchase() ? "Compra" : "Reserva");
    param.putString("User_Session", SharedPreferencesHelper.loadString(
        "com.android.android.user_session"));

    return param;
  }

  private void onContinueTicketsAnalytics(Bundle param, String value) {
    mAnalytics.logEvent(value, getContentAnalytics(param));
  }

  /**
   * Same session fields as getContentAnalytics plus the current fragment tag, logged as "Cerrar"
   * when the timer closes the flow.
   */
  private void onCloseTimerAnalytics() {
    Bundle param = new Bundle();
    param.putString("Tipo", "press_clicked");
    param.putString("Pelicula", mFilmByCity.getCorporateFilmId());
    param.putString("Nombre_Pelicula", mFilmByCity.getTitle());
    param.putString("Teatro", mReserveCurrent.getNameTheater());
    param.putString("Horario", mFilmByCity.getSessionSeleceted().getSessionId());

    StringBuilder bilder = new StringBuilder();
    String separator = "";
    for (Attribute attribute : mFilmByCity.getSessionSeleceted().getAttributes()) {
      bilder.append(separator);
      bilder.append(attribute.getShortName());
      separator = ",";
    }
    param.putString("Formatos_Horario", bilder.toString());
    param.putString("Hora", mFilmByCity.getSessionSeleceted().getShowtime());
    param.putString("Boleta", getTicketsName());
    param.putString("Pantalla", currentFragment);
    param.putString("Tipo_Boleta", mTicketType);
    mAnalytics.logEvent("Cerrar", param);
  }

  private void sendAnalytics(String value) {
    Bundle param = new Bundle();
    param.putString("Tipo", "press_clicked");
    mAnalytics.logEvent(value, param);
  }

  /**
   * Results are forwarded straight to the payment fragment, which must exist when this runs.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    getSupportFragmentManager().findFragmentByTag("PANTALLA PAGO")
        .onActivityResult(requestCode, resultCode, data);
  }

  private void kartDetailAnalytics() {
    Bundle param = new Bundle();
    param.putString("Tipo", "press_clicked");
    mAnalytics.logEvent("Mostrar_Carrito_De_Compras", param);
  }

  //Fragment TicketFragment event.
  @Override public void onPriceChange(String price, double totalPrice, int totalTicket) {
    if (totalPrice == 0) {
      mLabContinue.setEnabled(false);
      mLabContinue.setTextColor(getResources().getColor(R.color.text_gray_register));
    } else {
      mLabContinue.setEnabled(true);
      mLabContinue.setTextColor(getResources().getColor(R.color.colorPrimary));
    }
    mValue = totalPrice;
    mBadgeTickets = totalTicket;
    mBadge.setBadgeCount(totalTicket, true);
    mLabPrice.setText(price);
  }

  private ArrayList<Ticket> mTicketsSelected = new ArrayList<>();

  /**
   * Voucher totals in currency units: (priceInCents × qty + surcharge × qty) / 100. For example,
   * 500 and 50 cents with qty 2 gives (1000 + 100) / 100 = 11.0.
   */
  @Override public void onTicketsAddedFromVouchers(ArrayList<Ticket> ticketsFromVoucher) {
    mTicketsSelected = ticketsFromVoucher;
    if (ticketsFromVoucher.isEmpty()) {
      mLabContinue.setEnabled(false);
      mLabContinue.setTextColor(getResources().getColor(R.color.text_gray_register));

      mLabContinue.setEnabled(false);
      mLabContinue.setTextColor(getResources().getColor(R.color.text_gray_register));
    } else {
      double totalPriceTicketsFromVoucher = 0;
      for (Ticket ticket : ticketsFromVoucher) {
        totalPriceTicketsFromVoucher += ((double) (ticket.getPriceInCents()
            * ticket.getQuantitySelected() + (double) ((double) ((double) ticket.getSurchargeAmount() * ticket.getQuantitySelected())))/100);
      }

      mLabContinue.setEnabled(true);
      mLabContinue.setTextColor(getResources().getColor(R.color.colorPrimary));
      mValue = totalPriceTicketsFromVoucher;
      mLabContinue.setEnabled(true);
      mLabContinue.setTextColor(getResources().getColor(R.color.colorPrimary));
      mBadge.setBadgeCount(ticketsFromVoucher.size(), true);
    }
  }

  /**
   * Application is to recalculate the price concessions, mFeePriceInCents is the fee that will be
   * charged to the customer concessions
   */
  @Override
  public void onConcessionsAdded(ArrayList<Concession> concessions, Double feePriceInCents) {
    // Replaces the selection and fee, then recomputes the concession count and value in currency
    // units. For example, 350 cents × 2 = 7.0. The badge adds the ticket count, and the label adds
    // the ticket value, the surcharge / 100 and the stored fee.
    mConcessionsSelected = concessions;
    mReserveCurrent.setFeeConcession(feePriceInCents);

    double totalValueConcession = 0;
    int quantityConcessions = 0;
    for (Concession concession : mConcessionsSelected) {
      if (concession.getQtySelected() > 0) {
        quantityConcessions = quantityConcessions + concession.getQtySelected();

        totalValueConcession =
            totalValueConcession + (concession.getPriceInCents() / 100.0) * (concession
                .getQtySelected());
      }
    }
    mBadgeConcessions = quantityConcessions;
    mTotalValueConcessions = totalValueConcession;
    mBadge.setBadgeCount((mBadgeTickets + quantityConcessions), true);
    mLabPrice.setText(Util.removeDecimals((mTotalValueConcessions + mValue) + ((double) mSurchage
        / 100) + mReserveCurrent.getFeeConcession()));
  }

  @Override public void onOrderConcessionSuccess(VistaOrder vistaOrder) {
    // Sums price × quantity without dividing, so setValorConcessions receives cents; for example,
    // 350 × 2 = 700. The label shows the server order total converted from cents.
    double totalPrice = 0;
    for (Concession concession : mConcessionsSelected) {
      totalPrice += concession.getPriceInCents() * concession.getQtySelected();
    }
    mRequestReserve.setValorConcessions(totalPrice);
    mRequestReserve.setRecargoVenta(String.valueOf(mSurchage));
    mLabPrice.setText(Util.removeDecimals(vistaOrder.getTotalValueCents() / 100.0));
    continueStep();
  }

  /**
   * Application is disabled the btn Continue when a API is charging.
   */
  @Override public void disableContinue() {
    mLabContinue.setEnabled(false);
  }

  /**
   * Application is enabled the btn Continue when a API is responding.
   */
  @Override public void enableContinue() {
    mLabContinue.setEnabled(true);
  }

  /**
   * Reserving is done after that  continue on next step.
   */
  @Override public void reserveDoneWithPurchase(Reserve reserve, RequestReserve requestReserve,
      FirestoreOrderPayment firestoreOrderPayment) {
    this.orderPayment = firestoreOrderPayment;
    mReserveCurrent = reserve;
    mRequestReserve = requestReserve;
    mValue = (double) Integer.parseInt(requestReserve.getValor()) / 100;
    mSurchage = Integer.parseInt(requestReserve.getRecargoVenta());
    loadPriceKart(mValue + ((double) mSurchage / 100));
    mCurrentStep++;
    stepSelected(null);

  }

  /**
   * Reserving or purchase finished successful
   */
  @Override public void reserveFinished(PurchaseOrReserveFinished purchaseOrReserveFinished) {
    // Jumps directly to step 5 and hides the cart panel, since no further changes are allowed.
    mCurrentStep = 5;

    mPanelKart.setVisibility(View.GONE);
    stepSelected(purchaseOrReserveFinished);
  }

  /**
   * Server or web Service is failure, show the failure.
   */
  @Override public void onReportPaymentFailure() {
    // Continue stays disabled after a server failure, and the warning dialog is shown on top.
    mLabContinue.setEnabled(false);
    showDialogOnTop(
        WarningDialogFragment.newInstance(getString(R.string.msg_transaction_server_error), -1));
  }

  @Override public void onReportPaymentFailure(PaymentUrl paymentUrl) {
    showDialogOnTop(CommonDialogFragment.newInstance(getString(R.string.msg_transaction_server_error),
            R.drawable.ic_warning, paymentUrl));
  }

  @Override public void onReportRefundPayment(Refund refund) {
    // Moves to the refund screen. The progress bar is set here because stepSelected skips it for
    // step 502.
    mCurrentStep = 502;
    mPanelKart.setVisibility(View.GONE);
    objectRefund = refund;
    mProgressNewPurchase.setRefund(true);
    mProgressNewPurchase.setProgress(4);
    mProgressNewPurchase.invalidate();
    stepSelected(null);
  }

  /**
   * Method set seats selected in model reserve
   */
  @Override public void onSeatsSelected(ArrayList<Seat> mSeats) {
    mReserveCurrent.setmSeatSelected(mSeats);
  }

  @Override public void showShoppingCart(boolean visibility) {
    mPanelKart.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  /**
   * Applies the Firestore settings once per purchase.
   */
  @Override public void executeLogOrder(String responseCode) {
    if (isNotSendOrderTicket) {
      FirebaseFirestore db = FirebaseFirestore.getInstance();
      FirebaseFirestoreSettings settings =
          new FirebaseFirestoreSettings.Builder().build();
      db.setFirestoreSettings(settings);
      isNotSendOrderTicket = false;
    }
  }

  /**
   * Calls event to press back.
   */
  @Override public void onBackPressed() {

    // Back only acts at steps 1 and 2. Step 2 clears the chosen seats, removes the seat fragment
    // and re-renders tariffs. Later steps ignore back.
    switch (mCurrentStep) {
      case 1:
        super.onBackPressed();
        break;
      case 2:
        mCurrentStep--;
        mReserveCurrent.setmSeatSelected(null);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
            .remove(manager.findFragmentByTag(currentFragment))
            .commitAllowingStateLoss();
        stepSelected(null);
        break;
    }
  }

  /**
   * Called at completion. It hides the timer and close icon and cancels the countdown so the
   * timeout dialog cannot appear.
   */
  private void removeTimerLab() {
    mImgCloseAndShare.setVisibility(View.GONE);
    mLabTimer.setVisibility(View.GONE);
    if (mTimerSearchLocation != null) {
      mTimerSearchLocation.cancel();
    }
  }

  @Override public void onClose() {
    showDialog = false;
  }

  @Override public void finishActivity() {
    finish();
  }

  /**
   * Timer-expiry path: it logs the close, shows the timer dialog, starts order cancellation and
   * finishes the activity.
   */
  @Override public void finishTimer() {
    onCloseTimerAnalytics();
    showDialog();
    cancelOrdersOpen();
    finish();
  }

  /**
   * Confirmation from the close dialog. It logs the cancel, clears stored push event data and
   * cancels any open order.
   */
  @Override public void onContinueClickPressed() {
    sendAnalytics("Cancelar_Orden");
    SharedPreferencesHelper.clearEventPush();
    cancelOrdersOpen();
  }

  //States Payment
  public enum PurchaseStates {
    UNASIGNED, PROCESSING, SUCCESS, DECLINED, REQUEST_OTP

  }

  public void setStateSuccessPurchase() {
    purchaseState = PurchaseStates.SUCCESS;
  }

  public void setStatePurchaseProcessing() {
    purchaseState = PurchaseStates.PROCESSING;
  }

  /**
   * If the countdown already ended while payment was processing, the suppressed timeout dialog is
   * shown now.
   */
  public void setStatePurchaseDeclined() {
    purchaseState = PurchaseStates.DECLINED;
    if (isTimerFinished) {
      showCloseTime();
    }
  }

  public PurchaseStates getStatePurchase() {
    return purchaseState;
  }

  public interface OnBackPressedListener {
    void onBackPressed();
  }

  public interface onPaymentResponse {
    void onSuccessFull(PaymentResponse paymentResponse);

    void onUnSuccessFull(String max_otp_attempts_reached);
  }

  /**
   * Set in the onCreate cart callback and used for order mapping, cancellation and promotions.
   */
  public ShoppingCartProcessor currentShoppingCartProcessor;
  private boolean concessionInTicketsPackage;
  /**
   * Promotion item found in step 3. checkIfThereIsItemPromotion adds it to the concessions.
   */
  private Concession concessionPromotion;

  /**
   * Queries the promotion service for this cinema. A positive result stores the promotion item and
   * shows its dialog with the returned message.
   */
  private void checkPromotionItem() {

    PromotionConcessionServices promotionConcessionServices =
        new PromotionConcessionServices(currentShoppingCartProcessor, mFilmByCity.getCinemaId(),
            CmkCore.getInstance().getTheaterServices());

    promotionConcessionServices.executePromo((aBoolean, message) -> {
      if (aBoolean) {
        concessionPromotion = promotionConcessionServices.getItemPromotion();
        showDialogPromotion(message);
      }
      return Unit.INSTANCE;
    });
  }

  private void showDialogPromotion(String message) {
    DialogFragment promotionDialog =
        PromotionConcessionDialogFragment.Companion.newInstance(concessionPromotion, message);
    promotionDialog.show(getSupportFragmentManager(),
        PromotionConcessionDialogFragment.Companion.getTAG());
  }

  /**
   * Delegates voucher totals to the tariff fragment when it is still present.
   */
  @Override public void calculateTotalPrice(ArrayList<Ticket> ticketsFromVoucher) {
    PurchaseTariffFragment purchase = (PurchaseTariffFragment) getSupportFragmentManager().findFragmentByTag("PANTALLAS TARIFAS");
    if (purchase != null) {
      purchase.calculateTotal(ticketsFromVoucher);
    }
  }

  public boolean isTimerFinished() {
    return isTimerFinished;
  }
}
