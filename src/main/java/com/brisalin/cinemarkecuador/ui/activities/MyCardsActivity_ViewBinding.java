/*
 * Extends the base activity's binding to attach MyCardsActivity's recycler, labels and icon to
 * views under a source view, and to route clicks on the add and select labels to addCard and
 * onSelectClick. The parent constructor runs first, so the base bindings exist before these are
 * made. unbind clears this class's fields and listeners, then calls the parent unbind. A second
 * unbind throws because the target is already null.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.TextViewBold;

public class MyCardsActivity_ViewBinding extends NewBaseActivity_ViewBinding {

    /**
     * Typed as MyCardsActivity so the subclass fields can be assigned; nulled by unbind.
     */
    private MyCardsActivity target;

    /**
     * Held apart from the target's fields so their listeners can still be removed after those
     * fields are nulled.
     */
    private View labAddView;
    private View labSelectView;

    public MyCardsActivity_ViewBinding(MyCardsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCardsActivity_ViewBinding(final MyCardsActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mRecyclerMyCards = Utils.findRequiredViewAsType(source, R.id.recycler_my_cards, "field 'mRecyclerMyCards'", RecyclerView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a TextViewBold.
        View view = Utils.findRequiredView(source, R.id.lab_add_card, "field 'mLabAdd' and method 'addCard'");
        target.mLabAdd = Utils.castView(view, R.id.lab_add_card, "field 'mLabAdd'", TextViewBold.class);
        labAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCard();
            }
        });
        // The local view variable is reused for the select label, which is cast to the project's
        // own TextView type.
        view = Utils.findRequiredView(source, R.id.lab_select, "field 'mLabSelect' and method 'onSelectClick'");
        target.mLabSelect = Utils.castView(view, R.id.lab_select, "field 'mLabSelect'", TextView.class);
        labSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick();
            }
        });
        target.mLabNoCards = Utils.findRequiredViewAsType(source, R.id.lab_no_cards, "field 'mLabNoCards'", TextViewBold.class);
        target.lab_verify_message = Utils.findRequiredViewAsType(source, R.id.lab_verify_message, "field 'lab_verify_message'", TextViewBold.class);
        target.mCardIcon = Utils.findRequiredViewAsType(source, R.id.icon_my_card, "field 'mCardIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyCardsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerMyCards = null;
        target.mLabAdd = null;
        target.mLabSelect = null;
        target.mLabNoCards = null;
        target.lab_verify_message = null;
        target.mCardIcon = null;

        labAddView.setOnClickListener(null);
        labAddView = null;
        labSelectView.setOnClickListener(null);
        labSelectView = null;

        // Parent unbind runs last, after this class has released its own bindings.
        super.unbind();
    }
}
