/*
 * Gson model for one booking record. Every field is annotated with its PascalCase JSON key and
 * @Expose, so it is read and written even when Gson is set to skip unannotated fields. Numbers and
 * flags are boxed types, so an absent key leaves null rather than 0 or false, and callers that
 * unbox them must check first. Dates stay raw strings; no parsing or validation happens in this
 * class, and each setter simply replaces the stored value.
 */
package com.brisalin.cinemarkecuador.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleBookingMatch {

    /**
     * Kept as the raw JSON string; any date parsing is up to the caller.
     */
    @SerializedName("BookingDate")
    @Expose
    private String bookingDate;
    /**
     * The id is a string while the booking number is an Integer, so the two cannot be swapped
     * without changing types.
     */
    @SerializedName("BookingId")
    @Expose
    private String bookingId;
    @SerializedName("BookingNotes")
    @Expose
    private String bookingNotes;
    /**
     * Boxed; a JSON number too large for int makes Gson fail the whole parse.
     */
    @SerializedName("BookingNumber")
    @Expose
    private Integer bookingNumber;
    @SerializedName("BookingRef")
    @Expose
    private String bookingRef;
    /**
     * Stored as text, not a flag, so its values are whatever the server sends.
     */
    @SerializedName("CancelledStatus")
    @Expose
    private String cancelledStatus;
    /**
     * Kept as a String, the same type Endpoints.getTicketForBarcode takes for its cinemaId
     * argument.
     */
    @SerializedName("CinemaId")
    @Expose
    private String cinemaId;
    @SerializedName("CinemaName")
    @Expose
    private String cinemaName;
    /**
     * A second name field read from its own key; neither name falls back to the other.
     */
    @SerializedName("CinemaNameAlt")
    @Expose
    private String cinemaNameAlt;
    @SerializedName("ClientId")
    @Expose
    private String clientId;
    /**
     * Stored exactly as sent; no format check is done.
     */
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * First and last name are separate nullable strings; no trimming or joining happens here.
     */
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    /**
     * Boxed Boolean that is null when absent, so unboxing it in an if statement throws
     * NullPointerException.
     */
    @SerializedName("IsConfirmedUnpaidBooking")
    @Expose
    private Boolean isConfirmedUnpaidBooking;
    /**
     * Same null rule as above: test for null or compare with Boolean.TRUE before treating it as
     * true.
     */
    @SerializedName("IsPaid")
    @Expose
    private Boolean isPaid;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: a number becomes a Double, an
     * object a map and a list an ArrayList.
     */
    @SerializedName("LoyaltyPointsCost")
    @Expose
    private Object loyaltyPointsCost;
    /**
     * Stored as received; the class applies no masking of its own.
     */
    @SerializedName("MaskedBookingCardNumber")
    @Expose
    private String maskedBookingCardNumber;
    @SerializedName("MemberId")
    @Expose
    private String memberId;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("PickupName")
    @Expose
    private String pickupName;
    /**
     * A whole number as an Integer, null when absent, kept exactly as received with no conversion
     * to another unit.
     */
    @SerializedName("TotalValueCents")
    @Expose
    private Integer totalValueCents;
    @SerializedName("UserSessionId")
    @Expose
    private String userSessionId;
    /**
     * A boxed Integer like bookingNumber, so the parse also fails if the number exceeds int range.
     */
    @SerializedName("VistaTransactionId")
    @Expose
    private Integer vistaTransactionId;

    /**
     * 
     * @return
     *     The bookingDate
     */
    public String getBookingDate() {
        return bookingDate;
    }

    /**
     * 
     * @param bookingDate
     *     The BookingDate
     */
    public void setBookingDate(String bookingDate) {
        // Accepts any string, including null, without parsing it.
        this.bookingDate = bookingDate;
    }

    /**
     * 
     * @return
     *     The bookingId
     */
    public String getBookingId() {
        return bookingId;
    }

    /**
     * 
     * @param bookingId
     *     The BookingId
     */
    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    /**
     * 
     * @return
     *     The bookingNotes
     */
    public String getBookingNotes() {
        return bookingNotes;
    }

    /**
     * 
     * @param bookingNotes
     *     The BookingNotes
     */
    public void setBookingNotes(String bookingNotes) {
        this.bookingNotes = bookingNotes;
    }

    /**
     * 
     * @return
     *     The bookingNumber
     */
    public Integer getBookingNumber() {
        // Returns the boxed value, which may be null; assigning it to an int unboxes it and can
        // throw.
        return bookingNumber;
    }

    /**
     * 
     * @param bookingNumber
     *     The BookingNumber
     */
    public void setBookingNumber(Integer bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    /**
     * 
     * @return
     *     The bookingRef
     */
    public String getBookingRef() {
        return bookingRef;
    }

    /**
     * 
     * @param bookingRef
     *     The BookingRef
     */
    public void setBookingRef(String bookingRef) {
        this.bookingRef = bookingRef;
    }

    /**
     * 
     * @return
     *     The cancelledStatus
     */
    public String getCancelledStatus() {
        return cancelledStatus;
    }

    /**
     * 
     * @param cancelledStatus
     *     The CancelledStatus
     */
    public void setCancelledStatus(String cancelledStatus) {
        this.cancelledStatus = cancelledStatus;
    }

    /**
     * 
     * @return
     *     The cinemaId
     */
    public String getCinemaId() {
        return cinemaId;
    }

    /**
     * 
     * @param cinemaId
     *     The CinemaId
     */
    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    /**
     * 
     * @return
     *     The cinemaName
     */
    public String getCinemaName() {
        return cinemaName;
    }

    /**
     * 
     * @param cinemaName
     *     The CinemaName
     */
    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    /**
     * 
     * @return
     *     The cinemaNameAlt
     */
    public String getCinemaNameAlt() {
        return cinemaNameAlt;
    }

    /**
     * 
     * @param cinemaNameAlt
     *     The CinemaNameAlt
     */
    public void setCinemaNameAlt(String cinemaNameAlt) {
        this.cinemaNameAlt = cinemaNameAlt;
    }

    /**
     * 
     * @return
     *     The clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 
     * @param clientId
     *     The ClientId
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The Email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 
     * @return
     *     The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * 
     * @param firstName
     *     The FirstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * 
     * @return
     *     The isConfirmedUnpaidBooking
     */
    public Boolean getIsConfirmedUnpaidBooking() {
        // Returns null when the key was absent; Boolean.TRUE.equals(...) avoids an unboxing
        // failure.
        return isConfirmedUnpaidBooking;
    }

    /**
     * 
     * @param isConfirmedUnpaidBooking
     *     The IsConfirmedUnpaidBooking
     */
    public void setIsConfirmedUnpaidBooking(Boolean isConfirmedUnpaidBooking) {
        this.isConfirmedUnpaidBooking = isConfirmedUnpaidBooking;
    }

    /**
     * 
     * @return
     *     The isPaid
     */
    public Boolean getIsPaid() {
        // Same null case as getIsConfirmedUnpaidBooking.
        return isPaid;
    }

    /**
     * 
     * @param isPaid
     *     The IsPaid
     */
    public void setIsPaid(Boolean isPaid) {
        // Takes a boxed value, so passing null returns the flag to the absent state.
        this.isPaid = isPaid;
    }

    /**
     * 
     * @return
     *     The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * 
     * @param lastName
     *     The LastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * 
     * @return
     *     The loyaltyPointsCost
     */
    public Object getLoyaltyPointsCost() {
        // Callers must check the runtime type before casting, since it depends on the JSON
        // received.
        return loyaltyPointsCost;
    }

    /**
     * 
     * @param loyaltyPointsCost
     *     The LoyaltyPointsCost
     */
    public void setLoyaltyPointsCost(Object loyaltyPointsCost) {
        this.loyaltyPointsCost = loyaltyPointsCost;
    }

    /**
     * 
     * @return
     *     The maskedBookingCardNumber
     */
    public String getMaskedBookingCardNumber() {
        return maskedBookingCardNumber;
    }

    /**
     * 
     * @param maskedBookingCardNumber
     *     The MaskedBookingCardNumber
     */
    public void setMaskedBookingCardNumber(String maskedBookingCardNumber) {
        this.maskedBookingCardNumber = maskedBookingCardNumber;
    }

    /**
     * 
     * @return
     *     The memberId
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * 
     * @param memberId
     *     The MemberId
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * 
     * @return
     *     The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 
     * @param phone
     *     The Phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 
     * @return
     *     The pickupName
     */
    public String getPickupName() {
        return pickupName;
    }

    /**
     * 
     * @param pickupName
     *     The PickupName
     */
    public void setPickupName(String pickupName) {
        this.pickupName = pickupName;
    }

    /**
     * 
     * @return
     *     The totalValueCents
     */
    public Integer getTotalValueCents() {
        // Null when absent; check before arithmetic, since unboxing null throws.
        return totalValueCents;
    }

    /**
     * 
     * @param totalValueCents
     *     The TotalValueCents
     */
    public void setTotalValueCents(Integer totalValueCents) {
        this.totalValueCents = totalValueCents;
    }

    /**
     * 
     * @return
     *     The userSessionId
     */
    public String getUserSessionId() {
        return userSessionId;
    }

    /**
     * 
     * @param userSessionId
     *     The UserSessionId
     */
    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    /**
     * 
     * @return
     *     The vistaTransactionId
     */
    public Integer getVistaTransactionId() {
        // Null when absent. Compare with equals rather than ==, since == on two Integer objects
        // compares references outside the small cached range.
        return vistaTransactionId;
    }

    /**
     * 
     * @param vistaTransactionId
     *     The VistaTransactionId
     */
    public void setVistaTransactionId(Integer vistaTransactionId) {
        // Replaces the value with no range check; null is accepted.
        this.vistaTransactionId = vistaTransactionId;
    }

}
