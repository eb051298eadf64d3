/*
 * Shows saved credit cards in a RecyclerView, one item_card row per CreditCard, and tracks which
 * card is selected through each card's selected flag. onBindViewHolder fills a row, then sets what
 * is visible based on whether the card is pending and whether the list serves the pay form. Row
 * taps toggle the checkbox. The checkbox handler rewrites the selected flag of every card in the
 * shared list, redraws, and in pay-form mode passes the card to OnCheckListener. The shared onBind
 * flag keeps checkbox changes made during binding from counting as user choices.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.CreditCard;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.TextViewBold;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.itemViewHolder> {

    /**
     * When false, tapping the row panel does nothing; the checkbox itself still reacts to taps.
     */
    private boolean hasOnClick;
    /**
     * The caller's list object; the check handler changes its cards' selected flags in place, and
     * getmCardList returns this same reference.
     */
    private ArrayList<CreditCard> mCardList;
    private Context mContext;
    /**
     * True only while onBindViewHolder runs, so the setChecked calls made there reach
     * onCheckedChanged but are ignored.
     */
    private boolean onBind;
    private OnCheckListener onCheckListener;
    private OnClickItemListener callBack;
    /**
     * Pay-form mode shows checkboxes on non-pending cards, hides the verify label and the delete
     * icon, and is the only mode that reports checks to onCheckListener.
     */
    private boolean isCalledFormPayForm;
    /**
     * May be null; in pay-form mode, the card whose checkbox starts checked, matched by number and
     * token id.
     */
    private CreditCard selectedCardToPay;

    public CardsAdapter(Context context, ArrayList<CreditCard> cardList, boolean hasOnClick, boolean isCalledFormPayForm, CreditCard selectedCardToPay, OnCheckListener callback) {
        mContext = context;
        this.hasOnClick = hasOnClick;
        mCardList = cardList;
        this.isCalledFormPayForm = isCalledFormPayForm;
        this.selectedCardToPay = selectedCardToPay;
        this.onCheckListener = callback;
    }

    /**
     * Optional; until this is called, taps on options, verify and delete are ignored.
     */
    public void setListener(OnClickItemListener callback){
        callBack = callback;
    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void updateCards(ArrayList<CreditCard> cardList) {
        mCardList = cardList;
        notifyDataSetChanged();
    }

    public ArrayList<CreditCard> getmCardList() {
        return mCardList;
    }

    @NonNull
    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false);
        // Every holder gets the single OnCheckListener given to the constructor.
        return new itemViewHolder(view, onCheckListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final itemViewHolder holder, final int position) {
        final CreditCard currentCard = mCardList.get(position);

        // Raised before any setChecked below so the holder's handler skips these programmatic
        // changes; lowered again at the end of the method.
        onBind = true;
        holder.mLabCardName.setText(mContext.getString(R.string.lab_card_owner, currentCard.getName()));
        holder.mLabCardNumber.setText(currentCard.getMaskedNumber());
        // Pay-form mode may override this state below; otherwise the checkbox is hidden further
        // down.
        holder.mChkCardSelected.setChecked(currentCard.isSelected());
        setTradeMark(currentCard.getPaymentMethod(), holder.mImgCard);

        // Toggling here fires onCheckedChanged with onBind false, so a panel tap goes through the
        // same selection logic as tapping the checkbox.
        holder.mPanelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasOnClick)
                    if (holder.mChkCardSelected.isChecked())
                        holder.mChkCardSelected.setChecked(false);
                    else
                        holder.mChkCardSelected.setChecked(true);
            }
        });

        // Holders are reused, so the tag is reset on every bind; the check handler reads the card
        // back from it.
        holder.mChkCardSelected.setTag(currentCard);

        holder.mLabUnverified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "Verify Card", Toast.LENGTH_SHORT).show();

            }
        });

        // The position captured at bind time is passed on as the index into mCardList.
        holder.mImgOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null)
                    callBack.onClickOption(position);
            }
        });

        holder.mLabVerified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onClickVerifyCard(position);
            }
        });

        holder.mImgCardDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onClickDeleteCard(position);
            }
        });

        // Warning, unverified label, options and verify are shown only for pending cards.
        if (currentCard.isPending()) {
            holder.mLabUnverified.setVisibility(View.VISIBLE);
            holder.mImgWarning.setVisibility(View.VISIBLE);
            holder.mImgOptions.setVisibility(View.VISIBLE);
            holder.mLabVerified.setVisibility(View.VISIBLE);
        } else {
            holder.mLabUnverified.setVisibility(View.GONE);
            holder.mImgWarning.setVisibility(View.GONE);
            holder.mImgOptions.setVisibility(View.GONE);
            holder.mLabVerified.setVisibility(View.GONE);
        }

        // Hidden by default on every bind because holders are recycled; only the pay-form branch
        // below shows it.
        holder.mChkCardSelected.setVisibility(View.GONE);

        // Example: in pay-form mode, a non-pending card with the same number and token id as
        // selectedCardToPay is shown checked, and any other non-pending card is shown unchecked; a
        // pending card keeps the checkbox hidden.
        if (isCalledFormPayForm && !currentCard.isPending()) {
            holder.mChkCardSelected.setVisibility(View.VISIBLE);
            holder.mChkCardSelected.setChecked(false);
            // A null selectedCardToPay short-circuits here, so no card starts checked.
            if (selectedCardToPay != null && selectedCardToPay.getNumber().equals(currentCard.getNumber()) &&
                    selectedCardToPay.getCreditCardTokenId().equals(currentCard.getCreditCardTokenId()))
                holder.mChkCardSelected.setChecked(true);
            holder.mLabVerified.setVisibility(View.GONE);
            holder.mImgCardDelete.setVisibility(View.GONE);
        } else if (isCalledFormPayForm && currentCard.isPending()) {
            holder.mLabVerified.setVisibility(View.GONE);
            holder.mImgCardDelete.setVisibility(View.GONE);
        }
        onBind = false;
    }

    /**
     * Maps a payment-method code to a brand drawable loaded through Picasso: for example "mc"
     * gives ic_mastercard, and any code not listed, such as "xx", gives ic_invalid_card. ID must
     * be non-null, because a switch on a null String throws NullPointerException.
     */
    public static void setTradeMark(String ID, ImageView mImgCardTrademark) {
        switch (ID) {
            case "ax":
                Picasso.get().load(R.drawable.ic_amex).into(mImgCardTrademark);
                break;
            case "vi":
                Picasso.get().load(R.drawable.ic_visa).into(mImgCardTrademark);
                break;
            case "mc":
                Picasso.get().load(R.drawable.ic_mastercard).into(mImgCardTrademark);
                break;
            case "dc":
                Picasso.get().load(R.drawable.cio_ic_discover).into(mImgCardTrademark);
                break;
            case "di":
                Picasso.get().load(R.drawable.ic_diners).into(mImgCardTrademark);
                break;
            default:
                Picasso.get().load(R.drawable.ic_invalid_card).into(mImgCardTrademark);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mCardList.size();
    }

    /**
     * A non-static inner class, so it reads the adapter's onBind, mCardList and
     * isCalledFormPayForm and can call notifyDataSetChanged.
     */
    class itemViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        @BindView(R.id.lab_card_name)
        TextView mLabCardName;
        @BindView(R.id.lab_card_number)
        TextView mLabCardNumber;
        @BindView(R.id.img_card)
        ImageView mImgCard;
        @BindView(R.id.ic_card_delete)
        ImageView mImgCardDelete;
        @BindView(R.id.ic_warning)
        ImageView mImgWarning;
        @BindView(R.id.chk_card_selected)
        CheckBox mChkCardSelected;
        @BindView(R.id.panel_card)
        ConstraintLayout mPanelCard;
        @BindView(R.id.lab_unverified)
        TextView mLabUnverified;
        @BindView(R.id.lab_verified)
        TextViewBold mLabVerified;
        @BindView(R.id.img_options)
        ImageView mImgOptions;


        /**
         * The adapter's check listener; called only in pay-form mode.
         */
        OnCheckListener onCheckListener;

        itemViewHolder(@NonNull View itemView, OnCheckListener callback) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mChkCardSelected.setOnCheckedChangeListener(this);
            onCheckListener = callback;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Ignores changes made by setChecked while a row is being bound.
            if (!onBind) {
                CreditCard creditCard = (CreditCard) buttonView.getTag();

                // If the tapped card has no CVV, a card matches when its masked number and name
                // are equal; otherwise full number, CVV and name must all be equal. Matching cards
                // become selected and all others are cleared. isChecked is not read, so unchecking
                // also marks the tagged card selected.
                for (CreditCard card : mCardList) {
                    if (creditCard.getCvv() == null) {
                        if (card.getMaskedNumber().equals(creditCard.getMaskedNumber())
                                && card.getName().equals((creditCard.getName()))) {
                            card.setSelected(true);
                        } else
                            card.setSelected(false);
                    } else if (card.getNumber().equals(creditCard.getNumber())
                            && card.getCvv().equals(creditCard.getCvv())
                            && card.getName().equals((creditCard.getName()))) {
                        card.setSelected(true);
                    } else {
                        card.setSelected(false);
                    }
                }
                // Rebinds all rows so the checkboxes show the new flags; onBind keeps that rebind
                // from re-entering this handler.
                notifyDataSetChanged();

                // Only pay-form mode forwards the card, so onCheckListener must be non-null there.
                if (isCalledFormPayForm)
                    onCheckListener.onClickChecked(creditCard);
            }
        }
    }

    /**
     * Receives the card taken from the checkbox tag after the selection flags have been updated.
     */
    public interface OnCheckListener {
        void onClickChecked(CreditCard creditCard);
    }

    /**
     * Each position is the row index captured when that row was last bound.
     */
    public interface OnClickItemListener {
        void onClickOption(Integer position);
        void onClickDeleteCard(Integer position);
        void onClickVerifyCard(Integer position);
    }
}
