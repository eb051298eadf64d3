package com.brisalin.cinemarkecuador.ui.dialog;

/**
 * Base of the dialogs of this package; it is the application's dialog base.
 */
public class BaseDialogFragment extends com.brisalin.cinemarkecuador.ui.fragments.base.BaseDialogFragment {

    public BaseDialogFragment() {
    }
}
