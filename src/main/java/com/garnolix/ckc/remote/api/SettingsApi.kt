/*
 * Retrofit declaration for a country's remote settings, filtered by client and company ids sent as
 * required query parameters; SettingsVariableServices fills them from CmkCoreSettings.
 */
package com.garnolix.ckc.remote.api

import com.garnolix.ckc.setting_variables.SettingClientDTO

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface SettingsApi {

    @GET("settings/country/{country_code}")
    fun getSettings(
        @Header("connectapitoken") connectApiToken: String,
        @Path("country_code") countryCode: String,
        @Query("clientId") clientId: String,
        @Query("companyId") companyId: String
    ): Flowable<SettingClientDTO>
}
