/*
 * Carries a seat-layout reply and can be passed between Android components as a Parcelable. The
 * protected constructor rebuilds it from a Parcel through CREATOR, and writeToParcel writes the
 * same four fields in the same order, so the two must change together.
 */
package com.brisalin.cinemarkecuador.net.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.brisalin.cinemarkecuador.domain.SeatLayoutData;

public class GetSeatsResponse implements Parcelable {
    public SeatLayoutData SeatLayoutData;
    public String ErrorDescription;
    public String Result;
    private int ResponseCode;

    /**
     * Reads in the exact order writeToParcel writes: layout, error description, result, response
     * code. A mismatch shifts every later value.
     */
    protected GetSeatsResponse(Parcel in) {
        // The fully qualified name picks the domain type's class loader rather than the field that
        // shares its simple name.
        SeatLayoutData = in.readParcelable(com.brisalin.cinemarkecuador.domain.SeatLayoutData.class.getClassLoader());
        ErrorDescription = in.readString();
        Result = in.readString();
        ResponseCode = in.readInt();
    }

    public static final Creator<GetSeatsResponse> CREATOR = new Creator<GetSeatsResponse>() {
        @Override
        public GetSeatsResponse createFromParcel(Parcel in) {
            return new GetSeatsResponse(in);
        }

        @Override
        public GetSeatsResponse[] newArray(int size) {
            return new GetSeatsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null layout is written as null and read back as null by readParcelable.
        dest.writeParcelable(SeatLayoutData, flags);
        dest.writeString(ErrorDescription);
        dest.writeString(Result);
        dest.writeInt(ResponseCode);
    }

    public com.brisalin.cinemarkecuador.domain.SeatLayoutData getSeatLayoutData() {
        return SeatLayoutData;
    }

    public void setSeatLayoutData(com.brisalin.cinemarkecuador.domain.SeatLayoutData seatLayoutData) {
        SeatLayoutData = seatLayoutData;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        ErrorDescription = errorDescription;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public int getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(int responseCode) {
        ResponseCode = responseCode;
    }

}
