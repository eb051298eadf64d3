/*
 * Request model for one ticket line in an order. It carries either a ticket type code and a price,
 * or an optional barcode with an optional PIN. Its constructors fill only the fields of one of
 * these forms and leave the others null, and the setters can fill or change any field afterwards.
 * If it is serialized by the Gson set up in NetworkModule, the JSON keys are the field names
 * exactly as written, with a capital first letter.
 */
package com.brisalin.cinemarkecuador.domain;

public class TicketType {
    /**
     * A mutable static, so all instances share one value, which starts at 0; the Gson in
     * NetworkModule leaves static fields out of the JSON.
     */
    public static int VALUE_BOOKING_FEE = 0;
    private String TicketTypeCode;
    private int Qty;
    /**
     * The price is kept as text and is never parsed or checked here.
     */
    private String PriceInCents;
    /**
     * An Integer rather than an int, so it stays null unless the four-argument barcode constructor
     * or the setter sets it.
     */
    private Integer BookingFeeOverride;
    private String LoyaltyRecognitionId;
    private String OptionalBarcode;
    private String OptionalBarcodePin;

    public TicketType(String ticketTypeCode, int qty, String priceInCents, String loyaltyRecognitionId) {
        TicketTypeCode = ticketTypeCode;
        Qty = qty;
        PriceInCents = priceInCents;
        LoyaltyRecognitionId = loyaltyRecognitionId;
    }

    /**
     * Same as the four-argument form, but the loyalty ID stays null.
     */
    public TicketType(String ticketTypeCode, int qty, String priceInCents) {
        TicketTypeCode = ticketTypeCode;
        Qty = qty;
        PriceInCents = priceInCents;
    }
    /**
     * Barcode form: TicketTypeCode and PriceInCents stay null.
     */
    public TicketType(int qty,String OptionalBarcode,String barcodePIN){
        this.OptionalBarcode = OptionalBarcode;
        this.OptionalBarcodePin = barcodePIN;
        Qty = qty;
    }
    public TicketType(int qty,String OptionalBarcode){
        this.OptionalBarcode = OptionalBarcode;
        Qty = qty;
    }

    /**
     * The fourth argument, named ticketPrice, is stored in BookingFeeOverride and not in
     * PriceInCents.
     */
    public TicketType(int qty,String OptionalBarcode,String barcodePIN,Integer ticketPrice){
        this.OptionalBarcode = OptionalBarcode;
        this.OptionalBarcodePin = barcodePIN;
        Qty = qty;
        this.BookingFeeOverride =ticketPrice;
    }
    public String getTicketTypeCode() {
        return TicketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        TicketTypeCode = ticketTypeCode;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public String getPriceInCents() {
        return PriceInCents;
    }

    public void setPriceInCents(String priceInCents) {
        PriceInCents = priceInCents;
    }

    public String getLoyaltyRecognitionId() {
        return LoyaltyRecognitionId;
    }

    public void setLoyaltyRecognitionId(String loyaltyRecognitionId) {
        LoyaltyRecognitionId = loyaltyRecognitionId;
    }

    public String getOptionalBarcode() {
        return OptionalBarcode;
    }

    public void setOptionalBarcode(String optionalBarcode) {
        OptionalBarcode = optionalBarcode;
    }

    public String getOptionalBarcodePin() {
        return OptionalBarcodePin;
    }

    public void setOptionalBarcodePin(String optionalBarcodePin) {
        OptionalBarcodePin = optionalBarcodePin;
    }

    public Integer getBookingFeeOverride() {
        return BookingFeeOverride;
    }

    public void setBookingFeeOverride(Integer bookingFeeOverride) {
        BookingFeeOverride = bookingFeeOverride;
    }
}
