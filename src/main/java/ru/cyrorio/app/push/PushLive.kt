package ru.cyrorio.app.push

import android.content.Context
import androidx.core.app.NotificationCompat
import kotlin.time.Clock
import kotlin.time.Instant
import ru.cyrorio.app.core.live.LIVE_AFTER
import ru.cyrorio.app.core.live.liveLines
import ru.cyrorio.app.core.live.liveStateOf
import ru.cyrorio.app.core.push.PushActions

/**
 * Shows the live notification of a way from a way_live push.
 */
object PushLive {

    /** Whether the push carries a way_live update. */
    fun isLive(data: Map<String, String>): Boolean = data["type"] == "way_live"

    /**
     * Shows, updates or clears the live notification. It is cleared once the way's live window
     * has run out.
     */
    suspend fun show(
        context: Context,
        data: Map<String, String>,
        actions: PushActions,
        me: String,
    ) {
        val state = liveStateOf(data["live"]) ?: return
        val now = Clock.System.now()
        val tag = "live:${data["event_id"].orEmpty()}"
        // The live window ends LIVE_AFTER past the start.
        val ends = Instant.fromEpochSeconds(state.startsAt) + LIVE_AFTER

        // A startsAt of zero or less skips the expiry check here and the timeout below.
        if (state.startsAt > 0 && !(ends - now).isPositive()) {
            PushNotifier.cancel(context, tag)
            return
        }
        val line = liveLines(state, me, now)
        // When neither line is present, the body falls back to the place.
        val body = listOfNotNull(line.there, line.onWay).joinToString("\n").ifEmpty { state.place }

        val notification = PushNotifier.builder(context, data, tag)
            .setContentTitle("${data["title"].orEmpty()} · ${line.time}")
            .setContentText(body)
            .setSubText(state.place)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            // Ongoing until the way is cancelled; a cancelled one can be dismissed.
            .setOngoing(!state.cancelled)
            .setAutoCancel(state.cancelled)
            // Updates replace the notification without alerting again.
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .setCategory(NotificationCompat.CATEGORY_EVENT)

        // Removes the notification when the window ends, even if no later push arrives.
        if (state.startsAt > 0) notification.setTimeoutAfter((ends - now).inWholeMilliseconds)
        // A cancelled way gets no action buttons.
        if (!state.cancelled) {
            PushNotifier.addButtons(
                notification,
                context,
                data + ("category" to "way_live"),
                tag,
                actions,
            )
        }
        PushNotifier.post(context, tag, notification)
    }
}
