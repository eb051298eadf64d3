/*
 * Extends the payment response base with a list of CreditCard tokens that survives Parcel round
 * trips.
 */
package com.brisalin.cinemarkecuador.net.responses;

import android.os.Parcel;

import com.brisalin.cinemarkecuador.domain.CreditCard;

import java.util.ArrayList;

public class QueryCardResponse extends BasePayUResponse {
    private ArrayList<CreditCard> creditCardTokenList;

    /**
     * BasePayUResponse reads the code and error; the tokens follow them.
     */
    protected QueryCardResponse(Parcel in) {
        super(in);
        // A list written as null comes back null here, since writeTypedList records a null marker.
        creditCardTokenList = in.createTypedArrayList(CreditCard.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that the constructor, which calls super(in) before reading the
        // list, sees the same order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(creditCardTokenList);
    }

    public ArrayList<CreditCard> getCreditCardTokenList() {
        return creditCardTokenList;
    }

    public void setCreditCardTokenList(ArrayList<CreditCard> creditCardTokenList) {
        this.creditCardTokenList = creditCardTokenList;
    }
}
