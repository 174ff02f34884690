/*
 * Takes RuStore push events and forwards them to shared handlers with the application: a new token
 * goes to receiveToken tagged with the RuStore channel, and each message's data map goes to
 * receivePush.
 */
package ru.cyrorio.app.push

import ru.cyrorio.app.core.push.PushChannel
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService

/** Приём RuStore-пушей: как [FcmService], для канала RuStore. */
class RuStoreService : RuStoreMessagingService() {

    override fun onNewToken(token: String) {
        receiveToken(application, PushChannel.RuStore, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        receivePush(application, message.data)
    }
}
