/*
 * Holds one theater, filled either through its setters or by Gson from JSON whose keys the
 * SerializedName annotations name, and passes it between Android components as a Parcelable.
 * Fields without an annotation, such as Address2, picture, telephone and prices, are matched by
 * Gson on their field names. Coordinates stay strings, kms and select hold per-list state, and all
 * fourteen fields are parcelled. The Parcel constructor and writeToParcel must keep the same order
 * and types.
 */
package com.brisalin.cinemarkecuador.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A theater (Vista cinema). Filled by CityMapper from the core library's responses, or parsed by
 * Gson from the Vista cinemas list (VistaCinemasResponse), whose keys the annotations name.
 * Latitude and longitude stay strings, as the server sends them; callers parse them.
 */
public class Theater implements Parcelable {

    /**
     * Gson reads this from the JSON key ID.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Address1")
    public String address;
    /**
     * Public and unannotated, so Gson matches the JSON key Address2 by this exact capitalized
     * name.
     */
    public String Address2;
    @SerializedName("City")
    private String cityname;
    /**
     * A separate field from tel: Gson fills tel from PhoneNumber, while telephone is filled only
     * through its setter or a matching key telephone.
     */
    private String telephone;
    @SerializedName("PhoneNumber")
    private String tel;
    @SerializedName("LoyaltyCode")
    private String loyaltyCode;
    /**
     * Strings, so a value that is not a number only fails when some caller parses it.
     */
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Longitude")
    private String longitude;
    public String picture;
    private String prices;
    /**
     * Distance to the user in km, set only while sorting theaters by distance.
     */
    private double kms;
    /**
     * Not annotated and absent from typical JSON, so it starts false; it is parcelled as one byte.
     */
    private boolean select;

    public static final Parcelable.Creator<Theater> CREATOR = new Parcelable.Creator<Theater>() {
        @Override
        public Theater createFromParcel(Parcel in) {
            return new Theater(in);
        }

        @Override
        public Theater[] newArray(int size) {
            return new Theater[size];
        }
    };

    public Theater() {
    }

    /**
     * Twelve strings are read first, then kms as a double and select as a byte, mirroring
     * writeToParcel; a type or order mismatch shifts every later read.
     */
    protected Theater(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        Address2 = in.readString();
        cityname = in.readString();
        telephone = in.readString();
        tel = in.readString();
        loyaltyCode = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        picture = in.readString();
        prices = in.readString();
        kms = in.readDouble();
        select = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Never null: the adapters call isEmpty() on it to hide the phone line.
     */
    public String getTel() {
        // Example: after setTel(null) this returns "", yet the field itself stays null and is
        // parcelled as null.
        return tel == null ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public void setLoyaltyCode(String loyaltyCode) {
        this.loyaltyCode = loyaltyCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public double getKms() {
        return kms;
    }

    public void setKms(double kms) {
        this.kms = kms;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(Address2);
        dest.writeString(cityname);
        dest.writeString(telephone);
        dest.writeString(tel);
        dest.writeString(loyaltyCode);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(picture);
        dest.writeString(prices);
        // kms and select are written last, in the same types the Parcel constructor reads.
        dest.writeDouble(kms);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
