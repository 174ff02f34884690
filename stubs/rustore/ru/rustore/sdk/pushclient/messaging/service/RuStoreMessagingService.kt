// Stand-in for the RuStore push service base class (the RuStore push SDK is not served by the Maven
// registry): an Android service whose callbacks the RuStore host would call. Only the members the
// app overrides.
package ru.rustore.sdk.pushclient.messaging.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage

open class RuStoreMessagingService : Service() {

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
