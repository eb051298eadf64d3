/*
 * Builds standalone rows for the ticket-purchase screens without an adapter. buildTicketView
 * inflates a tariff row and fills it through TicketHolder. buildSeatType inflates a selected-seats
 * row through SeatHolder. Each holder is created, filled once and not returned. A TicketHolder
 * stays reachable only through the listeners it installs on its views. Quantity edits are written
 * straight into the Ticket and then reported to the listener, so the Ticket object is the state
 * shared between the row and its caller.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.ui.adapters.TariffTypesAdapter;
import com.brisalin.cinemarkecuador.util.Util;
import com.squareup.picasso.Picasso;

public class ViewHelperTicketType {

    public static View buildTicketView(Context ctx, Ticket ticket, TariffTypesAdapter.OnTicketItemListener listener){
        // With a null parent, the layout_ parameters of the XML root are not applied. The caller
        // attaches the returned view itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_list_tariff, null);
        new TicketHolder(view).setItem(ticket, listener);
        return view;
    }

    public static View buildSeatType(Context ctx, String defaultTicket, String strSeats){
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_list_seats_selected, null);
        new SeatHolder(view).loadView(defaultTicket, strSeats, ctx);
        return view;
    }

    static class TicketHolder{

        @BindView(R.id.lab_ticket_type_name) android.widget.TextView labTicketTypeName;
        @BindView(R.id.lab_more_info) android.widget.TextView mLabMoreInfo;
        @BindView(R.id.lab_ticket_type_value) android.widget.TextView labTicketTypeValue;
        @BindView(R.id.quantity) QuantityView mQuantity;

        TariffTypesAdapter.OnTicketItemListener onTicketItemListener;
        Ticket ticket;

        TicketHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Hands this row's ticket to onTicketPackage. setItem shows the label only for package
         * tickets, so only those rows can be tapped here.
         */
        @OnClick(R.id.lab_more_info) void onMoreClick(){
            onTicketItemListener.onTicketPackage(ticket);
        }

        void setItem(final Ticket ticket , final TariffTypesAdapter.OnTicketItemListener listener){

            // The ticket is stored as the quantity view's tag, so code holding only the view can
            // tell which ticket it controls.
            mQuantity.setTag(ticket);
            this.onTicketItemListener = listener;
            this.ticket = ticket;

            mLabMoreInfo.setVisibility(ticket.isPackageTicket() ? View.VISIBLE : View.GONE);

            labTicketTypeName.setText( ticket.Description );
            // The price is held in cents and formatted by Util.getStringNumber.
            labTicketTypeValue.setText( Util.getStringNumber( ticket.PriceInCents ) );
            // The initial quantity and limit are set before the change listener is attached below.
            // These programmatic updates therefore never reach that listener or write back into
            // the ticket.
            mQuantity.setQuantity( ticket.QuantitySelected );
            mQuantity.setMaxQuantity( ticket.getMaxQuantityTemp() );

            // A temporary maximum of 0 disables both quantity buttons. Any other value enables
            // them again.
            if(ticket.getMaxQuantityTemp() == 0){
                mQuantity.disableButtons();
            }else {
                mQuantity.enableButtons();
            }

            mQuantity.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
                @Override
                public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                    // The ticket is updated before the listener is told, so the listener already
                    // sees the new QuantitySelected. This also runs when the change is
                    // programmatic.
                    ticket.QuantitySelected = newQuantity;
                    if(onTicketItemListener != null) {
                        onTicketItemListener.onQuantityChangedItem(ticket, newQuantity);
                    }
                }

                // Reaching the limit triggers nothing extra in this row.
                @Override
                public void onLimitReached() {
                }
            });
        }
    }

    static class SeatHolder{

        @BindView(R.id.lab_ticket_type_name) android.widget.TextView labTicketTypeName;
        @BindView(R.id.lab_seats_name) android.widget.TextView labSeatTypeName;
        @BindView(R.id.img_type_seat) ImageView mImgSeat;


        SeatHolder(View view){
            ButterKnife.bind(this, view);
        }

        void loadView(String defaultTicket, String strSeats, Context ctx){

            int imgSeat;
            String typeSeat;

            // Matching is by case-sensitive substring, in this order. BISTRO wins over everything.
            // DBOXPREMIER must be tested before DBOX and PREMIER, because it contains both:
            // "DBOXPREMIER" would otherwise pick the DBOX icon. Any text that matches none of
            // them, including an empty string, falls through to GENERAL.
            if(defaultTicket.contains("BISTRO")){
                imgSeat = R.drawable.ic_bistro_chair_small;
                typeSeat = "BISTRO";
            }else if(defaultTicket.contains("DBOXPREMIER")){
                imgSeat = R.drawable.ic_chair_premier_dbox_format;
                typeSeat = "DBOXPREMIER";
            }else if(defaultTicket.contains("DBOX")){
                imgSeat = R.drawable.ic_chair_dbox_format;
                typeSeat = "DBOX";
            }else if(defaultTicket.contains("PREMIER")){
                imgSeat = R.drawable.img_silla_premier;
                typeSeat = "PREMIER";
            }else{
                imgSeat = R.drawable.ic_general_small;
                typeSeat = "GENERAL";
            }

            // The literals join with an extra space between them, so the result has two spaces
            // before the type, for example "Silla(s)  DBOX".
            labTicketTypeName.setText(String.format("%s%s%s", "Silla(s) ", " ", typeSeat));
            labSeatTypeName.setText( strSeats );
            // Picasso loads the drawable resource into the image view asynchronously.
            Picasso.get().load(imgSeat).into(mImgSeat);
        }

    }

}
