/*
 * Shows a dialog that asks whether to buy or reserve, and reports the choice to a
 * BuyOrReserveListener. A caller builds it with newInstance, passing the listener and whether
 * reserving is allowed, then adds it through the custom show method. onCreateView inflates the
 * layout and binds the views and click handlers. onViewCreated hides the reserve option when
 * reserves are not accepted. Every button first dismisses the dialog; the buy and reserve buttons
 * then call the listener.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseDialogFragment;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class SelectPurchaseOrReserveDialogFragment extends BaseDialogFragment {


    @BindView(R.id.lab_reserve)
    TextView mLabReserve;
    private BuyOrReserveListener buyOrReserveListener;

    public static final String TAG = "dialog_fragment_reserve_type_selection";

    /**
     * Adds the dialog with a plain add-and-commit. If the manager has already saved its state,
     * commit throws IllegalStateException; that exception is only logged, and the dialog does not
     * appear.
     */
    public void show(final FragmentManager manager, final String tag) {
        try {
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (final IllegalStateException e) {
            Log.d("SelectuPurchaseDialog", "Exception", e);
        }
    }

    /**
     * Defaults to false, so an instance built without newInstance hides the reserve label.
     */
    private boolean acceptReserves;

    /**
     * The listener and flag are assigned to plain fields, not to fragment arguments, so they live
     * only in this instance.
     */
    public static SelectPurchaseOrReserveDialogFragment newInstance(BuyOrReserveListener listener, boolean acceptReserves) {
        SelectPurchaseOrReserveDialogFragment dialog = new SelectPurchaseOrReserveDialogFragment();
        dialog.buyOrReserveListener = listener;
        dialog.acceptReserves = acceptReserves;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area, so the inflated layout alone fills the
        // window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_purchase_or_reserve, container, false);
        // Binding must follow inflation, so that mLabReserve and the @OnClick handlers are
        // attached before onViewCreated reads mLabReserve.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!acceptReserves) mLabReserve.setVisibility(View.GONE);

        // A touch outside the window closes the dialog. The transparent window background lets the
        // layout's own shape show instead of the default dialog frame.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @OnClick(R.id.lab_buy)
    void onBuyClick() {
        // The listener is skipped when null, for example after the system recreates the fragment.
        dismiss();
        if (buyOrReserveListener != null) buyOrReserveListener.onBuySelected();
    }

    @OnClick(R.id.lab_reserve)
    void onReserveClick() {
        // The dialog is dismissed before the callback, so the listener runs after the dismissal
        // has been requested.
        dismiss();
        if (buyOrReserveListener != null) buyOrReserveListener.onReserveSelected();
    }

    @OnClick(R.id.img_close)
    void onCloseClicked() {
        dismiss();
    }

    /**
     * Implemented by the caller. A buy tap calls onBuySelected, a reserve tap calls
     * onReserveSelected, and the close image calls neither.
     */
    public interface BuyOrReserveListener {
        void onReserveSelected();

        void onBuySelected();
    }
}
