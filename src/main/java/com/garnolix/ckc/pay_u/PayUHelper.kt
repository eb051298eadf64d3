/*
 * Declares the callback-based contract for PayU card-token and bank-list commands. Each method
 * returns nothing and reports its outcome through the lambda it is given.
 */
package com.garnolix.ckc.pay_u

import com.garnolix.ckc.pay_u.domain.Bank
import com.garnolix.ckc.pay_u.domain.CreditCardToken

/**
 * Helper for manage all payU commands.
 */
interface PayUHelper {

    fun getCardTokens(
        email: String,
        pass: String,
        payerId: String,
        response: (List<CreditCardToken>) -> (Unit)
    )

    fun createCardToken(creditCardToken: CreditCardToken, result: (Boolean) -> (Unit))

    fun removeToken(payerId: String, creditCardTokenId: String, result: (Boolean) -> (Unit))

    fun getListBanks(banks: (List<Bank>) -> (Unit))
}
