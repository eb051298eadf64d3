package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.CreditCard;
import com.brisalin.cinemarkecuador.mapper.CreditCardMapper;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.CardsAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.DeleteCardDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.ui.dialog.OptionCardDialogFragment;
import com.brisalin.cinemarkecuador.ui.dialog.VerifyPaymentezDialogFragment;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.TextViewBold;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SwipeController;
import com.brisalin.cinemarkecuador.util.SwipeControllerActions;
import com.brisalin.cinemarkecuador.util.Util;
import com.garnolix.ckc.CmkCore;
import com.garnolix.ckc.tokenization.PaymentezHelper;
import com.garnolix.ckc.tokenization.domain.Card;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Este activity muestra lista de tarjetas de crédito que estén vinculadas a usuario.
 */

public class MyCardsActivity extends NewBaseActivity implements NoInternetConnection.noInternetConnection, CardsAdapter.OnCheckListener {

    /**
     * Intent extra keys shared with the screens that open this activity or read its result.
     */
    public static final String IS_CALLED_FROM_PAY_FORM = "is_called_from_pay_form";
    public static final String SELECTED_CARD_TO_PAY = "selected_card_to_pay";
    public static final String PARAM_LIST_CARDS = "user.list.cards";
    /**
     * True only when the card list arrived through the intent. It is passed to the adapter and
     * turns off swipe-to-delete.
     */
    private boolean hasOnItemClick;
    public static final int SELECT_TOKENIZED_CARD = 203;


    @BindView(R.id.recycler_my_cards)
    RecyclerView mRecyclerMyCards;
    @BindView(R.id.lab_add_card)
    TextViewBold mLabAdd;
    @BindView(R.id.lab_select)
    TextView mLabSelect;

    @BindView(R.id.lab_no_cards)
    TextViewBold mLabNoCards;

    @BindView(R.id.lab_verify_message)
    TextViewBold lab_verify_message;

    @BindView(R.id.icon_my_card)
    ImageView mCardIcon;

    public static final int SELECT_CARD = 202;
    CardsAdapter cardsAdapter;
    ArrayList<CreditCard> cards = new ArrayList<>();

    SwipeController swipeController;
    private PaymentezHelper paymentezHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.title_my_cards));
        // Must run before mLabSelect and mLabAdd are used below, or those fields are still null.
        ButterKnife.bind(this);

        paymentezHelper = CmkCore.getInstance().getPaymentezHelper();

        // obtenemos lista de tarjetas que vendrían por parametro (si es otro activity lo llama)
        boolean list_bundle = getIntent().getExtras() != null && getIntent().getExtras().getParcelableArrayList(PARAM_LIST_CARDS) != null;

        // A list passed in is shown as it is, with no request to Paymentez. Otherwise the select
        // label is hidden, the add label shown, and cards are fetched.
        if (list_bundle) {
            cards = getIntent().getExtras().getParcelableArrayList(PARAM_LIST_CARDS);
            hasOnItemClick = true;
        } else {
            mLabSelect.setVisibility(View.GONE);
            mLabAdd.setVisibility(View.VISIBLE);
            queryCards();
        }

        // The fetch callback calls cardsAdapter, which is created here, so that callback has to
        // arrive after this returns.
        initViews();


    }

    /**
     * Consulta de tarjetas desde la lista vinculada al usuario.
     */
    private void queryCards() {
        showLoading(getString(R.string.query_cards));

        String uid = SharedPreferencesHelper.loadString("com.android.android.member_id");

        // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
        paymentezHelper.getCards(uid, true, (creditCardTokens) -> {
            dismissLoading();
            if (creditCardTokens.isEmpty()) {
                showCardsEmptyMessage();
            } else {
                // Si lista devuelta desde Paymentez, es diferente de vacío entonces llenamos lista en adaptador.
                mRecyclerMyCards.setVisibility(View.VISIBLE);
                mLabNoCards.setVisibility(View.GONE);
                mCardIcon.setVisibility(View.GONE);
                setCreditCard(creditCardTokens);
                // Only runs for a non-empty result, so an empty list never shows the verify
                // message.
                validIfHasToShowLabVerifyMessage(creditCardTokens);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Shows the verify label only when every card is pending, the screen was opened from the pay
     * form, and the stored message is not empty.
     */
    private void validIfHasToShowLabVerifyMessage(List<Card> creditCardTokens) {
        //Si tiene algún una status diferente a pending, para (en caso para agregar tarjeta en formulario de pago)
        boolean hasVerifiedCards = false;
        for (Card card : creditCardTokens) {
            if (!card.is_pending()) {
                hasVerifiedCards = true;
                break;
            }
        }

        //Validamos si el activity fue llamado desde el formulario de pago
        boolean is_called_from_pay_form = false;
        if (getIntent().getExtras() != null) {
            is_called_from_pay_form = getIntent().getExtras().getBoolean(IS_CALLED_FROM_PAY_FORM);
        }

        //Si no tiene tarjetas verificadas y está llamando desde el formulario de pago, entonces obtenemos mensaje desde base data e imprimimos
        if (!hasVerifiedCards && is_called_from_pay_form) {
            // An empty message leaves the label hidden.
            String message = Util.getValueFromDatabase("verify_cards_message");
            if (!message.isEmpty()) {
                lab_verify_message.setVisibility(View.VISIBLE);
                lab_verify_message.setText(message);
            }
        }
    }

    /**
     * Si lista de tarjetas está vacía, se muestra imagen e información de aviso.
     */
    private void showCardsEmptyMessage() {
        mRecyclerMyCards.setVisibility(View.GONE);
        mLabNoCards.setVisibility(View.VISIBLE);
        mCardIcon.setVisibility(View.VISIBLE);
        //en caso la base de datos tenga el mensaje se lo actualiza
        String message = Util.getKeyFromDatabase("my_account_cards_empty_message");
        if (!message.isEmpty())
            mLabNoCards.setText(message);
    }

    /**
     * Actualiza adaptador de las tarjetas con datos obtenidos dela consulta
     */

    private void setCreditCard(final List<Card> listCards) {

        //Primero agregamos las tarjetas que han sido verificadas
        for (Card card : listCards) {
            // Verified cards go first and pending ones after, each group keeping its order: [P1,
            // V1, P2, V2] becomes [V1, V2, P1, P2]. Cards are appended to the existing list, so
            // callers clear it before fetching again.
            if (!card.is_pending())
                cards.add(mapperCreditCard(card));
        }

        //Posteriormete agregamos las tarjetas por verificar
        for (Card card : listCards) {
            if (card.is_pending())
                cards.add(mapperCreditCard(card));
        }

        cardsAdapter.updateCards(cards);
        dismissLoading();
    }

    private CreditCard mapperCreditCard(Card creditCard) {
        return CreditCardMapper.mapperCreditCardToken(creditCard);
    }

    /**
     * <p>Inicializa el adaptador con  opciones, bundle (en caso que sea avisado que una tarjeta fue seleccionada).
     * Se hace boolean is_called_from_pay_form = getIntent().getExtras().getBoolean(IS_CALLED_FROM_PAY_FORM), para validar si se debe
     * mostrar mensaje de seleccionar una tarjeta para realizar el respectiva pago.</p>
     * <p>Inicializa adaptador para que responda eventos de botones que actualicen la lista</p>
     * <p>Swipe para eliminar una tarjeta de la lista</p>
     */
    private void initViews() {

        boolean is_called_from_pay_form = false;
        if (getIntent().getExtras() != null) {
            is_called_from_pay_form = getIntent().getExtras().getBoolean(IS_CALLED_FROM_PAY_FORM);
        }

        CreditCard selected_card_to_pay = null;
        if (getIntent().getExtras() != null) {
            selected_card_to_pay = getIntent().getExtras().getParcelable(SELECTED_CARD_TO_PAY);
        }


        // The adapter gets this same cards list. Positions it reports are later used to index
        // cards.
        cardsAdapter = new CardsAdapter(this, cards, hasOnItemClick, is_called_from_pay_form, selected_card_to_pay, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerMyCards.setLayoutManager(layoutManager);
        mRecyclerMyCards.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources()
                .getDrawable(R.drawable.divider));
        mRecyclerMyCards.setAdapter(cardsAdapter);


        // Swipe-to-delete is only offered when this screen fetched the list itself, not when it
        // was opened to pick a card.
        if (!hasOnItemClick) {
            swipeController = new SwipeController(new SwipeControllerActions() {
                @Override
                public void onRightClicked(int position) {
                    showDeleteCardDialog(position);
                }
            }, this);


            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
            itemTouchHelper.attachToRecyclerView(mRecyclerMyCards);
        }

        // swipeController is only set when swipe was attached. This decoration redraws its buttons
        // on every frame.
        if (swipeController != null) {
            mRecyclerMyCards.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    swipeController.onDraw(c);
                }
            });
        }


        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerMyCards.addItemDecoration(dividerItemDecoration);

        cardsAdapter.setListener(new CardsAdapter.OnClickItemListener() {
            @Override
            public void onClickOption(Integer position) {
                showOptionDialog(position);
            }

            @Override
            public void onClickVerifyCard(Integer position) {
                showVerifyDialog(position);
            }

            @Override
            public void onClickDeleteCard(Integer position) {
                showDeleteCardDialog(position);
            }
        });
    }


    /**
     * Elimina tarjeta de la lisata mediante Paymentez y actualiza la lista del adaptador. Si lista esta vacía, entonces muestra mensaje vacío.
     *
     * @param adapterPosition posicion de la tarjeta en la lista a ser eliminada.
     */
    private void removeCard(int adapterPosition) {
        showLoading(getString(R.string.msg_delete_card));
        //el parametro recibido es la posicion en el adaptador
        CreditCard tokenCard = cardsAdapter.getmCardList().get(adapterPosition);
        String uid = SharedPreferencesHelper.loadString("com.android.android.member_id");
        paymentezHelper.deleteCard(uid, tokenCard.getCreditCardTokenId(), (isDeleted) -> {
            dismissLoading();
            if (isDeleted) {
                // A card is removed locally only after Paymentez confirms the deletion. On failure
                // the list stays as it is and a toast is shown.
                cards.remove(adapterPosition);
                cardsAdapter.updateCards(cards);
                if (cardsAdapter.getmCardList().size() == 0) {
                    //si tarjetas está vacía mostramos mensaje vacío.
                    showCardsEmptyMessage();
                }
            } else {
                Toast.makeText(MyCardsActivity.this, "Ha ocurrido un error intenta luego", Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Llama a AddCard mediante IntentHelper.
     */
    @OnClick(R.id.lab_add_card)
    void addCard() {
        // Request code 101 is the one onActivityResult checks.
        IntentHelper.goToAddCardActivity(MyCardsActivity.this, 101, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Cleared first because setCreditCard appends to cards.
            cards.clear();
            queryCards();
            if (data.getExtras().containsKey("param.card.added.successfully")) {
                Toast.makeText(this, getString(R.string.card_added), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.lab_select)
    void onSelectClick() {
        // Returns the first selected card. If none is selected, RESULT_OK is still sent, with a
        // null card.
        CreditCard selectedCard = null;
        ArrayList<CreditCard> list = cardsAdapter.getmCardList();
        for (CreditCard c : list) {
            if (c.isSelected()) {
                selectedCard = c;
                break;
            }
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("param.card.added", selectedCard);
        b.putParcelableArrayList("param.card.list", list);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_show_mycards;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    public void onRetryConnection() {
        // Retries the same fetch after a lost connection.
        queryCards();
    }

    public void showNoInternetDialog() {
        NoInternetConnection.newInstance(false).show(getSupportFragmentManager(), "dialog_no_internet");
    }

    //Mostramos dialogo de botón que contiene opción de realizar verificación de crédito o de eliminar crédito.
    private void showOptionDialog(int position) {
        FragmentManager fm = getSupportFragmentManager();
        OptionCardDialogFragment fragmentDialog = OptionCardDialogFragment.Companion.newInstance((dialog, which) -> {
            // 1 opens verification. Any other value opens the delete dialog.
            if (which == 1)
                showVerifyDialog(position);
            else
                showDeleteCardDialog(position);
        });
        fragmentDialog.show(fm, "fragment_alert");
    }

    /**
     * Crea el diálogo para confirmar la eliminación de la tarjeta.
     *
     * @param position la posición seleccionada de la lista.
     */
    private void showDeleteCardDialog(int position) {

        FragmentManager fm = getSupportFragmentManager();
        DeleteCardDialogFragment fragmentDialog = DeleteCardDialogFragment.Companion.newInstance(
                (which) -> {
                    // Only 1 confirms the deletion. Any other answer leaves the card in place.
                    if (which == 1) {
                        removeCard(position);
                    }
                }
        );
        fragmentDialog.show(fm, "fragment_delete_card");
    }

    /**
     * Crea el diálogo de validación de tarjeta.
     *
     * @param position la posición seleccionada de la lista.
     */
    private void showVerifyDialog(int position) {
        CreditCard card = cardsAdapter.getmCardList().get(position);
        // For payment method "di" the identification number identifies the card. All other methods
        // use the token id.
        String cardLocalId = card.getPaymentMethod().equals("di") ? card.getIdentificationNumber() : card.getCreditCardTokenId();

        VerifyPaymentezDialogFragment.Companion.newInstance(card.getPaymentMethod(), cardLocalId, (isVerified -> {
            // On success the list is cleared and fetched again to show the new status. On failure
            // the screen closes after the toast.
            if (isVerified) {
                cards.clear();
                queryCards();
            } else {
                Toast.makeText(MyCardsActivity.this, getString(R.string.msg_transaction_error_declined), Toast.LENGTH_LONG).show();
                finish();
            }
            return Unit.INSTANCE;
        })).show(getSupportFragmentManager(), "VerifyPaymentezDialogFragment");
    }

    @Override
    public void onClickChecked(CreditCard creditCardChecked) {

        boolean is_called_from_pay_form = false;
        if (getIntent().getExtras() != null) {
            is_called_from_pay_form = getIntent().getExtras().getBoolean(IS_CALLED_FROM_PAY_FORM);
        }

        // Checking a card returns it only when the screen was opened from the pay form. Otherwise
        // the check has no effect here.
        if (is_called_from_pay_form) {
            returnCreditCardChecked(creditCardChecked);
        }
    }

    private void returnCreditCardChecked(CreditCard creditCardChecked) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SELECTED_CARD_TO_PAY, creditCardChecked);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
