package ru.cyrorio.app.core.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.analytics.Track
import ru.cyrorio.app.core.push.PushTarget
import ru.cyrorio.app.core.push.pushTarget

/**
 * Holds what the app was opened with until the shell can handle it: profile, guest, invite and
 * draft links, and notification taps resolved to a [PushTarget]. Each is parked as an ID rather
 * than a URL and cleared by the shell once shown.
 */
class DeepLinks {
    private val guestState = MutableStateFlow<String?>(null)
    val pendingGuest: StateFlow<String?> = guestState.asStateFlow()
    private val inviteState = MutableStateFlow<PendingInvite?>(null)
    val pendingInvite: StateFlow<PendingInvite?> = inviteState.asStateFlow()
    private val profileState = MutableStateFlow<String?>(null)
    val pendingProfile: StateFlow<String?> = profileState.asStateFlow()
    private val pushState = MutableStateFlow<PushTarget?>(null)
    val pendingPush: StateFlow<PushTarget?> = pushState.asStateFlow()
    private val draftState = MutableStateFlow<String?>(null)
    val pendingDraft: StateFlow<String?> = draftState.asStateFlow()
    private val newEventState = MutableStateFlow(false)
    val pendingNewEvent: StateFlow<Boolean> = newEventState.asStateFlow()
    private val homeReadyState = MutableStateFlow(false)
    val homeReady: StateFlow<Boolean> = homeReadyState.asStateFlow()

    fun guestClaimed() {
        guestState.value = null
    }

    fun profileShown() {
        profileState.value = null
    }

    /**
     * A notification tap. It is tracked as `push_open`, parked as the [PushTarget] its [data]
     * payload maps to, and pokes the foreground refresh. A payload that does not map to a target
     * no-ops and returns false.
     */
    fun openPush(data: Map<String, String>): Boolean {
        val target = pushTarget(data) ?: return false
        Track.event("push_open", "type" to data["type"])
        pushState.value = target
        Freshness.poke()
        return true
    }

    /** The pending push target has been handled. */
    fun pushShown() {
        pushState.value = null
    }

    /** The shell opened the saved draft's editor, so the pending resume link is handled. */
    fun draftShown() {
        draftState.value = null
    }

    /** The shell opened the empty event form the widget's create link asked for. */
    fun newEventShown() {
        newEventState.value = false
    }

    /** The shell reports whether the Home feed is showing. */
    fun homeShown(shown: Boolean) {
        homeReadyState.value = shown
    }

    /**
     * Routes a pasted-or-opened link. A profile link parks its username, a guest link (`guest=`)
     * parks its secret, a draft link parks its resume code, the bare create link parks the empty
     * form, and an event link is handled like a widget tap. An invite link never joins
     * immediately: it parks, not yet confirmed, until [joinAfterSignIn]. Returns whether the link
     * meant anything, so the caller can show its "not recognized" state.
     */
    fun open(url: String): Boolean {
        val profile = parseProfileLink(url)
        if (profile != null) {
            profileState.value = profile
        }
        val event = parseEventLink(url)
        if (event != null) {
            openPush(mapOf("type" to "widget", "event_id" to event))
        }
        val guest = parseGuestSecret(url)
        if (guest != null) {
            guestState.value = guest
        }
        // The guest path takes precedence: a link carrying a guest secret is not also an invite.
        val token = parseInviteToken(url)
        if (token != null && guest == null) {
            inviteState.value = PendingInvite(token)
        }
        val draft = parseDraftLink(url)
        if (draft != null) {
            draftState.value = draft
        }
        val newEvent = url.trimEnd('/') == NEW_EVENT_LINK
        if (newEvent) {
            newEventState.value = true
        }
        return profile != null ||
            event != null ||
            token != null ||
            draft != null ||
            guest != null ||
            newEvent
    }

    /** Signed in: the pending invite may now be confirmed. */
    fun joinAfterSignIn() {
        inviteState.update { it?.copy(joinAfterSignIn = true) }
    }

    fun done() {
        inviteState.value = null
    }
}
