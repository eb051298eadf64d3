package com.garnolix.ckc.user.domain

/**
 * token is the code the user typed; it is only needed to verify.
 */
data class EmailVerifyParam(
    val token: Long? = null,
    val email: String,
    val memberId: String? = null
)
