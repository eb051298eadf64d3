/*
 * Subscribes the device to push-notification groups and unsubscribes it from them, reporting each
 * outcome through a (success, message) callback. Subscription types queue up in a shared list.
 * toSubscribe turns that list into Group entries and sends them with the stored messaging token
 * and installation id. The request runs on the io scheduler and delivers its result on the Android
 * main thread. The queue is emptied when the request finishes, whether it succeeded or failed.
 * Unsubscribing sends plain group name strings and never touches the queue.
 */
package com.brisalin.cinemarkecuador.nottifica.subscriptions

import com.brisalin.cinemarkecuador.net.CinemarkApi
import com.brisalin.cinemarkecuador.net.Endpoints
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.AutomaticPushRegistryRequest
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.Group
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.SubscriptionsType
import com.brisalin.cinemarkecuador.nottifica.subscriptions.domain.UnsubscribeRequest
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SubscribeGroup(private val client: CinemarkApi) {

    /**
     * Holds the callback of the latest call, so any earlier callback is replaced before its
     * request answers.
     */
    private var callbackAnswer: ((success: Boolean, message: String) -> Unit)? = null
    /**
     * Queued subscription types that build the next subscribe body; entries pile up across calls
     * until a response clears them.
     */
    private val listSubscriptionsType = mutableListOf<SubscriptionsType>()

    fun subscribeToAGroup(subscriptionsType: SubscriptionsType, callback: ((success: Boolean, message: String) -> Unit)?) {
        callbackAnswer = callback
        listSubscriptionsType.add(subscriptionsType)
        toSubscribe()
    }

    fun subscribeToGroups(
        listSubscriptionsType: List<SubscriptionsType>,
        callback: ((success: Boolean, message: String) -> Unit)?
    ) {
        callbackAnswer = callback
        this.listSubscriptionsType.addAll(listSubscriptionsType)
        toSubscribe()
    }

    /**
     * Clears the queue before calling back, so a callback that subscribes again starts from an
     * empty list.
     */
    private fun toSubscribe() {
        client.subscribeGroup(
            "YOUR_NOTTIFICA_API_KEY",
            Endpoints.getUrlPush(),
            buildBody()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notificaResult ->
                clearItems()
                // Both checks must pass: for example, isSuccess true with status 201 still reports
                // failure with the server's message.
                if (notificaResult.isSuccess && notificaResult.status == 200)
                    callbackAnswer?.invoke(true, "Successful")
                else
                    callbackAnswer?.invoke(false, notificaResult.message)
            }, { throwable ->
                clearItems()
                // Network or parsing errors pass the throwable's localized message to the
                // callback.
                callbackAnswer?.invoke(false, throwable.localizedMessage)
            })
    }

    /**
     * Unlike subscribing, this takes the group names directly and leaves listSubscriptionsType
     * untouched.
     */
    fun toUnsubscribe(listGroups: List<String>, callback: ((success: Boolean, message: String) -> Unit)?) {
        callbackAnswer = callback
        client.unubscribeGroup(
            "YOUR_NOTTIFICA_API_KEY",
            Endpoints.getUrlRemoveDeviceOfGroup(),
            buildBodyUnsubscribe(listGroups)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notificaResult ->
                if (notificaResult.isSuccess && notificaResult.status == 200)
                    callbackAnswer?.invoke(true, "Successful")
                else
                    callbackAnswer?.invoke(false, notificaResult.message)
            }, { throwable ->
                callbackAnswer?.invoke(false, throwable.localizedMessage)
            })
    }

    private fun clearItems() {
        listSubscriptionsType.clear()
    }

    /**
     * Token and installation id are read from shared preferences when each request is built, not
     * cached.
     */
    private fun buildBody(): AutomaticPushRegistryRequest {
        val request = AutomaticPushRegistryRequest()
        request.appIdentifier = "YOUR_NOTTIFICA_APP_IDENTIFIER"
        request.cloudMessagingToken = SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken")
        request.installationId = SharedPreferencesHelperAppSettings.loadString("com.android.android.installation")
        request.groups = getGroups()
        return request
    }

    /**
     * Converts each queued type to its Group in queue order; map's own result is discarded because
     * the groups are collected through add.
     */
    private fun getGroups(): List<Group> {
        val listOfGroups = mutableListOf<Group>()
        listSubscriptionsType.map { subscriptionsType ->
            listOfGroups.add(subscriptionsType.getGroup())
        }

        return listOfGroups
    }

    /**
     * Uses the same stored token and installation id as subscribing, with group names passed as
     * given.
     */
    private fun buildBodyUnsubscribe(listGroups: List<String>): UnsubscribeRequest {
        val request = UnsubscribeRequest()
        request.cloudMessagingToken = SharedPreferencesHelperAppSettings.loadString("com.android.android.gcmToken")
        request.installationId = SharedPreferencesHelperAppSettings.loadString("com.android.android.installation")
        request.groups = listGroups
        return request
    }
}
