@file:JvmName("AndroidPushKt")

package ru.cyrorio.app.push

import android.content.Intent

/** Идентификатор канала уведомлений о событиях. */
const val PUSH_CHANNEL_ID = "events"

/** Ключи данных пуша в extras Intent. */
private val PUSH_KEYS = listOf("type", "event_id", "message_id", "user_id", "username", "request_id", "thread_id")

/** Данные пуша из extras intent; null, если в них нет `type`. */
fun Intent.pushData(): Map<String, String>? {
    val extras = extras ?: return null
    // Only the presence of type is checked; without it the intent is not a push.
    extras.getString("type") ?: return null
    // Absent keys are left out of the map.
    return PUSH_KEYS.mapNotNull { key -> extras.getString(key)?.let { key to it } }.toMap()
}
