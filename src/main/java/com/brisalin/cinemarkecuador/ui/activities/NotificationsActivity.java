/*
 * Lists the device's push notifications fetched from a remote service. It opens a detail screen
 * for a tapped one and deletes one through a popup menu. The list request is queued when the
 * screen is built and again on each resume. The activity is itself the Retrofit callback:
 * onResponse fills the adapter, while onFailure either offers a retry dialog or closes the screen.
 * Deleting relies on onMoreClick having stored the chosen item and row, which the delete callback
 * then reads. The theater list from the starting intent is passed on to the detail screen.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.GroupByNotification;
import com.brisalin.cinemarkecuador.domain.NotificationData;
import com.brisalin.cinemarkecuador.domain.NotificationNottifica;
import com.brisalin.cinemarkecuador.domain.Theater;
import com.brisalin.cinemarkecuador.net.Endpoints;
import com.brisalin.cinemarkecuador.net.responses.BaseResponseNottifica;
import com.brisalin.cinemarkecuador.net.responses.GetNotifications;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity;
import com.brisalin.cinemarkecuador.ui.adapters.NotificationsAdapter;
import com.brisalin.cinemarkecuador.ui.dialog.NoInternetConnection;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends NewBaseActivity implements PopupMenu.OnMenuItemClickListener,
        NotificationsAdapter.onActionListener, Callback<GetNotifications>, NoInternetConnection.noInternetConnection {
    @BindView(R.id.recycler_cities)
    RecyclerView mRecycler;

    private NotificationsAdapter adapter;
    ArrayList<NotificationData> list = new ArrayList<>();
    /**
     * Null when the starting intent has no extra under that key; it is forwarded to the detail
     * screen as received.
     */
    ArrayList<Theater> theaters;

    /**
     * Set by onMoreClick and read by reportNotificationDeleted; positionSelected is the adapter
     * row at the moment the menu opened and is used as is when the delete succeeds.
     */
    private NotificationData notificationSelected;
    private int positionSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.theaters = getIntent().getParcelableArrayListExtra("bundle_extra_theaters");

        initViews();
    }

    private void initViews(){
        // The loading indicator is shown before the request is queued, and both onResponse and
        // onFailure dismiss it.
        showLoading(getString(R.string.getting_notifictions_loading_message));
        getNotifications();
        setToolbarTitle(getString(R.string.lab_notifications));
        adapter = new NotificationsAdapter(this, this);
        mRecycler.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Sends the installation id and push token saved in settings, plus the notification URL and
     * company id; the reply arrives asynchronously on this activity's onResponse or onFailure.
     */
    private void getNotifications() {
        mCinemarkApi.getNotificationsAvailable("YOUR_NOTTIFICA_API_KEY",
                Endpoints.getUrlNotifications(),
                SharedPreferencesHelperAppSettings.loadString("com.android.android.installation"),
                SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken"),Endpoints.getNottificaCompanyId())
                .enqueue(this);
    }


    @Override
    public void onMoreClick(View btnMore, NotificationData notification, int position) {
        this.notificationSelected = notification;
        this.positionSelected = position;
        PopupMenu popup = new PopupMenu(NotificationsActivity.this, btnMore);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public void onDetailNotification(NotificationData notification) {
        Intent intent = new Intent(this, NotificationDetailActivity.class);
        Bundle bundle = new Bundle();
        // Forwards the theater list under the same key it was received with, next to the tapped
        // notification.
        bundle.putParcelableArrayList("bundle_extra_theaters", this.theaters);
        bundle.putParcelable("bundle_promotion", notification);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Builds the status-change body from the saved installation id, the push token and the
     * selected notification's id as a string, then posts it. The row leaves the list only on a
     * successful HTTP status.
     */
    private void reportNotificationDeleted() {
        showLoading(getString(R.string.loading_delete_notification));
        NotificationNottifica notificationNottifica = new NotificationNottifica();
        notificationNottifica.setInstallation_id(
                SharedPreferencesHelperAppSettings.loadString("com.android.android.installation"));
        notificationNottifica.setId(String.valueOf(notificationSelected.getId()));
        notificationNottifica.setToken(SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken"));

        mCinemarkApi.changeNotificationsStatus("YOUR_NOTTIFICA_API_KEY",
                Endpoints.getUrlDeleteNotification(), notificationNottifica)
                .enqueue(new Callback<BaseResponseNottifica>() {
                    @Override
                    public void onResponse(Call<BaseResponseNottifica> call, Response<BaseResponseNottifica> response) {
                        dismissLoading();
                        // A non-success status shows the general error toast and leaves the list
                        // untouched.
                        if (response.isSuccessful())
                            adapter.deleteItem(positionSelected);
                        else
                            showToastError();

                    }

                    @Override
                    public void onFailure(Call<BaseResponseNottifica> call, Throwable t) {
                        dismissLoading();
                        showToastError();
                    }
                });
    }

    private void showToastError() {
        Toast.makeText(getApplicationContext(), getString(R.string.error_msg_general_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        // Only the delete item is handled here; any other id is passed to the superclass's
        // options-menu handling.
        if (id == R.id.action_delete) {
            reportNotificationDeleted();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        // Reuses the theater-choice layout, whose recycler_cities view is the one bound to
        // mRecycler.
        return R.layout.activity_choose_theater;
    }

    @Override
    public void onResponse(Call<GetNotifications> call, Response<GetNotifications> response) {
        dismissLoading();
        if (response.body() != null) {
            if (response.body().getNotifications() != null) {
                ArrayList<NotificationData> notifications = new ArrayList<>();
                for (GroupByNotification groupByNotification : response.body().getNotifications()) {
                    NotificationData notificationData = groupByNotification.getNotification();
                    notificationData.setRead(groupByNotification.getRead());
                    notifications.add(notificationData);
                }

                adapter.updateItems(notifications);
            } else {
                mRecycler.setVisibility(View.GONE);
            }
        } else {
            mRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<GetNotifications> call, Throwable t) {
        dismissLoading();
        // Only a failure message containing the host-lookup text counts as lost connectivity and
        // offers a retry. Any other failure, including one with a null message, closes the screen.
        if (t.getMessage() != null && t.getMessage().contains("No address associated with hostname")) {
            showNoInternetDialog();
        } else {
            finish();
        }
    }

    private void showNoInternetDialog() {
        NoInternetConnection noInternetConnection = NoInternetConnection.newInstance(false);
        noInternetConnection.show(getSupportFragmentManager(), "dialog_no_internet");
    }

    @Override
    public void onRetryConnection() {
        showLoading(getString(R.string.getting_notifictions_loading_message));

        try {
            mCinemarkApi.getNotificationsAvailable(
                    "YOUR_NOTTIFICA_API_KEY",
                    Endpoints.getUrlNotifications(),
                    SharedPreferencesHelperAppSettings.loadString("com.android.android.installation"),
                    SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken"),Endpoints.getNottificaCompanyId()).enqueue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Queues another list request on every resume, in addition to the one initViews sends when
        // the screen is created.
        getNotifications();
        super.onResume();
    }
}
