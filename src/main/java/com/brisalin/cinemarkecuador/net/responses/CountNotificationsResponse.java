/*
 * Carries an int badge value, which reads 0 when the JSON key is absent.
 */
package com.brisalin.cinemarkecuador.net.responses;

public class CountNotificationsResponse extends BaseResponseNottifica {
    private int badge;

    public int getBadge() {
        return badge;
    }
}
