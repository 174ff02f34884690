package ru.cyrorio.app.push

import android.app.Application
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import ru.cyrorio.app.CyrorioApplication
import ru.cyrorio.app.core.navigation.Freshness
import ru.cyrorio.app.core.push.PushChannel

/**
 * Приём Firebase-пушей: регистрация токена, показ уведомления ([PushNotifier])
 * и сигнал лентам на обновление.
 */
class FcmService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        receiveToken(application, PushChannel.Fcm, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        receivePush(application, message.data)
    }
}

/** Hands a new token of [channel] to the registrar; shared by the FCM and RuStore services. */
internal fun receiveToken(application: Application, channel: PushChannel, token: String) {
    AndroidPush.onNewToken(channel, token, (application as CyrorioApplication).graph.push)
}

/** Shows a push's notification and signals the feeds; shared by the FCM and RuStore services. */
internal fun receivePush(application: Application, data: Map<String, String>) {
    val graph = (application as CyrorioApplication).graph
    // Blocks this service thread until the notification is shown, so the work finishes inside
    // the callback.
    runBlocking { PushNotifier.show(application, data, graph.pushActions, graph.me.saved()?.id) }
    // Feeds are signalled for every message, after the notification.
    Freshness.poke()
}
