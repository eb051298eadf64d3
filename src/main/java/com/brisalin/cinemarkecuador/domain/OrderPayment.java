/*
 * Data carrier for completing an order. It holds the user session ID, customer name, email, phone
 * and zip code, booking mode and print-stream type, payment and balance flags, the requested pass
 * types, the payment info and an optional client ID and class. Each field has a plain getter and
 * setter, and the empty constructor sets nothing. Booleans therefore start false, ints 0 and
 * objects null, and a caller must set every option it needs before the object is used.
 */
package com.brisalin.cinemarkecuador.domain;

public class OrderPayment {


    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }

    /**
     * Null until setUserSessionId is called; the setter checks nothing.
     */
    private String UserSessionId;
    private String CustomerZipCode;
    private String CustomerName;
    private String CustomerEmail;
    private String CustomerPhone;

    public String getCustomerZipCode() {
        return CustomerZipCode;
    }

    public void setCustomerZipCode(String customerZipCode) {
        CustomerZipCode = customerZipCode;
    }

    public boolean isPerformPayment() {
        return PerformPayment;
    }

    public void setPerformPayment(boolean performPayment) {
        PerformPayment = performPayment;
    }

    public boolean isAllowCompleteOrderWithoutPerformingPayment() {
        return AllowCompleteOrderWithoutPerformingPayment;
    }

    public void setAllowCompleteOrderWithoutPerformingPayment(boolean allowCompleteOrderWithoutPerformingPayment) {
        AllowCompleteOrderWithoutPerformingPayment = allowCompleteOrderWithoutPerformingPayment;
    }

    public boolean isOptionalReturnMemberBalances() {
        return OptionalReturnMemberBalances;
    }

    public void setOptionalReturnMemberBalances(boolean optionalReturnMemberBalances) {
        OptionalReturnMemberBalances = optionalReturnMemberBalances;
    }

    public boolean isGenerateConcessionVoucherPrintStream() {
        return GenerateConcessionVoucherPrintStream;
    }

    public void setGenerateConcessionVoucherPrintStream(boolean generateConcessionVoucherPrintStream) {
        GenerateConcessionVoucherPrintStream = generateConcessionVoucherPrintStream;
    }

    /**
     * BookingMode and PrintStreamType are unchecked ints. If never set they stay 0, so any meaning
     * given to 0 applies by default.
     */
    private int BookingMode;
    /**
     * PerformPayment and AllowCompleteOrderWithoutPerformingPayment are independent flags. Nothing
     * here keeps them consistent, so the caller sets whatever combination it means.
     */
    private boolean PerformPayment ;
    private boolean AllowCompleteOrderWithoutPerformingPayment;
    private boolean OptionalReturnMemberBalances;
    private boolean GenerateConcessionVoucherPrintStream;

    public int getBookingMode() {
        return BookingMode;
    }

    public void setBookingMode(int bookingMode) {
        BookingMode = bookingMode;
    }

    public int getPrintStreamType() {
        return PrintStreamType;
    }

    public void setPrintStreamType(int printStreamType) {
        PrintStreamType = printStreamType;
    }

    /**
     * Starts false, so alternate language is off unless this is set to true.
     */
    public boolean isUseAlternateLanguage() {
        return UseAlternateLanguage;
    }

    public void setUseAlternateLanguage(boolean useAlternateLanguage) {
        UseAlternateLanguage = useAlternateLanguage;
    }

    private int PrintStreamType;
    private boolean UseAlternateLanguage;

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        CustomerEmail = customerEmail;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        CustomerPhone = customerPhone;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public RequestForOrder getPassTypesRequestedForOrder() {
        return PassTypesRequestedForOrder;
    }

    public void setPassTypesRequestedForOrder(RequestForOrder passTypesRequestedForOrder) {
        PassTypesRequestedForOrder = passTypesRequestedForOrder;
    }

    public PaymentInfo getPaymentInfo() {
        return PaymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        PaymentInfo = paymentInfo;
    }

    /**
     * Both references are stored as given, with no copy, and stay null unless set.
     */
    private RequestForOrder PassTypesRequestedForOrder;
    private PaymentInfo PaymentInfo;

    /**
     * Both optional client fields stay null unless set, and nothing checks their content.
     */
    private String OptionalClientId;
    private String OptionalClientClass;

    /**
     * An explicit no-argument constructor with an empty body. Field defaults come only from Java's
     * zero values.
     */
    public OrderPayment() {

    }

    public String getOptionalClientId() {
        return OptionalClientId;
    }

    public void setOptionalClientId(String optionalClientId) {
        OptionalClientId = optionalClientId;
    }

    public String getOptionalClientClass() {
        return OptionalClientClass;
    }

    public void setOptionalClientClass(String optionalClientClass) {
        OptionalClientClass = optionalClientClass;
    }

    }
