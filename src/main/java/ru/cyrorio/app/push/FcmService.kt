package ru.cyrorio.app.push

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

    override fun onRegistered(token: String) {
        val graph = (application as CyrorioApplication).graph
        AndroidPush.onNewToken(PushChannel.Fcm, token, graph.push)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val graph = (application as CyrorioApplication).graph
        // Blocks this service thread until the notification is shown, so the work finishes inside
        // the callback.
        runBlocking { PushNotifier.show(this@FcmService, message.data, graph.pushActions, graph.me.saved()?.id) }
        // Feeds are signalled for every message, after the notification.
        Freshness.poke()
    }
}
