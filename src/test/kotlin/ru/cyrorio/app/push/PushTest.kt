/*
 * Checks the Android push path end to end under Robolectric. receive hands a data message to
 * FcmService and reads the notification it posts back from the NotificationManager. tap fires that
 * notification's own pending intents, the same way a button press would. Whether an action reached
 * the server is read from the backend Store inside tx. Before each test the app's process is
 * marked as a background service, so FcmService sees no screen shown. The user set up with
 * storedSession is the one the app acts as when a notification is tapped.
 */
package ru.cyrorio.app.push

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.Before
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.CyrorioApplication
import ru.cyrorio.app.Screen
import ru.cyrorio.app.StandInTest
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.eventTomorrow
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.core.push.PUSH_CATEGORIES
import ru.cyrorio.app.core.push.PushAction
import ru.cyrorio.app.core.push.PushChannel
import ru.cyrorio.app.feature.newEvent
import ru.cyrorio.backend.Store
import ru.cyrorio.backend.tx

/**
 * Push as the app's start sets it up: pushes are handed to FcmService as the FCM host would, the
 * notification shade is Robolectric's, quick actions and taps go through the notification's own
 * pending intents, all against the backend stand-in.
 */
class PushTest : StandInTest() {
    /**
     * These are read on each use through get(), so they always go through the application
     * Robolectric currently runs.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val graph get() = (context as CyrorioApplication).graph
    private val shade get() = context.getSystemService(NotificationManager::class.java)!!

    /** The app's process in the background, as when the FCM host hands over a push with no screen shown. */
    @Before
    fun inBackground() {
        // Importance SERVICE, not FOREGROUND, marks the process as running with nothing visible.
        val process = ActivityManager.RunningAppProcessInfo(context.packageName, Process.myPid(), arrayOf(context.packageName))
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
    }

    @Test
    fun firebaseTokenIsRegisteredWhileSignedInAndRemovedOnLogout() {
        assertEquals(PushChannel.Fcm, AndroidPush.channel, "no RuStore here, so Firebase delivers")
        // Pushes are expected on a channel of high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, shade.getNotificationChannel(PUSH_CHANNEL_ID).importance)
        app.storedSession("+79990000501", "pavel")
        // restore loads the stored session into the app's graph, so the token registered next
        // belongs to pavel.
        runBlocking { graph.session.restore() }
        Robolectric.buildService(FcmService::class.java).create().get().onNewToken("fcm-1")
        // devices pairs the username of each registered device with its token. After logout none
        // may be left.
        awaitMain { devices() == listOf("pavel" to "fcm-1") }
        runBlocking { graph.auth.logout() }
        awaitMain { devices().isEmpty() }
    }

    @Test
    fun messagePushShowsItsThreadAndItsTapOpensTheChatWhichClearsIt() {
        val party = app.storedSession("+79990000502", "vera2").eventTomorrow("Баня")
        val thread = receive(message(party, "Во сколько?"))
        // The single message in the MessagingStyle takes its sender from the push's sender_name
        // and its text from message_text.
        val said = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(thread)!!.messages.single()
        assertEquals("Олег: Во сколько?", "${said.person?.name}: ${said.text}")
        assertEquals("chat-$party", thread.shortcutId)
        assertEquals(PUSH_REPLY_KEY, thread.actions.single().remoteInputs.single().resultKey)

        // Starting the screen with the intent saved in the notification's content PendingIntent
        // imitates the tap. Opening the chat must then empty the shade.
        Screen.start(shadowOf(thread.contentIntent).savedIntent)
        Screen.await { shade.activeNotifications.isEmpty() }
    }

    @Test
    fun eventQuickActionsReachTheBackendAndUpdateTheirNotification() {
        val oleg = app.signedIn("+79990000503", "oleg")
        val vera = app.storedSession("+79990000504", "vera")
        val party = oleg.eventTomorrow("Баня")
        // vera joins oleg's event through an invite link, so the quick actions below act on an
        // event she is a member of.
        runBlocking { vera.invites.join((runBlocking { oleg.organizer.newLink(party) } as ApiResult.Success).value.token) }
        val about = mapOf("event_id" to party, "title" to "Баня")

        val invite = receive(about + mapOf("type" to "event_invite", "body" to "Олег зовёт", "category" to "rsvp"))
        assertEquals("Олег зовёт", invite.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        tap(invite, PushAction.Going)
        // The Going tap must both set vera's RSVP on the server and remove the invite
        // notification.
        awaitMain { member(party, "vera").rsvp == "going" && shade.activeNotifications.isEmpty() }

        // The live data is a JSON string inside the data map. Its notification is looked up under
        // the tag live: plus the event id, not under the event id alone.
        val live = receive(about + mapOf("type" to "way_live", "live" to """{"place":"Баня","there":[{"id":"u1","name":"Олег"}]}"""), "live:$party")
        assertTrue(live.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("Баня", live.extras.getCharSequence(NotificationCompat.EXTRA_SUB_TEXT).toString())
        tap(live, PushAction.WayOnWay)
        awaitMain { member(party, "vera").wayStatus == "on_way" }

        // The reply goes in as a RemoteInput result. It must reach the server's messages and be
        // added to the thread notification posted under the event id.
        tap(receive(message(party, "Во сколько?")), PushAction.Reply, typed = "Выхожу")
        awaitMain { tx { Store.messages.values.any { it.eventId == party && it.body == "Выхожу" } } }
        awaitMain { style(party)?.messages?.lastOrNull()?.text == "Выхожу" }
    }

    @Test
    fun peopleQuickActionsReachTheBackend() {
        val oleg = app.signedIn("+79990000505", "oleg5")
        val vera = app.storedSession("+79990000506", "vera6")
        runBlocking { oleg.social.sendRequest("vera6") }
        val request = tx { Store.friendRequests.values.single().id }
        // This push has no event_id to serve as the default tag, so its notification is looked up
        // under friend_request.
        tap(receive(mapOf("type" to "friend_request", "request_id" to request, "username" to "oleg", "category" to "friend_request"), "friend_request"), PushAction.AcceptFriend)
        awaitMain { tx { Store.friendRequests.getValue(request).status } == "accepted" }

        val quiz = vera.newEvent("Квиз", open = true)
        // check fails at once if the join request was refused, because the Store lookup below
        // expects exactly one request.
        check(runBlocking { oleg.events.requestJoin(quiz, IdempotencyKey.generate()) } is ApiResult.Success)
        val join = tx { Store.joinRequests.values.single().id }
        tap(receive(mapOf("type" to "join_request", "event_id" to quiz, "request_id" to join, "category" to "join_request")), PushAction.ApproveJoin)
        awaitMain { tx { Store.joinRequests.getValue(join).status } == "approved" }
    }

    /** Hands [data] to FcmService as the FCM host would; the notification then posted under [tag]. */
    private fun receive(data: Map<String, String>, tag: String = data.getValue("event_id")): Notification {
        Robolectric.buildService(FcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())
        // single fails unless exactly one active notification carries the tag.
        return shade.activeNotifications.single { it.tag == tag }.notification
    }

    /** Taps [action]'s button on [notification] (after typing [typed] into it), as the shade does. */
    private fun tap(notification: Notification, action: PushAction, typed: String? = null) {
        // Each action is expected in exactly one category. Its index in that category's list is
        // taken as the index of its button on the notification.
        val category = PUSH_CATEGORIES.entries.single { action in it.value }
        val button = notification.actions[category.value.indexOf(action)]
        val fill = Intent()
        // Only a typed reply adds RemoteInput results. Other buttons are sent with an empty
        // fill-in intent.
        typed?.let { RemoteInput.addResultsToIntent(button.remoteInputs, fill, Bundle().apply { putCharSequence(PUSH_REPLY_KEY, it) }) }
        button.actionIntent.send(context, 0, fill)
    }

    private fun message(eventId: String, text: String) = mapOf(
        "type" to "new_message", "event_id" to eventId, "title" to "Баня", "category" to "message",
        "sender_id" to "u1", "sender_name" to "Олег", "message_text" to text,
    )

    private fun style(tag: String) = shade.activeNotifications.firstOrNull { it.tag == tag }
        ?.let { NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it.notification) }

    /**
     * Finds the event's member by username through the user records, inside tx like every Store
     * read here.
     */
    private fun member(eventId: String, username: String) =
        tx { Store.events.getValue(eventId).members.values.single { Store.users.getValue(it.userId).username == username } }

    private fun devices() = tx { Store.devices.values.map { Store.users.getValue(it.userId).username to it.pushToken } }
}
