package com.brisalin.cinemarkecuador.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common PayU reply: code SUCCESS or ERROR and the error text. Only these two travel in a Parcel.
 */
public class BasePayUResponse implements Parcelable {
    private String code;
    private String error;

    public BasePayUResponse() {
    }

    protected BasePayUResponse(Parcel in) {
        code = in.readString();
        error = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
