package com.brisalin.cinemarkecuador.paymentez;

/**
 * How a ticket purchase is paid: a card typed in, a saved card token, or a card tokenized while
 * paying.
 */
public enum PaymentMethod {
    CREDIT_CARD,
    TOKEN,
    TOKENIZED_CARD
}
