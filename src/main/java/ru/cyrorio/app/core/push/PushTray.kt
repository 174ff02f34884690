/*
 * Cancels the notification tagged with the given event id under the fixed id NOTIFICATION_ID.
 */
package ru.cyrorio.app.core.push

import android.content.Context

import androidx.core.app.NotificationManagerCompat

object PushTray {
    const val NOTIFICATION_ID = 1

    fun clear(context: Context, eventId: String) {
        NotificationManagerCompat.from(context).cancel(eventId, NOTIFICATION_ID)
    }
}
