package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Activity;

import com.brisalin.cinemarkecuador.domain.MemberActivate;
import com.brisalin.cinemarkecuador.util.IntentHelper;

/**
 * Sends a member whose e-mail is not verified yet to the verification screen. The caller gets the
 * outcome as request 333.
 */
public class CheckerMail {

    private CheckerMail() {
    }

    public static void execute(Activity activity, MemberActivate memberActivate) {
        IntentHelper.goToVerifyAccount(activity, memberActivate);
    }
}
