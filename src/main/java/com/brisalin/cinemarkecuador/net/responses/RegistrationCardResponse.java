/*
 * Carries one CreditCard token on top of the payment response base and supports Parcel round
 * trips.
 */
package com.brisalin.cinemarkecuador.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisalin.cinemarkecuador.domain.CreditCard;

public class RegistrationCardResponse extends BasePayUResponse implements Parcelable {
    private CreditCard creditCardToken;

    /**
     * BasePayUResponse reads the code and error; the token follows them.
     */
    protected RegistrationCardResponse(Parcel in) {
        super(in);
        // Uses CreditCard's class loader so the nested Parcelable can be found; a token written as
        // null reads back null.
        creditCardToken = in.readParcelable(CreditCard.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the parent fields to match the read order in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(creditCardToken, flags);
    }

    public CreditCard getCreditCardToken() {
        return creditCardToken;
    }

    public void setCreditCardToken(CreditCard creditCardToken) {
        this.creditCardToken = creditCardToken;
    }
}
