package com.garnolix.ckc.tokenization

import com.garnolix.ckc.tokenization.domain.Card
import com.garnolix.ckc.tokenization.domain.MoreInfo
import com.garnolix.ckc.tokenization.domain.User

/**
 * The user's cards in the Paymentez vault. Callbacks run on the main thread; a failure arrives as
 * an empty list or false, never as an exception.
 */
interface PaymentezHelper {

    /**
     * sendConnectApiToken false leaves the connectapitoken header empty.
     */
    fun getCards(userId: String, sendConnectApiToken: Boolean, cards: (List<Card>) -> Unit)

    /**
     * isVerify true means the card was taken and now waits for verification with resToken (the
     * card token) or, for Diners, resSecondaryToken (the transaction reference). Both are "" when
     * absent; moreInfo tells why a card was refused.
     */
    fun addCard(
        card: Card,
        user: User,
        result: (isVerify: Boolean, resToken: String, resSecondaryToken: String, moreInfo: MoreInfo?) -> Unit
    )

    fun deleteCard(userId: String, cardToken: String, result: (Boolean) -> Unit)

    /**
     * Verifies a card with the amount charged to it.
     */
    fun verifyCard(amount: Double, token: String, userId: String, result: (Boolean) -> Unit)

    /**
     * Verifies a Diners card with the OTP sent to its owner.
     */
    fun verifyDinersCard(transactionReference: String, otp: String, userId: String, result: (Boolean) -> Unit)
}
