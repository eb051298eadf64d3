/*
 * Plain JUnit checks, without Robolectric, of two rule sets. CreditCardUtils covers card number
 * validity, promotion bins and the isAmex check. OrderStatusProcessorImpl maps order status
 * strings to wait, notifier, error or not-found results. The processor's constructor flag decides
 * whether a failed payment maps to waiting for a refund.
 */
package com.brisalin.cinemarkecuador.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisalin.cinemarkecuador.util.CreditCardUtils;
import com.garnolix.ckc.payment.status.DataError;
import com.garnolix.ckc.payment.status.DataNoFound;
import com.garnolix.ckc.payment.status.DataNotifier;
import com.garnolix.ckc.payment.status.DataWait;
import com.garnolix.ckc.payment.status.StatusType;
import com.garnolix.ckc.payment.status.order_processor.OrderStatusProcessorImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the payment step rests on: card checks with and without bank promotion, and the order status mapping. */
public class PaymentRulesTest {

    @Test
    public void cardNumbersNeedLuhnAndABrandAndPromotionsTheirBins() {
        // This number passes the Luhn checksum and starts with a known brand prefix.
        assertTrue(CreditCardUtils.isValidCardNumber("4111111111111111"));
        // Changing the last digit breaks the Luhn checksum.
        assertFalse("Luhn", CreditCardUtils.isValidCardNumber("4111111111111112"));
        // The Luhn checksum holds, but no known brand starts with 9.
        assertFalse("no brand", CreditCardUtils.isValidCardNumber("9111111111111119"));
        assertFalse(CreditCardUtils.isValidCardNumber(""));

        // An empty bin sits among real ones to check that it is not treated as a prefix of every
        // number.
        ArrayList<String> bins = new ArrayList<>(Arrays.asList("411111", "", "520000"));
        // 4111111111111111 starts with the bin "411111".
        assertTrue(CreditCardUtils.isAvailableForPromo("4111111111111111", bins));
        assertFalse("an empty bin matches nothing", CreditCardUtils.isAvailableForPromo("5105105105105100", bins));
        // A null bin list means no promotion applies.
        assertFalse(CreditCardUtils.isAvailableForPromo("4111111111111111", null));
        // Amex takes a longer CVV: 15 or 16 digits, and for a promotion also one of its bins.
        assertTrue(CreditCardUtils.isAmex("378282246310005", false, null));
        // With a promotion required, the number fails because none of the bins is its prefix.
        assertFalse(CreditCardUtils.isAmex("378282246310005", true, bins));
        assertFalse(CreditCardUtils.isAmex("41111111111111", false, null));
    }

    @Test
    public void orderStatusesMapToWaitNotifyOrError() {
        // false turns refund handling off.
        OrderStatusProcessorImpl processor = new OrderStatusProcessorImpl(false);
        assertTrue(processor.getStatusType("PAYMENT_GATEWAY_PROCESSING") instanceof DataWait);
        assertEquals(StatusType.Notifier.COMPLETED, ((DataNotifier) processor.getStatusType("COMPLETED")).getStatus());
        assertEquals(StatusType.Notifier.PAYMENT_GATEWAY_PENDING, ((DataNotifier) processor.getStatusType("PAYMENT_GATEWAY_PENDING")).getStatus());
        assertEquals(StatusType.Error.PAYMENT_GATEWAY_REJECTED, ((DataError) processor.getStatusType("PAYMENT_GATEWAY_REJECTED")).getStatus());
        assertEquals(StatusType.Error.PAYMENT_VISTA_REJECTED, ((DataError) processor.getStatusType("PAYMENT_VISTA_REJECTED")).getStatus());
        // The status lookup is exact, so a lowercase name is not found.
        assertTrue("case matters", processor.getStatusType("completed") instanceof DataNoFound);
        assertTrue(processor.getCurrentStatus() instanceof DataNoFound);
        // With refunds, a payment Vista rejected waits for the refund instead of failing.
        OrderStatusProcessorImpl withRefund = new OrderStatusProcessorImpl(true);
        // With refunds on, PAYMENT_VISTA_FAILED maps to a wait on the gateway refund instead of an
        // error.
        assertEquals(StatusType.Wait.REFUND_GATEWAY_PROCESSING, ((DataWait) withRefund.getStatusType("PAYMENT_VISTA_FAILED")).getStatus());
    }
}
