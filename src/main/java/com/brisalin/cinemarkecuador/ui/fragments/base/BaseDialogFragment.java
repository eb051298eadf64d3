package com.brisalin.cinemarkecuador.ui.fragments.base;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of all DialogFragment added to the application
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Set true in onResume and false in onPause. It chooses between commit() and the state-loss
     * forms, because commit() throws after state has been saved.
     */
    private boolean fragmentIsVisible;

    private boolean fragmentIsAttached;

    public BaseDialogFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentIsAttached = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentIsVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentIsVisible = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentIsAttached = false;
    }

    /**
     * Shows a dialog fragment on top of this one.
     *
     * @param dialog the dialog to show.
     */
    protected final void showDialogOnTop(final DialogFragment dialog) {
        if (!fragmentIsAttached) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(dialog, null);
        // The plain commit is used only while resumed. When not attached, no transaction is
        // built, and the dialog is not shown.
        if (fragmentIsVisible) {
            transaction.commit();   // fragment is resumed
        } else if (fragmentIsAttached) {
            transaction.commitAllowingStateLoss();   // fragment is attached but not resumed
        }
    }

    /**
     * Dismisses a dialog fragment, allowing state loss when this fragment is not resumed.
     *
     * @param dialog the dialog to dismiss.
     */
    protected final void dismissDialogOnTop(DialogFragment dialog) {
        // Dismissing also commits a transaction, so the same resumed check applies here.
        if (fragmentIsVisible) {
            dialog.dismiss();
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }
}
