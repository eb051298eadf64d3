/*
 * Offers a choice between buying and reserving tickets and passes the tap to a
 * BuyOrReserveListener. The factories store the listener and options straight in fields rather
 * than in the arguments bundle, so a copy rebuilt by the system has none of them. onViewCreated
 * wires both labels to onClick. It then uses the flags, the film's opening date and a stored card
 * flag to decide whether the reserve option is hidden, shown disabled with an explanatory label,
 * or left active.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Film;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseDialogFragment;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;

/**
 * Diálogo para seleccionar entre comprar o reservar
 */
public class ReserveTypeSelectionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG ="dialog_fragment_reserve_type_selection";

    private BuyOrReserveListener buyOrReserveListener;
    /**
     * Chooses which set of rules onViewCreated applies; mFilm is read only when this is true.
     */
    private boolean isVista;
    private Film mFilm;
    private boolean acceptReserves;

    /**
     * Consturctor del Diálogo de seleccion de ticket
     */
    public static ReserveTypeSelectionDialogFragment newInstance(
            BuyOrReserveListener buyOrReserveListener, boolean acceptReserves) {
        ReserveTypeSelectionDialogFragment dialog = new ReserveTypeSelectionDialogFragment();
        dialog.buyOrReserveListener = buyOrReserveListener;
        dialog.acceptReserves = acceptReserves;
        return dialog;
    }

    /**
     * Use this factory when isVista is true, because the date rules then read mFilm; the shorter
     * factory leaves isVista false and mFilm null.
     */
    public static ReserveTypeSelectionDialogFragment newInstance(
            BuyOrReserveListener buyOrReserveListener, boolean acceptReserves, boolean isVista, Film mFilm) {
        ReserveTypeSelectionDialogFragment dialog = new ReserveTypeSelectionDialogFragment();
        dialog.buyOrReserveListener = buyOrReserveListener;
        dialog.isVista = isVista;
        dialog.mFilm = mFilm;
        dialog.acceptReserves = acceptReserves;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialog_buy_or_reserve, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system, the dialog has lost its listener and closes.
        if (buyOrReserveListener == null) {
            dismiss();
            return;
        }

        TextView labBuy = (TextView) view.findViewById(R.id.lab_buy);
        TextView labInfoReserveDisabled = (TextView) view.findViewById(R.id.lab_info_reserve_disabled);
        labBuy.setOnClickListener(this);

        TextView labReserve = (TextView) view.findViewById(R.id.lab_reserve);
        labReserve.setOnClickListener(this);

        // Records whether the user has a stored card; without one, reserving is hidden wherever it
        // would otherwise be allowed.
        boolean hasCard = SharedPreferencesHelper.loadBoolean("com.android.android.hasCard");

        // Outside the isVista case, reserving is either active or hidden: it is hidden when
        // reserves are not accepted or no card is stored.
        if(!isVista) {
            if(!acceptReserves) {
                labReserve.setVisibility(View.GONE);
            } else if(!hasCard) {
                labReserve.setVisibility(View.GONE);
            }
        } else {
            // With isVista the opening date is checked first, and a presale film never offers
            // reserving, whatever the flags say.
            if(mFilm.getOpeningDate() != null) {
                if(DateUtils.isPresale(mFilm.getOpeningDate())) {
                    labReserve.setVisibility(View.GONE);
                } else {
                    // Here a refusal of reserves is explained rather than hidden: the info label
                    // appears and the option is grayed and disabled. Example: acceptReserves false
                    // with hasCard false shows the disabled option with the label, since the card
                    // check is never reached.
                    if(!acceptReserves) {
                        labInfoReserveDisabled.setVisibility(View.VISIBLE);
                        labReserve.setTextColor(this.getResources().getColor(R.color.gray));
                        labReserve.setEnabled(false);
                    } else if(!hasCard) {
                        labReserve.setVisibility(View.GONE);
                    }
                }
            } else {
                // A film with no opening date is handled like one that is not in presale.
                if(!acceptReserves) {
                    labInfoReserveDisabled.setVisibility(View.VISIBLE);
                    labReserve.setTextColor(this.getResources().getColor(R.color.gray));
                    labReserve.setEnabled(false);
                } else if(!hasCard) {
                    labReserve.setVisibility(View.GONE);
                }
            }
        }

        // A touch outside cancels the choice, and the transparent window lets only the layout's
        // own background show.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Only reports the choice; the dialog stays open, so closing it is left to the listener.
        switch (v.getId()){
            case R.id.lab_buy:
                buyOrReserveListener.onBuySelected();
                break;
            case R.id.lab_reserve:
                buyOrReserveListener.onReserveSelected();
                break;
        }
    }

    public interface BuyOrReserveListener{
        void onBuySelected();
        void onReserveSelected();
    }
}
