/*
 * Turns tokenized Card records into CreditCard domain objects, and separately filters out cards
 * that are still pending.
 */
package com.brisalin.cinemarkecuador.mapper

import com.brisalin.cinemarkecuador.domain.CreditCard
import com.garnolix.ckc.tokenization.domain.Card

object CreditCardMapper {

    @JvmStatic
    fun mapperCreditCardToken(creditCardToken : Card): CreditCard {
        val card = CreditCard()
        card.name = creditCardToken.holderName
        // The token fills both payerId and creditCardTokenId.
        card.payerId = creditCardToken.token
        card.identificationNumber = creditCardToken.transactionReference
        card.paymentMethod = creditCardToken.type
        // For example, bin 411111 and number 1234 give "411111..1234".
        card.number = creditCardToken.bin + ".." + creditCardToken.number
        card.creditCardTokenId = creditCardToken.token
        // For example, month 07 and year 26 give "07/26".
        card.expirationDate = creditCardToken.expiryMonth + "/" + creditCardToken.expiryYear
        card.maskedNumber = "**" + creditCardToken.number
        // A null pending flag is treated as pending.
        card.isPending = creditCardToken.is_pending ?: true
        card.message = creditCardToken.message
        return card
    }

    @JvmStatic
    fun mapperCreditCardTokens(creditCardTokens : List<Card>): List<CreditCard> {
        val cards = ArrayList<CreditCard>()
        for (card in creditCardTokens) {
            cards.add(mapperCreditCardToken(card))
        }
        return cards
    }

    @JvmStatic
    fun filterCards(creditCardTokens : List<Card>): List<Card> {
        val cards = ArrayList<Card>()
        for (card in creditCardTokens) {
            // Only cards whose flag is exactly false are kept, so a null flag is excluded,
            // consistent with mapperCreditCardToken.
            if (card.is_pending == false) {
                cards.add(card)
            }
        }
        return cards
    }
}
