/*
 * Shows one row per ticket category in a RecyclerView. Each row gets a seat image chosen from the
 * category name, plus a panel holding one view per ticket, built by ViewHelperTicketType with the
 * adapter's listener. The category list is held by reference and replaced through setTicketTypes,
 * which redraws the whole list. Tapping the seat image reports the category through the listener
 * unless the category is a package.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Ticket;
import com.brisalin.cinemarkecuador.domain.TicketGroupByCategory;
import com.brisalin.cinemarkecuador.ui.views.ViewHelperTicketType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Declared with the raw ViewHolder type, so onBindViewHolder casts each holder to OrderViewHolder.
 */
public class TariffTypesAdapter extends RecyclerView.Adapter {

    private ArrayList<TicketGroupByCategory> ticketTypes;
    private Context mContext;
    private OnTicketItemListener onTicketItemListener;

    public TariffTypesAdapter(ArrayList<TicketGroupByCategory> ticketTypes, Context context, OnTicketItemListener onTicketItemListener) {
        this.ticketTypes = ticketTypes;
        this.mContext = context;
        this.onTicketItemListener = onTicketItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tariff_adapter, parent, false);

        return new OrderViewHolder(view);
    }

    public ArrayList<TicketGroupByCategory> getTicketTypes() {
        return ticketTypes;
    }

    /**
     * Swaps in the new list and redraws every row. Later changes to the old list are no longer
     * shown.
     */
    public void setTicketTypes(ArrayList<TicketGroupByCategory> ticketTypes) {
        this.ticketTypes = ticketTypes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderViewHolder) holder).setItems(ticketTypes.get(position), mContext);

    }

    @Override
    public int getItemCount() {
        return ticketTypes.size();
    }


    /**
     * The listener is read when rows are bound and when the image is tapped, so a new one applies
     * to rows bound after this call. Ticket views already built keep the listener they were given.
     */
    public void setOnTicketItemListener(OnTicketItemListener onTicketItemListener) {
        this.onTicketItemListener = onTicketItemListener;
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by setItems and read by onSeatClick, so a tap before the first bind would throw.
         */
        TicketGroupByCategory mTicket;

        @BindView(R.id.panel_tickets)
        LinearLayout mPanelTickets;

        @BindView(R.id.img_ticket_type)
        ImageView mImgTicketType;

        OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.img_ticket_type)
        void onSeatClick(){
            // Taps on the image of a package category are ignored.
            if (!mTicket.getIspackage()){
                onTicketItemListener.onTicketInfoClick(mTicket);
            }
        }

        void setItems(TicketGroupByCategory item, Context mContext) {

            this.mTicket = item;
            int image;

            // The checks run in this order, so a name containing both BISTRO and DBOX gets the
            // bistro seat.
            if (item.getName().contains("BISTRO")) {
                image = R.drawable.img_silla_bistro;

            } else if (item.getName().contains("DBOX")) {
                image = getImageDboxSeat(mTicket);

            } else if (item.getName().contains("PREMIER")) {
                image = R.drawable.img_silla_premier;

            }else{
                image = R.drawable.img_silla_general;
            }

            Picasso.get().load(image).into(mImgTicketType);


            // Clears the rows left over from the category this recycled holder showed before.
            mPanelTickets.removeAllViews();
            for (Ticket item1 : item.getTickets()) {
                mPanelTickets.addView(ViewHelperTicketType.buildTicketView(mContext, item1, onTicketItemListener));
            }
        }

        /**
         * Returns the premier DBOX seat if any ticket description contains DBOXPREMIER. Otherwise
         * it returns the plain DBOX seat, which is also the result for a null or empty ticket
         * list. Tickets with null descriptions are skipped.
         */
        int getImageDboxSeat(TicketGroupByCategory mTicket) {

            if(mTicket.getTickets()==null || mTicket.getTickets().isEmpty())
                return R.drawable.ic_chair_dbox_format;

            for (Ticket ticket : mTicket.getTickets()) {

                if(ticket.getDescription()!=null &&
                        ticket.getDescription().contains("DBOXPREMIER")) {
                    return R.drawable.ic_chair_premier_dbox_format;
                }
            }

            return R.drawable.ic_chair_dbox_format;
        }

    }

    /**
     * Callbacks for the ticket rows and the seat image; this file calls onTicketInfoClick.
     */
    public interface OnTicketItemListener {
        void onQuantityChangedItem(Ticket ticket, int quantity);

        void onTicketInfoClick(TicketGroupByCategory ticket);

        void onTicketPackage(Ticket ticket);
    }


}
