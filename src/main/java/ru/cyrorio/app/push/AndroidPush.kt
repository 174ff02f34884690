/*
 * Picks a push delivery service at startup and remembers it. start first creates the notification
 * channel, then asks RuStore asynchronously whether push is available. An Available result selects
 * RuStore and requests its token; any other result, a failed check or a failed RuStore token
 * request falls back to FCM. The chosen service is kept in channel, which onNewToken uses to drop
 * tokens coming from the other service.
 */
package ru.cyrorio.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import ru.cyrorio.app.R
import ru.cyrorio.app.core.push.PushChannel
import ru.cyrorio.app.core.push.PushRegistrar
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.pushclient.RuStorePushClient

/**
 * Состояние пуш-канала (Android): RuStore, если он доступен на устройстве, иначе Firebase.
 * Токены активного канала передаются в [PushRegistrar].
 */
object AndroidPush {
    /**
     * Volatile because it is written from task listeners and read by onNewToken callers; it stays
     * null until the availability check resolves.
     */
    @Volatile
    var channel: PushChannel? = null
        private set

    /** Создаёт канал уведомлений и определяет канал доставки: RuStore, если доступен, иначе FCM. */
    fun start(context: Context, registrar: PushRegistrar) {
        createChannel(context)
        RuStorePushClient.checkPushAvailability()
            .addOnSuccessListener { result ->
                if (result is FeatureAvailabilityResult.Available) useRuStore(registrar) else useFcm(registrar)
            }
            .addOnFailureListener { useFcm(registrar) }
    }

    /** Обновление токена от системы: зарегистрировать только если он от активного здесь канала. */
    fun onNewToken(from: PushChannel, token: String, registrar: PushRegistrar) {
        // While channel is null, every update is dropped; the token requested in useRuStore or
        // useFcm does the first registration.
        if (channel == from) registrar.onToken(from, token)
    }

    private fun useRuStore(registrar: PushRegistrar) {
        channel = PushChannel.RuStore
        RuStorePushClient.getToken()
            .addOnSuccessListener { registrar.onToken(PushChannel.RuStore, it) }
            .addOnFailureListener { useFcm(registrar) }
    }

    private fun useFcm(registrar: PushRegistrar) {
        channel = PushChannel.Fcm
        FirebaseMessaging.getInstance().token.addOnSuccessListener { registrar.onToken(PushChannel.Fcm, it) }
    }

    private fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java)!!
        val name = context.getString(R.string.push_channel_name)
        manager.createNotificationChannel(NotificationChannel(PUSH_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH))
    }
}
