package com.brisalin.cinemarkecuador.domain;

/**
 * One entry of the Nottifica "group_by_notifications" list: a notification and whether the
 * device has read it.
 */
public class GroupByNotification {
    private NotificationData notification;
    private boolean read;

    public NotificationData getNotification() {
        return notification;
    }

    public void setNotification(NotificationData notification) {
        this.notification = notification;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
