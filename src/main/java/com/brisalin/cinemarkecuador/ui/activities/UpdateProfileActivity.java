/*
 * Chains three asynchronous steps to refresh a member's data. onCreate, on a fresh start only,
 * opens the theater chooser for a result. A positive result with data passes the city part of the
 * returned text to update; any other result finishes the screen. update builds a
 * LoyaltyMemberUpdate from the member values in SharedPreferencesHelper, the city and the stored
 * loyalty code, and sends it through Retrofit. A zero result code starts a login through the
 * shared LoginHelper, whose listener methods here end the flow. Every error path hides the loading
 * dialog, shows a toast and finishes without setting a result.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.LoyaltyMemberUpdate;
import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.domain.UpdateUser;
import com.brisalin.cinemarkecuador.loyalty.UserLoyaltyVerifier;
import com.brisalin.cinemarkecuador.module.LoginHelper;
import com.brisalin.cinemarkecuador.net.responses.CreateUserResponse;
import com.brisalin.cinemarkecuador.ui.activities.base.BaseActivityKt;
import com.brisalin.cinemarkecuador.ui.dialog.CheckerMail;
import com.brisalin.cinemarkecuador.util.AESCrypt;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forced data update for members the server marks "ACTi". The member picks city and favourite
 * theater again; the stored member data is sent with that preferred theater, then the member is
 * logged in again, and verifies the e-mail first when it is not verified yet (result 333). RESULT_OK
 * tells the caller to continue its login or purchase.
 */
public class UpdateProfileActivity extends BaseActivityKt implements Callback<CreateUserResponse>, LoginHelper.DoLoginListener {

    /**
     * Request code for the theater chooser, kept apart from VerifyEmailActivity.REQUEST_CODE in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_THEATER = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation so the chooser is not opened twice; its result still comes back
        // here.
        if (savedInstanceState == null) {
            // The extra makes the chooser return "city,theater" instead of going on to login.
            Bundle args = new Bundle();
            args.putBoolean(ChooseFavTheaterActivity.PARAM_FROM_UPDATE_dATA, true);
            IntentHelper.goToChooseFavTheaters(this, args, REQUEST_CODE_THEATER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_THEATER) {
            if (resultCode == RESULT_OK && data != null) {
                // Only the text before the first comma is used; for example "C1,12" gives "C1".
                String city = data.getStringExtra(ChooseFavTheaterActivity.PARAM_FROM_UPDATE_dATA).split(",")[0];
                update(city);
            } else {
                finish();
            }
        } else if (requestCode == VerifyEmailActivity.REQUEST_CODE) {
            // The verification result goes to UserLoyaltyVerifier together with this activity.
            UserLoyaltyVerifier.checkResult(requestCode, resultCode, this);
        }
    }

    private void update(String city) {
        // The dialog stays up until login succeeds, activation is requested, or an error ends the
        // screen.
        showLoading(getString(R.string.msg_progress_updating_data));
        LoyaltyMemberUpdate loyaltyMemberUpdate = new LoyaltyMemberUpdate();
        String document = SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_DOCUMENT);
        String name = SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_NAME);
        String lastname = SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_LASTNAME);
        String clubId = SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_CLUB_ID);
        loyaltyMemberUpdate.setMemberId(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MEMBER_ID));
        // With no stored club id the club is 3; otherwise the stored text is parsed, for example
        // "5" gives 5.
        loyaltyMemberUpdate.setClubID(clubId != null ? Integer.parseInt(clubId) : 3);
        loyaltyMemberUpdate.setFirstName(name);
        loyaltyMemberUpdate.setLastName(lastname);
        // Joined with one space, so "A" and "B" give "A B"; a missing part shows as the text
        // "null".
        loyaltyMemberUpdate.setFullName(name + " " + lastname);
        // As in the profile edit, the document replaces the "ACTi" mark in address line 1.
        loyaltyMemberUpdate.setAddress1(document);
        loyaltyMemberUpdate.setNationalID(document);
        loyaltyMemberUpdate.setGender(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_GENDER));
        loyaltyMemberUpdate.setDateOfBirth(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_BIRTHDATE));
        loyaltyMemberUpdate.setMemberLevelId(SharedPreferencesHelper.loadInt(SharedPreferencesHelper.PARAM_USER_MEMBER_LEVEL_ID));
        loyaltyMemberUpdate.setMemberLogin(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_MAIL));
        try {
            // If decryption throws, the trace is printed, the password stays unset, and the
            // request is still sent.
            loyaltyMemberUpdate.setPassword(AESCrypt.decrypt(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_PASSWORD)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chosen city is sent as the suburb.
        loyaltyMemberUpdate.setSuburb(city);
        // The chooser stored the chosen theater's loyalty code, as sign-up reads it.
        String loyaltyCode = SharedPreferencesHelperAppSettings.loadString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_LOYALTY);
        if (loyaltyCode != null && !loyaltyCode.isEmpty()) {
            // Only the first code of the comma-separated list is used, for example "104,210" gives
            // 104; with nothing stored, the preferred complex is left unset.
            loyaltyMemberUpdate.setPreferredComplex(Integer.parseInt(loyaltyCode.split(",")[0]));
        }

        UpdateUser user = new UpdateUser();
        user.setLoyaltyMember(loyaltyMemberUpdate);
        user.setUserSessionId(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_USER_SESSION));
        user.setOptionalClientId("203.0.113.211");
        // The reply arrives in onResponse or onFailure below.
        getRetrofit().updateUser("YOUR_API_TOKEN", Util.getUrlUpdateUser(), user).enqueue(this);
    }

    @Override
    public void onResponse(Call<CreateUserResponse> call, Response<CreateUserResponse> response) {
        // Only a body whose result is 0 counts as success; a missing body or any other result code
        // goes to showError.
        if (response.body() != null && response.body().getResult() == 0) {
            // Logging in again refreshes the stored member, which no longer carries the mark.
            getMLoginHelper().doLogin(this, null);
        } else {
            showError();
        }
    }

    @Override
    public void onFailure(Call<CreateUserResponse> call, Throwable t) {
        showError();
    }

    @Override
    public void onLoginSuccess() {
        // This is the only path that gives the caller RESULT_OK.
        dismissLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailure(int code) {
        showError();
    }

    @Override
    public void onActivateUser(MemberActivate activeInfo) {
        dismissLoading();
        // The dialog is hidden before CheckerMail takes over with the activation info; the screen
        // stays open for the verification result.
        CheckerMail.execute(this, activeInfo);
    }

    /**
     * Finishes without a result, so the caller gets RESULT_CANCELED.
     */
    private void showError() {
        dismissLoading();
        Toast.makeText(getApplicationContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
        finish();
    }
}
