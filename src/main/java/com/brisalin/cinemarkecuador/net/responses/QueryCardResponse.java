package com.brisalin.cinemarkecuador.net.responses;

import android.os.Parcel;

import com.brisalin.cinemarkecuador.domain.CreditCard;

import java.util.ArrayList;

/**
 * Card-token query reply; the tokens come from the creditCardTokenList key.
 */
public class QueryCardResponse extends BasePayUResponse {
    private ArrayList<CreditCard> creditCardTokenList;

    /**
     * All parcel reading is left to BasePayUResponse; this class reads nothing more.
     */
    protected QueryCardResponse(Parcel in) {
        super(in);
    }

    public ArrayList<CreditCard> getCreditCardTokenList() {
        return creditCardTokenList;
    }

    public void setCreditCardTokenList(ArrayList<CreditCard> creditCardTokenList) {
        this.creditCardTokenList = creditCardTokenList;
    }
}
