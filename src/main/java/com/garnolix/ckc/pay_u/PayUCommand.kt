package com.garnolix.ckc.pay_u

/**
 * The PayU commands; the constant name is sent as the gateway command.
 */
enum class PayUCommand {
    GET_TOKENS,
    CREATE_TOKEN,
    REMOVE_TOKEN,
    GET_BANKS_LIST
}
