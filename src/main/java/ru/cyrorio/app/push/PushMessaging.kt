package ru.cyrorio.app.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.LocusIdCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyrorio.app.MainActivity

/**
 * Turns a message push into a messaging-style notification: the sender as a [Person],
 * a per-chat conversation shortcut, and the sender's avatar (or an initials avatar) as icon.
 */
object PushMessaging {

    /** The system's "conversation" shortcut category (android `CATEGORY_CONVERSATION`). */
    private const val CONVERSATION_CATEGORY = "android.shortcut.conversation"

    private const val DOWNLOAD_TIMEOUT_MS = 3000
    private const val ICON_PX = 192
    private const val LETTER_SCALE = 0.45f
    private const val NAVY = 0xFF0B0D1F.toInt()

    /** Background colours of the initials avatar, picked by the sender key. */
    private val COLORS = intArrayOf(
        0xFFC8F53A.toInt(),
        0xFF8FF0FF.toInt(),
        0xFFFFB4A3.toInt(),
        0xFFC9D2FF.toInt(),
    )

    /** True for an incoming-message payload: such payloads carry `sender_name`. */
    fun isMessage(data: Map<String, String>): Boolean = data["sender_name"] != null

    /**
     * Configures [builder] for a message: pushes the per-chat conversation shortcut,
     * binds the notification to it and sets the [NotificationCompat.MessagingStyle],
     * continuing the one already shown under [tag] if there is one.
     *
     * @param context app context for the shortcut + person-icon work.
     * @param data    the data-only push payload (string→string).
     * @param tag     the tag of the notification this message is posted under.
     * @param me      the current user's display name (the style needs an owner).
     * @param builder mutated in place.
     */
    suspend fun apply(
        builder: NotificationCompat.Builder,
        context: Context,
        data: Map<String, String>,
        tag: String,
        me: String,
    ) {
        val sender = Person.Builder()
            .setKey(data["sender_id"])
            .setName(data["sender_name"])
            .setIcon(senderIcon(data))
            .build()

        // When event_id is missing, the id is just "chat-", so all such pushes share one shortcut.
        val shortcutId = "chat-${data["event_id"] ?: ""}"
        // Tapping the shortcut opens the app with the whole push payload as extras.
        val intent = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW)
        for ((key, value) in data) {
            intent.putExtra(key, value)
        }
        ShortcutManagerCompat.pushDynamicShortcut(
            context,
            ShortcutInfoCompat.Builder(context, shortcutId)
                .setShortLabel((data["title"] ?: "").ifEmpty { data["sender_name"] ?: "" })
                .setLongLived(true)
                .setPerson(sender)
                .setIcon(sender.icon)
                .setIntent(intent)
                .setCategories(setOf(CONVERSATION_CATEGORY))
                .build(),
        )
        // The shortcut is pushed before this, and the notification and locus both use its id,
        // which ties the notification to that conversation.
        builder.setShortcutId(shortcutId)
            .setLocusId(LocusIdCompat(shortcutId))

        builder.setStyle(style(context, tag, me, sender, data))
    }

    /** The style of the notification shown under [tag], or a fresh one, with this message added. */
    private fun style(
        context: Context,
        tag: String,
        me: String,
        sender: Person,
        data: Map<String, String>,
    ): NotificationCompat.MessagingStyle {
        // Reusing the style of the notification already shown keeps its earlier messages. Without
        // it, each push would replace the thread with a single message.
        val style = existing(context, tag)
            ?: NotificationCompat.MessagingStyle(Person.Builder().setName(me).build())
        style.setConversationTitle(data["title"])
        style.setGroupConversation(true)
        style.addMessage(data["message_text"] ?: "", System.currentTimeMillis(), sender)
        return style
    }

    /** The style of the notification shown under [tag] with the user's own reply added, or null if none is shown. */
    fun withReply(context: Context, tag: String, text: String): NotificationCompat.MessagingStyle? =
        // `also`, not `apply`: the style's own member apply(builder) would take the lambda.
        existing(context, tag)?.also {
            // A null person marks the message as the user's own, so it shows under the style's
            // owner.
            it.addMessage(text, System.currentTimeMillis(), null as Person?)
        }

    private fun existing(context: Context, tag: String): NotificationCompat.MessagingStyle? {
        // The match is on tag alone, and the first active notification with that tag wins.
        val notification = context.getSystemService(NotificationManager::class.java)!!
            .activeNotifications
            .firstOrNull { it.tag == tag }
            ?: return null
        return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification.notification)
    }

    /** The sender's avatar, or an initials avatar when there is none or it can't be loaded. */
    private suspend fun senderIcon(data: Map<String, String>): IconCompat {
        // A null from download (no URL, a network error, or bytes that don't decode to an image)
        // falls through to the initials avatar.
        val bitmap = data["sender_avatar"]?.let { download(it) }
            ?: initials(data["sender_name"] ?: "", data["sender_id"] ?: "")
        return IconCompat.createWithBitmap(bitmap)
    }

    /** Loads and decodes an image; null on any failure. */
    private suspend fun download(url: String): Bitmap? = withContext(Dispatchers.IO) {
        runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            // Each timeout is 3000 ms, so a slow avatar host delays the notification by a bounded
            // time instead of hanging it.
            connection.connectTimeout = DOWNLOAD_TIMEOUT_MS
            connection.readTimeout = DOWNLOAD_TIMEOUT_MS
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        }.getOrNull()
    }

    /** A round avatar with the first letter of [name] on a colour chosen by [key]. */
    private fun initials(name: String, key: String): Bitmap {
        val bitmap = Bitmap.createBitmap(ICON_PX, ICON_PX, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val center = ICON_PX / 2f
        val background = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // hashCode() can be negative, so floorMod keeps the index in 0..3 where plain % would
            // not. The same sender key always gets the same colour.
            color = COLORS[Math.floorMod(key.hashCode(), COLORS.size)]
        }
        canvas.drawCircle(center, center, center, background)
        val letter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = NAVY
            // With ICON_PX = 192, the letter is 192 × 0.45 = 86.4 px high.
            textSize = ICON_PX * LETTER_SCALE
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(
            name.trim().take(1).uppercase(Locale.ROOT),
            center,
            // Centres the glyph vertically around the middle of the circle.
            center - (letter.descent() + letter.ascent()) / 2f,
            letter,
        )
        return bitmap
    }
}
