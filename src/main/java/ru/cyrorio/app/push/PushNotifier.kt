package ru.cyrorio.app.push

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput

import ru.cyrorio.app.MainActivity
import ru.cyrorio.app.R
import ru.cyrorio.app.core.push.PushAction
import ru.cyrorio.app.core.push.PushActions
import ru.cyrorio.app.core.push.PushTray
import ru.cyrorio.app.core.push.PUSH_CATEGORIES
import ru.cyrorio.app.core.push.pushMeName
import ru.cyrorio.app.core.push.pushReplyHint

/** RemoteInput result key of the inline reply action. */
const val PUSH_REPLY_KEY = "reply"

/** Builds and posts notifications for a data message. Plain events use text +
 * action buttons; messaging events use MessagingStyle. */
object PushNotifier {

    // Brand accent color (#3B5BFF).
    private val PUSH_ACCENT = 0xFF3B5BFF.toInt()

    /** Render a notification. Live events are handed to [PushLive]; [actions] localize
     * button labels. [me] is passed on to [PushLive]. */
    suspend fun show(
        context: Context,
        data: Map<String, String>,
        actions: PushActions,
        me: String? = null,
    ) {
        // Live events return before the foreground check, so they are shown even while the app is
        // in front.
        if (PushLive.isLive(data)) {
            PushLive.show(context, data, actions, me.orEmpty()); return
        }
        // A new message stays silent while the app process is in the foreground.
        if (data["type"] == "new_message" &&
            appInForeground()
        ) return

        // Events sharing a group, or without one the same event (the tag PushTray.clear cancels
        // when its chat opens), or without both sharing a type, replace each other's notification.
        val tag = data["group"] ?: data["event_id"] ?: data["type"] ?: ""
        val base = builder(context, data, tag).setContentTitle(data["title"])
            .setContentText(data["body"])
        // Messaging events render as a MessagingStyle chat message; others keep the BigText body.
        if (!PushMessaging.isMessage(data)) {
            base.setStyle(NotificationCompat.BigTextStyle().bigText(data["body"]))
        } else {
            PushMessaging.apply(base, context, data, tag, pushMeName())
        }
        addButtons(base, context, data, tag, actions)
        post(context, tag, base)
    }

    /** Adds the action buttons of the event's category, if it has one. */
    internal suspend fun addButtons(
        builder: NotificationCompat.Builder,
        context: Context,
        data: Map<String, String>,
        tag: String,
        actions: PushActions,
    ) {
        // A missing or unknown category adds no buttons.
        val cat = PUSH_CATEGORIES[data["category"]] ?: return
        cat.forEach { action ->
            builder.addAction(button(
                context,
                action,
                data,
                tag,
                actions.title(action),
            ))
        }
    }

    /** Replace the notification in place with a plain result line ("Sent", "Failed", …);
     * overwriting with a plain text notification removes the action buttons. */
    fun showResult(context: Context, data: Map<String, String>, tag: String, text: String) {
        // Neither buttons nor a style are set here, so posting under the same tag drops the old
        // buttons.
        val b = builder(context, data, tag)
            .setContentTitle(data["title"])
            .setContentText(text)
            .setTimeoutAfter(RESULT_TIMEOUT_MS)
        post(context, tag, b)
    }

    /** Repost a messaging event with the user's reply added to the MessagingStyle
     * conversation. Returns false when no such conversation is available, so the
     * caller can show a plain result line instead. */
    fun showReply(context: Context, data: Map<String, String>, tag: String, text: String): Boolean {
        val style = PushMessaging.withReply(context, tag, text) ?: return false
        // Only-alert-once and silent keep a repost of the conversation from sounding or vibrating
        // again.
        val b = builder(context, data, tag)
            .setStyle(style)
            .setOnlyAlertOnce(true).setSilent(true)
        post(context, tag, b)
        return true
    }

    /** Remove the notification with this tag. */
    fun cancel(context: Context, tag: String) {
        // The id is always NOTIFICATION_ID, so the tag alone identifies a notification; cancelling or
        // reposting with the same tag hits the same entry.
        NotificationManagerCompat.from(context).cancel(tag, PushTray.NOTIFICATION_ID)
    }

    /** Common base of every notification: channel, icon, color, auto-cancel,
     * priority and the tap target. */
    internal fun builder(context: Context, data: Map<String, String>, tag: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(PUSH_ACCENT)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            // open app on tap
            .setContentIntent(open(context, data, tag))

    private fun open(context: Context, data: Map<String, String>, tag: String): PendingIntent {
        val launch = Intent(context, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The whole payload travels as extras.
        data.forEach { (k, v) -> launch.putExtra(k, v) }
        // The request code comes from the tag, so each tag keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT then refreshes that tag's extras without touching other
        // notifications, since intents differing only in extras count as equal.
        return PendingIntent.getActivity(
            context,
            tag.hashCode(),
            launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    private suspend fun button(
        context: Context,
        action: PushAction,
        data: Map<String, String>,
        tag: String,
        title: String,
    ): NotificationCompat.Action {
        val intent = PushActionReceiver.intent(context, action, data, tag)
        // The reply action needs a mutable PendingIntent so the RemoteInput result can be filled in.
        val pending = if (action == PushAction.Reply) {
            // The request code combines the tag and the action id, so every button of every
            // notification gets a separate PendingIntent.
            PendingIntent.getBroadcast(context, (tag + action.id).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getBroadcast(context, (tag + action.id).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val b = NotificationCompat.Action.Builder(0, title, pending)
        // Only the reply button gets a RemoteInput; the others return here.
        if (action != PushAction.Reply) return b.build()
        b.addRemoteInput(RemoteInput.Builder(PUSH_REPLY_KEY).setLabel(pushReplyHint()).build())
        // Only text the user types is sent, never system-suggested replies.
        b.setAllowGeneratedReplies(false)
        b.setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
        // The reply is handled by the broadcast receiver without opening any activity.
        b.setShowsUserInterface(false)
        return b.build()
    }

    internal fun post(context: Context, tag: String, builder: NotificationCompat.Builder) {
        val nm = NotificationManagerCompat.from(context)
        // When notifications are disabled, nothing is posted and no error is raised, so results
        // and replies are dropped too.
        if (nm.areNotificationsEnabled()) {
            try {
                nm.notify(tag, PushTray.NOTIFICATION_ID, builder.build())
            } catch (_: SecurityException) {
                // POST_NOTIFICATIONS missing/revoked: skip rather than crash.
            }
        }
    }

    /** True when the app process has foreground importance. */
    private fun appInForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        // Fills info with this process's current importance.
        ActivityManager.getMyMemoryState(info)
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /** Result line self-clears so a stale outcome doesn't linger in the shade. */
    private const val RESULT_TIMEOUT_MS = 4_000L
}
