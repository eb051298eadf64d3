/*
 * Maps a notifications reply into a list of GroupByNotification groups.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.brisalin.cinemarkecuador.domain.GroupByNotification;

import java.util.ArrayList;

public class GetNotifications extends BaseResponseNottifica {

    /**
     * Filled from the JSON key group_by_notifications, though the accessors name it notifications.
     */
    ArrayList<GroupByNotification> group_by_notifications;

    public ArrayList<GroupByNotification> getNotifications() {
        return group_by_notifications;
    }

    public void setNotifications(ArrayList<GroupByNotification> notifications) {
        this.group_by_notifications = notifications;
    }
}
