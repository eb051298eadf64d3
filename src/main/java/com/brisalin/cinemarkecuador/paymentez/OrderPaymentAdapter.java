package com.brisalin.cinemarkecuador.paymentez;

import com.brisalin.cinemarkecuador.util.AppConstants;
import com.garnolix.ckc.domain.payment.co.payu.Buyer;
import com.garnolix.ckc.domain.payment.ec.paymentez.Order;
import com.garnolix.ckc.domain.responses.VistaOrder;

/**
 * Turns a Vista order into the Paymentez order of its charge. The amount is the order total in
 * currency units and the VAT is the IVA part of the booking fee, the only taxed amount (the same
 * split PurchaseConfirmFragment shows). The buyer is not part of a Paymentez order.
 */
public class OrderPaymentAdapter {

    private final VistaOrder vistaOrder;
    private final String description;

    public OrderPaymentAdapter(VistaOrder vistaOrder, String description, Buyer buyer) {
        this.vistaOrder = vistaOrder;
        this.description = description;
    }

    public Order orderBuild() {
        double amount = vistaOrder.getTotalValueCents() / 100D;
        double bookingFee = vistaOrder.getBookingFeeValueCents() / 100D;
        double vat = round(bookingFee / AppConstants.IVA_NUMBER * AppConstants.IVA);
        double taxableAmount = round(bookingFee - vat);
        String devReference = vistaOrder.getInternalOrderId() != null ? vistaOrder.getInternalOrderId() : "";
        return new Order(amount, description, devReference, vat, taxableAmount,
                (int) Math.round(AppConstants.IVA * 100), null);
    }

    private static double round(double value) {
        return Math.round(value * 100D) / 100D;
    }
}
