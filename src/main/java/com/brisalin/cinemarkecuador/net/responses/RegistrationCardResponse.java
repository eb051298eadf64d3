package com.brisalin.cinemarkecuador.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisalin.cinemarkecuador.domain.CreditCard;

public class RegistrationCardResponse extends BasePayUResponse implements Parcelable {
    /**
     * Single token under key creditCardToken; null when the key is absent.
     */
    private CreditCard creditCardToken;

    /**
     * Parcel reading is left entirely to BasePayUResponse.
     */
    protected RegistrationCardResponse(Parcel in) {
        super(in);
    }

    public CreditCard getCreditCardToken() {
        return creditCardToken;
    }

    public void setCreditCardToken(CreditCard creditCardToken) {
        this.creditCardToken = creditCardToken;
    }
}
