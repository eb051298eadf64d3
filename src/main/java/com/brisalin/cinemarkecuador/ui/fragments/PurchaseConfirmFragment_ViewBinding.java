/*
 * Wires PurchaseConfirmFragment's view fields to the views of an inflated layout, and clears them
 * again later. The constructor looks up each view by resource id under the given root view and
 * stores it straight into the fragment's field. The fragment's fields are therefore usable only
 * between construction and unbind. No click listeners are attached here, so unbind has only fields
 * to clear. The instance holds the target between the two calls, and unbind clears it so that a
 * second unbind fails at once.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.CardCreditView;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.TextViewBold;
import com.brisalin.cinemarkecuador.ui.widget.CustomTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Unbinder for one fragment and one inflated view tree; the pair passed to the constructor stays
 * tied to this instance until unbind.
 */
public class PurchaseConfirmFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as released and
   * makes any later unbind throw.
   */
  private PurchaseConfirmFragment target;

  /**
   * source must be the root of the fragment's layout and must contain every id below. A missing id
   * makes the lookup throw IllegalStateException, with the quoted field description in its
   * message. A view of the wrong class also throws. Construction therefore binds all 48 fields or
   * stops at the first failure, and the fields assigned before that point keep their views.
   */
  public PurchaseConfirmFragment_ViewBinding(PurchaseConfirmFragment target, View source) {
    this.target = target;

    // TextView here is the app's ui.views.TextView, not android.widget.TextView, so the layout
    // must declare that class or a subclass at these ids, or the type check throws.
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mLabTax = Utils.findRequiredViewAsType(source, R.id.lab_tax, "field 'mLabTax'", TextView.class);
    target.mPanelTax = Utils.findRequiredViewAsType(source, R.id.panel_tax, "field 'mPanelTax'", RelativeLayout.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    target.mLabHeaderConcessions = Utils.findRequiredViewAsType(source, R.id.lab_header_concessions, "field 'mLabHeaderConcessions'", TextView.class);
    target.mLabTickets = Utils.findRequiredViewAsType(source, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    target.mLabTicketsPrices = Utils.findRequiredViewAsType(source, R.id.lab_tickets_prices, "field 'mLabTicketsPrices'", TextView.class);
    target.mPanelSeats = Utils.findRequiredViewAsType(source, R.id.panel_seats, "field 'mPanelSeats'", LinearLayout.class);
    target.mPanelOrderInfo = Utils.findRequiredViewAsType(source, R.id.panel_order_info, "field 'mPanelOrderInfo'", LinearLayout.class);
    // Two recyclers are bound: rv_concessions here and rv_concessions_tickets_detail near the end;
    // they are distinct views with distinct ids.
    target.mRecyclerConcessions = Utils.findRequiredViewAsType(source, R.id.rv_concessions, "field 'mRecyclerConcessions'", RecyclerView.class);
    target.mChkTermConditions = Utils.findRequiredViewAsType(source, R.id.chk_term_conditions, "field 'mChkTermConditions'", CheckBox.class);
    target.mLabTerms = Utils.findRequiredViewAsType(source, R.id.lab_terms, "field 'mLabTerms'", TextView.class);
    // Field name and resource id differ here (content_payu), so renaming one in the layout or the
    // fragment does not rename the other; both must stay in step.
    target.includePaymentLayout = Utils.findRequiredViewAsType(source, R.id.content_payu, "field 'includePaymentLayout'", LinearLayout.class);
    target.includeBillingInformation = Utils.findRequiredViewAsType(source, R.id.includeBillingInformation, "field 'includeBillingInformation'", LinearLayout.class);
    // The billing inputs are cast to the app's CustomTextInputEditText, so a plain edit text at
    // any of these ids makes construction throw.
    target.editNames = Utils.findRequiredViewAsType(source, R.id.editNames, "field 'editNames'", CustomTextInputEditText.class);
    target.editLastNames = Utils.findRequiredViewAsType(source, R.id.editLastNames, "field 'editLastNames'", CustomTextInputEditText.class);
    target.editEmailPurchase = Utils.findRequiredViewAsType(source, R.id.editEmailPurchase, "field 'editEmailPurchase'", CustomTextInputEditText.class);
    target.editIdentificationNumber = Utils.findRequiredViewAsType(source, R.id.editIdentificationNumber, "field 'editIdentificationNumber'", CustomTextInputEditText.class);
    target.editNumberPhone = Utils.findRequiredViewAsType(source, R.id.editNumberPhone, "field 'editNumberPhone'", CustomTextInputEditText.class);
    // The TextInputLayout wrapper is bound apart from editIdentificationNumber; the wrapper and
    // the inner edit text are two views with two ids.
    target.txtIdentificationNumber = Utils.findRequiredViewAsType(source, R.id.txtIdentificationNumber, "field 'txtIdentificationNumber'", TextInputLayout.class);
    target.includePaymentMethod = Utils.findRequiredViewAsType(source, R.id.includePaymentMethod, "field 'includePaymentMethod'", LinearLayout.class);
    target.expandableInfoCard = Utils.findRequiredViewAsType(source, R.id.expandableInfoCard, "field 'expandableInfoCard'", ExpandableLayout.class);
    target.cardCreditView = Utils.findRequiredViewAsType(source, R.id.cardCreditView, "field 'cardCreditView'", CardCreditView.class);
    target.radioButtonPaymentCard = Utils.findRequiredViewAsType(source, R.id.radioButtonPaymentCard, "field 'radioButtonPaymentCard'", RadioButton.class);
    target.textPaymentMethod = Utils.findRequiredViewAsType(source, R.id.label_payment_method, "field 'textPaymentMethod'", TextView.class);
    target.includeCreditCard = Utils.findRequiredViewAsType(source, R.id.includeCreditCard, "field 'includeCreditCard'", LinearLayout.class);
    // The saved-card row views (name, radio, number, type image and change button) must all exist
    // in the layout, whatever the fragment later shows.
    target.txtNameCardSave = Utils.findRequiredViewAsType(source, R.id.txtNameCardSave, "field 'txtNameCardSave'", TextViewBold.class);
    target.radioButtonSaveCard = Utils.findRequiredViewAsType(source, R.id.radioButtonSaveCard, "field 'radioButtonSaveCard'", RadioButton.class);
    target.txtNumberCardSave = Utils.findRequiredViewAsType(source, R.id.txtNumberCardSave, "field 'txtNumberCardSave'", TextViewBold.class);
    target.imgCardSaveType = Utils.findRequiredViewAsType(source, R.id.imgCardSaveType, "field 'imgCardSaveType'", ImageView.class);
    target.buttonChangeCard = Utils.findRequiredViewAsType(source, R.id.buttonChangeCard, "field 'buttonChangeCard'", ImageView.class);
    // The tokenized-card group repeats the saved-card row under its own ids (suffix Tokenized) and
    // adds a security-code input; the two groups share no ids.
    target.includeTokenizedCard = Utils.findRequiredViewAsType(source, R.id.includeTokenizedCard, "field 'includeTokenizedCard'", LinearLayout.class);
    target.lab_choice_card_tokenized = Utils.findRequiredViewAsType(source, R.id.lab_choice_card_tokenized, "field 'lab_choice_card_tokenized'", TextViewBold.class);
    target.radioButtonSaveCardTokenized = Utils.findRequiredViewAsType(source, R.id.radioButtonSaveCardTokenized, "field 'radioButtonSaveCardTokenized'", RadioButton.class);
    target.txtNumberCardSaveTokenized = Utils.findRequiredViewAsType(source, R.id.txtNumberCardSaveTokenized, "field 'txtNumberCardSaveTokenized'", TextViewBold.class);
    target.label_add_new_card = Utils.findRequiredViewAsType(source, R.id.label_add_new_card, "field 'label_add_new_card'", TextViewBold.class);
    target.label_saved_cards = Utils.findRequiredViewAsType(source, R.id.label_saved_cards, "field 'label_saved_cards'", TextViewBold.class);
    // Bound as a plain View with no cast, so any view class may sit at line_dash.
    target.line_dash = Utils.findRequiredView(source, R.id.line_dash, "field 'line_dash'");
    target.imgCardSaveTypeTokenized = Utils.findRequiredViewAsType(source, R.id.imgCardSaveTypeTokenized, "field 'imgCardSaveTypeTokenized'", ImageView.class);
    target.buttonChangeCardTokenized = Utils.findRequiredViewAsType(source, R.id.buttonChangeCardTokenized, "field 'buttonChangeCardTokenized'", ImageView.class);
    target.textInputCardCodeToken = Utils.findRequiredViewAsType(source, R.id.textInputCardCodeToken, "field 'textInputCardCodeToken'", TextInputLayout.class);
    target.txtCardCodeToken = Utils.findRequiredViewAsType(source, R.id.txtCardCodeToken, "field 'txtCardCodeToken'", CustomTextInputEditText.class);
    // Ids and field names differ again: lab_tax_tickets_prices, panel_tax_tickets and
    // rv_concessions_tickets_detail feed mLabTaxTickets, mPanelTaxTickets and
    // mRecyclerTicketsConcessions.
    target.mLabTaxTickets = Utils.findRequiredViewAsType(source, R.id.lab_tax_tickets_prices, "field 'mLabTaxTickets'", TextView.class);
    target.mPanelTaxTickets = Utils.findRequiredViewAsType(source, R.id.panel_tax_tickets, "field 'mPanelTaxTickets'", LinearLayout.class);
    target.mRecyclerTicketsConcessions = Utils.findRequiredViewAsType(source, R.id.rv_concessions_tickets_detail, "field 'mRecyclerTicketsConcessions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the fragment.
    PurchaseConfirmFragment target = this.target;
    // A second unbind fails here instead of quietly doing nothing, which exposes a double release
    // in the fragment's lifecycle handling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; from here on this unbinder holds no reference to the fragment.
    this.target = null;

    // Mirrors the constructor one for one: each of the 48 fields assigned there is set to null
    // here, so the fragment keeps no reference to the old view tree. A field added to the
    // constructor needs a matching line here.
    target.mFilmTitle = null;
    target.mLabTax = null;
    target.mPanelTax = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelFormat = null;
    target.mFilmImage = null;
    target.mLabHeaderConcessions = null;
    target.mLabTickets = null;
    target.mLabTicketsPrices = null;
    target.mPanelSeats = null;
    target.mPanelOrderInfo = null;
    target.mRecyclerConcessions = null;
    target.mChkTermConditions = null;
    target.mLabTerms = null;
    target.includePaymentLayout = null;
    target.includeBillingInformation = null;
    target.editNames = null;
    target.editLastNames = null;
    target.editEmailPurchase = null;
    target.editIdentificationNumber = null;
    target.editNumberPhone = null;
    target.txtIdentificationNumber = null;
    target.includePaymentMethod = null;
    target.expandableInfoCard = null;
    target.cardCreditView = null;
    target.radioButtonPaymentCard = null;
    target.textPaymentMethod = null;
    target.includeCreditCard = null;
    target.txtNameCardSave = null;
    target.radioButtonSaveCard = null;
    target.txtNumberCardSave = null;
    target.imgCardSaveType = null;
    target.buttonChangeCard = null;
    target.includeTokenizedCard = null;
    target.lab_choice_card_tokenized = null;
    target.radioButtonSaveCardTokenized = null;
    target.txtNumberCardSaveTokenized = null;
    target.label_add_new_card = null;
    target.label_saved_cards = null;
    target.line_dash = null;
    target.imgCardSaveTypeTokenized = null;
    target.buttonChangeCardTokenized = null;
    target.textInputCardCodeToken = null;
    target.txtCardCodeToken = null;
    target.mLabTaxTickets = null;
    target.mPanelTaxTickets = null;
    target.mRecyclerTicketsConcessions = null;
  }
}
