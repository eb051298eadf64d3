/*
 * Shows notifications as rows with a title, a message, an optional promo image, an unread marker
 * and a formatted start date. Two actions go to the onActionListener: the more button, with the
 * row's current position, and taps on the row panel, for details. updateItems swaps in the
 * caller's list and redraws. deleteItem removes one entry from that same list and animates only
 * that removal.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.NotificationData;
import com.brisalin.cinemarkecuador.domain.Picture;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.itemViewHolder> {


    public interface onActionListener {
        void onMoreClick(View view, NotificationData notificationData, int position);

        void onDetailNotification(NotificationData notificationData);
    }

    private List<NotificationData> mlist;
    onActionListener listener;
    private Context ctx;

    public NotificationsAdapter(onActionListener listener, Context ctx) {
        this.listener = listener;
        this.ctx = ctx;
        this.mlist = new ArrayList<>();
    }

    public void updateItems(List<NotificationData> notificationDataList) {
        // The given list is kept rather than copied, so deleteItem later removes entries from the
        // caller's list as well.
        mlist = notificationDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public itemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_notification, parent, false);
        return new itemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final itemViewHolder holder, int position) {
        final NotificationData notification = mlist.get(position);

        holder.mLabTitle.setText(notification.getTitle());
        holder.mLabMessage.setText(notification.getMessage());

        // Image Promotion
        List<Picture> pictures = notification.getPictures();
        // Only the first picture is shown. A null or empty picture list hides the image view,
        // which also resets a visibility left over from a recycled row.
        if (pictures != null) {
            if (!notification.getPictures().isEmpty()) {
                holder.mImgPromo.setVisibility(View.VISIBLE);
                Picasso.get().load(notification.getPictures().get(0).getPicture_url()).into(holder.mImgPromo);
            } else {
                holder.mImgPromo.setVisibility(View.GONE);
            }
        } else {
            holder.mImgPromo.setVisibility(View.GONE);
        }

        // The status marker is visible only while the notification is unread.
        holder.imgStatus.setVisibility(notification.isRead() ? View.GONE : View.VISIBLE);

        holder.textDateNotification.setText(DateUtils.getDayNottifica(notification.getStartDate()));
        // On Action Open
        holder.mImgMore.setOnClickListener(view -> listener.onMoreClick(view, notification, holder.getAdapterPosition()));

        // On Click click Panel
        holder.mPanelNotification.setOnClickListener(view -> listener.onDetailNotification(notification));
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Removes the entry from the shared list and notifies only that position. The position must be
     * in range, or List.remove throws.
     */
    public void deleteItem(int position) {
        mlist.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * mLabDate is bound but not set in onBindViewHolder; the date text goes to
     * textDateNotification.
     */
    class itemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_promo)
        ImageView mImgPromo;
        @BindView(R.id.img_more)
        ImageView mImgMore;
        @BindView(R.id.lab_title)
        TextView mLabTitle;
        @BindView(R.id.lab_message)
        TextView mLabMessage;
        @BindView(R.id.lab_date)
        TextView mLabDate;
        @BindView(R.id.panel_notification)
        LinearLayout mPanelNotification;
        @BindView(R.id.imgStatus)
        ImageView imgStatus;
        @BindView(R.id.textDateNotification)

        TextView textDateNotification;

        public itemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
