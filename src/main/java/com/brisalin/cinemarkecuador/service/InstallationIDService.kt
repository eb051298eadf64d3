/*
 * Registers this device's push token with a remote notification server through Retrofit, keeping
 * the installation id, MAC address and last sent token in SharedPreferencesHelperAppSettings.
 * sendToken is the entry point: if an installation id and MAC are both stored, it goes straight to
 * registerDevice. Otherwise checkByMac asks the server for an id tied to the current MAC, falling
 * back to getInstallationID for a new one; either path saves the id and then calls registerDevice.
 * Every call is enqueued, so stored values change in callbacks after sendToken has returned.
 */
package com.brisalin.cinemarkecuador.service

import com.brisalin.cinemarkecuador.domain.RegisterDevice
import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.net.Endpoints
import com.brisalin.cinemarkecuador.net.responses.BaseResponseNottifica
import com.brisalin.cinemarkecuador.net.responses.InstallationIdResponse
import com.brisalin.cinemarkecuador.util.ConfigUtil
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings
import com.google.firebase.iid.FirebaseInstanceId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Holds only the API client; all state shared between the methods lives in settings under the
 * "com.android.android.*" keys.
 */
class InstallationIDService(private val client: CinemarkApi) {

    /**
     * Acts only on status 404; deleteInstanceId does blocking I/O, so it runs on a new thread, and
     * an IOException is only printed.
     */
    internal fun checkToken(responseStatus: Int) {
        if (responseStatus == 404) {
            Thread {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }.start()
        }
    }

    fun sendToken(token: String) {
        val installationID = SharedPreferencesHelperAppSettings.loadString("com.android.android.installation")
        val oldMacAddres = SharedPreferencesHelperAppSettings.loadString("com.android.android.mac")

        // Both keys must be present; if either is missing, the MAC lookup first rebuilds the
        // installation id.
        if (installationID != null && oldMacAddres != null){
            registerDevice(token)
        }else{
            checkByMac(token)
        }
    }

    private fun registerDevice(refreshedToken: String) {
        var macDevice: String? =  SharedPreferencesHelperAppSettings.loadString("com.android.android.mac")
        val oldToken = SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken")


        // Example: the same token with no stored MAC still re-registers, so the MAC gets saved
        // after a 200.
        if (refreshedToken == oldToken && macDevice != null) {
            //Token didn't changed so there is no need to update the server
            return
        }else{
            // Falls back to the live hardware MAC when the stored one is null or empty; this value
            // is what gets saved on success.
            if (macDevice.isNullOrEmpty()) {
                macDevice = ConfigUtil.getMacAddress
            }
            // The installation id is read again here because checkByMac and getInstallationID save
            // it just before calling this method.
            val device = RegisterDevice("YOUR_APP_ID", SharedPreferencesHelperAppSettings.loadString("com.android.android.installation"), refreshedToken, "android")
            val url = Endpoints.getUrlRegisterDevice()

            val activeDeviceCall = client.registerDevice("YOUR_API_KEY", url, device)
            activeDeviceCall.enqueue(object : Callback<BaseResponseNottifica> {

                override fun onResponse(call: Call<BaseResponseNottifica>, response: Response<BaseResponseNottifica>) {

                    // Unsuccessful HTTP responses are dropped without a retry; the body status
                    // checked below is a separate code from the HTTP status.
                    if (response.isSuccessful) {

                        if (response.body()!!.status == 200) {
                            // Storing the token only on 200 is what lets the next call with the
                            // same token return early.
                            SharedPreferencesHelperAppSettings.saveString("com.android.android.gcmToken", refreshedToken)
                            SharedPreferencesHelperAppSettings.saveBoolean("com.android.android.sentTokenToServer", true)
                            SharedPreferencesHelperAppSettings.saveString("com.android.android.mac", macDevice)
                        }else{
                            checkToken(response.body()!!.status)
                        }
                    }
                }

                // Nothing is stored on failure, so a later sendToken call retries the whole path.
                override fun onFailure(call: Call<BaseResponseNottifica>, t: Throwable) {
                    println("Failure Register")
                }
            })
        }
    }

    private fun checkByMac(token: String){
        val mac = ConfigUtil.getMacAddress
        val url = Endpoints.getUrlCheckintallationId()
        val search = client.checkByMAC("YOUR_API_KEY", "application/vnd.nottifica.v1+json", url, mac)
        search.enqueue(object : Callback<InstallationIdResponse> {


            override fun onResponse(call: Call<InstallationIdResponse>, response: Response<InstallationIdResponse>) {
                if (response.isSuccessful) {
                    // A body status of 200 means the server knows this MAC; any other status
                    // requests a new installation id instead.
                    if (response.body()!!.status == 200) {
                        SharedPreferencesHelperAppSettings.saveString("com.android.android.installation", response.body()!!.getInstallation_id())
                        registerDevice(token)
                    } else {
                        getInstallationID(token)
                    }
                }
            }

            override fun onFailure(call: Call<InstallationIdResponse>, t: Throwable) {
                println("Failure Register")
            }
        })

    }

    private fun getInstallationID(token: String) {
        // Only the platform is sent when asking for a new installation id.
        val dispositivo = RegisterDevice("android")
        val url = Endpoints.getUrlInstallationId()
        val installationCall = client.getInstallationId("YOUR_API_KEY", "application/vnd.nottifica.v1+json", url, dispositivo)

        installationCall.enqueue(object : Callback<InstallationIdResponse> {

            override fun onResponse(call: Call<InstallationIdResponse>, response: Response<InstallationIdResponse>) {

                if (response.isSuccessful) {
                    // Unlike checkByMac, the body status is not checked; any successful HTTP
                    // response is read as carrying an id.
                    val installationIdResponse = response.body()
                    SharedPreferencesHelperAppSettings.saveString("com.android.android.installation", installationIdResponse!!.getInstallation_id())
                    registerDevice(token)
                }
            }

            override fun onFailure(call: Call<InstallationIdResponse>, t: Throwable) {
                println("Failure")
            }
        })


    }
}
