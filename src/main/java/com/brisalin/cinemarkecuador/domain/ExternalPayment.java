/*
 * Mutable holder for an external payment request: an auto-complete flag, a user session id, an
 * ExternalInfo naming the payment method and an OrderInfo for order completion. Setters fill it
 * after the implicit no-argument constructor.
 */
package com.brisalin.cinemarkecuador.domain;

public class ExternalPayment {
    /**
     * A primitive, so it is false until setAutoCompleteOrder is called; the object fields start
     * null.
     */
    private boolean AutoCompleteOrder;
    private String UserSessionId;
    private ExternalInfo ExternalPaymentInfo;
    private OrderInfo OrderCompletionInfo;

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }

    public boolean isAutoCompleteOrder() {
        return AutoCompleteOrder;
    }

    public void setAutoCompleteOrder(boolean autoCompleteOrder) {
        AutoCompleteOrder = autoCompleteOrder;
    }

    public ExternalInfo getExternalPaymentInfo() {
        return ExternalPaymentInfo;
    }

    public void setExternalPaymentInfo(ExternalInfo externalPaymentInfo) {
        ExternalPaymentInfo = externalPaymentInfo;
    }

    public OrderInfo getOrderCompletionInfo() {
        return OrderCompletionInfo;
    }

    public void setOrderCompletionInfo(OrderInfo orderCompletionInfo) {
        OrderCompletionInfo = orderCompletionInfo;
    }

    /**
     * Static, so it can be created without an ExternalPayment instance; it only wraps the payment
     * method string.
     */
    public static class ExternalInfo {
        private String PaymentMethod;

        public ExternalInfo(String paymentMethod) {
            PaymentMethod = paymentMethod;
        }

        public String getPaymentMethod() {
            return PaymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            PaymentMethod = paymentMethod;
        }
    }
}
