/*
 * Declares Retrofit calls for loyalty accounts: email token creation and verification, sign-up,
 * profile update, login and password recovery. Every call is a POST with a Content-Type and a
 * connectapitoken header. All but the two token calls take a country code in the path. Each
 * returns an RxJava Flowable of the parsed response.
 */
package com.garnolix.ckc.remote.api

import com.garnolix.ckc.domain.request.ResponseBase
import com.garnolix.ckc.user.domain.EmailRequestTokenDTO
import com.garnolix.ckc.user.domain.EmailResponseToken
import com.garnolix.ckc.user.domain.EmailVerifyRequestDTO
import com.garnolix.ckc.user.domain.EmailVerifyResponseDTO
import com.garnolix.ckc.user.domain.MemberFoundDTO
import com.garnolix.ckc.user.domain.UserDTO
import com.garnolix.ckc.user.domain.UserLoginDTO
import com.garnolix.ckc.user.domain.UserRecoveryPasswordDTO
import com.garnolix.ckc.user.domain.UserloggedDTO

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface UserApi {

    /**
     * The token calls carry no country, and because of their leading slash they resolve from the
     * host root.
     */
    @POST("/loyalty/tokens")
    fun createToken(
        @Header("Content-Type") contentType: String,
        @Header ("connectapitoken") connectApiToken: String,
        @Body emailRequest: EmailRequestTokenDTO
    ): Flowable<EmailResponseToken>

    /**
     * Uses the same headers and root-relative path style as createToken; only the body and
     * response types differ.
     */
    @POST("/loyalty/tokens/verify")
    fun verifyToken(
        @Header("Content-Type") contentType: String,
        @Header ("connectapitoken") connectApiToken: String,
        @Body emailRequest: EmailVerifyRequestDTO
    ): Flowable<EmailVerifyResponseDTO>

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL.
     */
    @POST("vista/country/{country_code}/loyalty/sign-up")
    fun signUp(
        @Header("Content-Type") contentType: String,
        @Header ("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body userRequest: UserDTO
    ): Flowable<ResponseBase>

    /**
     * Uses the same UserDTO body type as signUp. Unlike signUp's path, its leading slash makes it
     * resolve from the host root.
     */
    @POST("/vista/country/{country_code}/loyalty/update-user")
    fun update(
        @Header("Content-Type") contentType: String,
        @Header ("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body userDTO: UserDTO
    ): Flowable<ResponseBase>

    @POST("vista/country/{country_code}/loyalty/login")
    fun login(
        @Header("Content-Type") contentType: String,
        @Header ("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Body userLoginDTO: UserLoginDTO
    ): Flowable<UserloggedDTO>

    /**
     * The parameter order differs from the other calls, but Retrofit binds values by annotation,
     * so the header and path still go where their annotations say.
     */
    @POST("vista/country/{country_code}/loyalty/recovery-password")
    fun recoveryPassword(
        @Header("Content-Type") contentType: String,
        @Path("country_code") countryCode: String,
        @Header ("connectapitoken") connectApiToken: String,
        @Body userRecoveryPasswordDTO: UserRecoveryPasswordDTO
    ): Flowable<MemberFoundDTO>

}
