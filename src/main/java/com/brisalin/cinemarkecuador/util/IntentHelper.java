/*
 * Static navigation helpers that build explicit Intents for the app's screens and start them from
 * the given Activity. Each goTo… method funnels into launchIntent, which is fire-and-forget, or
 * launchIntentWithResult, which uses startActivityForResult so the caller's onActivityResult
 * receives the given request code. A flags value of -1 leaves the Intent's flags untouched, and a
 * non-null Bundle is copied into the extras. Some helpers also finish the calling Activity.
 * goToURL and goToLocationSettings open external targets through implicit intents.
 */
package com.brisalin.cinemarkecuador.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl;
import com.brisalin.cinemarkecuador.ui.activities.AccumulateEightActivity;
import com.brisalin.cinemarkecuador.ui.activities.ActivityFormatInformation;
import com.brisalin.cinemarkecuador.ui.activities.ActivityPolicyDataManagement;
import com.brisalin.cinemarkecuador.ui.activities.AddCreditCardActivity;
import com.brisalin.cinemarkecuador.ui.activities.ChangeFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.ChangeTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.ChooseCityActivity;
import com.brisalin.cinemarkecuador.ui.activities.ChooseFavTheaterActivity;
import com.brisalin.cinemarkecuador.ui.activities.CitySelectionActivity;
import com.brisalin.cinemarkecuador.ui.activities.DetailPromotionActivity;
import com.brisalin.cinemarkecuador.ui.activities.FormatsActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyCardsActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewFilmDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewLoginActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewPurchaseActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewSignUpActivity;
import com.brisalin.cinemarkecuador.ui.activities.NewTheaterDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.PayConcessionsActivity;
import com.brisalin.cinemarkecuador.ui.activities.PaymentDetailActivity;
import com.brisalin.cinemarkecuador.ui.activities.TrailerActivity;
import com.brisalin.cinemarkecuador.ui.activities.UpdateProfileActivity;
import com.brisalin.cinemarkecuador.ui.activities.VerifyEmailActivity;
import com.brisalin.cinemarkecuador.ui.activities.WelcomeActivity;

import io.card.payment.CardIOActivity;

public class IntentHelper {

    public static void goToPayConcessions(Activity activity, Bundle args) {
        launchIntent(activity, PayConcessionsActivity.class, -1, args);
    }

    public static void goToMainActivity(Activity activity) {
        // If HomeActivity is already in the task, the activities above it are cleared and the
        // existing instance receives the intent through onNewIntent instead of being recreated;
        // the caller is then finished.
        launchIntent(activity, HomeActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.finish();
    }

    public static void goToTermsAndConditions(Activity activity, Bundle args) {
        launchIntent(activity, ActivityPolicyDataManagement.class, -1, args);
    }

    public static void goToAccumalatePoint(Activity activity) {
        launchIntent(activity, AccumulateEightActivity.class);
    }

    public static void goToFilmDetails(Activity activity, Bundle args) {
        launchIntent(activity, NewFilmDetailActivity.class, -1, args);
    }

    public static void goToFormats(Activity activity, Bundle args) {
        launchIntent(activity, FormatsActivity.class, -1, args);
    }

    public static void goToFormatInfo(Activity activity, Bundle args) {
        launchIntent(activity, ActivityFormatInformation.class, -1, args);
    }

    public static void goToFavTheaters(Activity activity, Bundle args) {
        launchIntent(activity, ChangeFavTheaterActivity.class, -1, args);
    }

    public static void goToPurchaseActivityFromMyReserves(Activity activity, Bundle args) {
    }

    public static void goToNewLogin(Activity activity, Bundle args) {
        // The caller is finished first and the login screen started after, so the caller does not
        // stay behind login on the back stack.
        activity.finish();
        launchIntent(activity, NewLoginActivity.class, -1, args);
    }

    /**
     * The caller stays alive and gets the login result under reqCode.
     */
    public static void goToNewLogin(Activity activity, Bundle args, int reqCode) {
        launchIntentWithResult(activity, NewLoginActivity.class, args, reqCode, -1);
    }

    /**
     * Configures card.io to suppress manual entry, keep the app theme, hide its logo and skip the
     * cardholder name. A Bundle keeps the last value put for a key, so EXTRA_REQUIRE_CVV ends up
     * false.
     */
    public static void openCardScanner(Activity activity, int reqCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        bundle.putBoolean(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
        bundle.putBoolean(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        bundle.putBoolean(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        bundle.putBoolean(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        bundle.putBoolean(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false);
        launchIntentWithResult(activity, CardIOActivity.class, bundle, reqCode, -1);
    }

    public static void goToTrailerActivity(Activity activity, Bundle args) {
        launchIntent(activity, TrailerActivity.class, -1, args);
    }

    public static void goToTheaterDetail(Activity activity, Bundle args) {
        launchIntent(activity, NewTheaterDetailActivity.class, -1, args);
    }

    public static void goToAddCardActivity(Activity activity, int requestCode, Bundle args) {
        launchIntentWithResult(activity, AddCreditCardActivity.class, args, requestCode, -1);
    }

    /**
     * The member travels as a Parcelable under "key_member", and the fixed request code 333 is
     * what the caller's onActivityResult must check.
     */
    public static void goToVerifyAccount(Activity activity, MemberActivate memberActivate) {
        Bundle args = new Bundle();
        args.putParcelable("key_member", memberActivate);
        launchIntentWithResult(activity, VerifyEmailActivity.class, args, 333, -1);
    }

    public static void goToCitySelectionActivity(Activity activity, int reqCode) {
        launchIntentWithResult(activity, CitySelectionActivity.class, reqCode);
    }

    public static void goToSignUp(Activity activity, Bundle args) {
        launchIntent(activity, NewSignUpActivity.class, -1, args);
    }

    public static void goToSignUp(Activity activity, Bundle args, int reqCode) {
        launchIntentWithResult(activity, NewSignUpActivity.class, args, reqCode, -1);
    }

    /**
     * Unlike goToNewLogin, the caller is finished after the launch.
     */
    public static void goToWelcomeScreen(Activity activity, Bundle args) {
        launchIntent(activity, WelcomeActivity.class, -1, args);
        activity.finish();
    }

    public static void goToChooseFavTheaters(Activity activity, Bundle args) {
        launchIntent(activity, ChooseFavTheaterActivity.class, -1, args);
    }

    public static void goToChooseFavTheaters(Activity activity, Bundle args, int reqCode) {
        launchIntentWithResult(activity, ChooseFavTheaterActivity.class, args, reqCode, -1);
    }

    public static void goToChooseCity(Activity activity, Bundle args, int reqCode) {
        launchIntentWithResult(activity, ChooseCityActivity.class, args, reqCode, -1);
    }

    public static void goToUpdateData(Activity activity, int reqCode) {
        launchIntentWithResult(activity, UpdateProfileActivity.class, reqCode);
    }

    public static void gotoChangeTheater(Activity activity, Bundle args, int reqCode) {
        launchIntentWithResult(activity, ChangeTheaterActivity.class, args, reqCode, -1);
    }

    public static void goToMyCards(Activity activity, Bundle args, int reqCode) {
        launchIntentWithResult(activity, MyCardsActivity.class, args, reqCode, -1);
    }

    public static void goToPromotionDetailActivity(Activity activity, Bundle args) {
        launchIntent(activity, DetailPromotionActivity.class, -1, args);
    }

    /**
     * The receiving screen must read the PaymentUrl as a Serializable under the same "payment_url"
     * key.
     */
    public static void goToPseDetailActivity(Activity activity, PaymentUrl paymentUrl) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("payment_url", paymentUrl);
        launchIntent(activity, PaymentDetailActivity.class, -1, bundle);
    }

    public static void goToNewPurchaseActivity(Activity activity, Bundle args) {
        launchIntent(activity, NewPurchaseActivity.class, args);
    }

    /**
     * Uri.parse does not validate the string; if no installed app handles the URI, startActivity
     * throws ActivityNotFoundException.
     */
    public static void goToURL(Activity activity, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    public static void goToLocationSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * Defaults to flags -1 and no extras.
     */
    public static <T> void launchIntent(Activity activity, Class<T> cls) {
        launchIntent(activity, cls, -1, null);
    }

    public static <T> void launchIntent(Activity activity, Class<T> cls, int flags) {
        launchIntent(activity, cls, flags, null);
    }

    private static <T> void launchIntent(Activity activity, Class<T> cls, Bundle args) {
        launchIntent(activity, cls, -1, args);
    }

    /**
     * setFlags replaces every flag on the Intent, so 0 would clear them while -1 skips the call.
     * Home's CLEAR_TOP|SINGLE_TOP is a positive value and is applied.
     */
    public static <T> void launchIntent(Activity activity, Class<T> cls, int flags, Bundle args) {
        Intent intent = new Intent(activity, cls);
        if (flags >= 0) {
            intent.setFlags(flags);
        }
        if (args != null) {
            intent.putExtras(args);
        }
        activity.startActivity(intent);
    }

    private static <T> void launchIntentWithResult(Activity activity, Class<T> cls, int requestCode) {
        launchIntentWithResult(activity, cls, null, requestCode, -1);
    }

    /**
     * Being private, it is called only from this class, and every call passes -1, so flags are
     * never set on result launches.
     */
    private static <T> void launchIntentWithResult(Activity activity, Class<T> cls, Bundle args, int requestCode, int flags) {
        Intent intent = new Intent(activity, cls);
        if (args != null) {
            intent.putExtras(args);
        }
        if (flags >= 0) {
            intent.setFlags(flags);
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
