/*
 * Loads an event's invite link and the user's friends with their RSVP state, and turns sheet
 * actions into requests that change a single StateFlow. Both loads start in init and run in
 * parallel coroutines. Every change goes through mutableState.update, so each coroutine applies
 * its change to the latest state. Renewing creates the new link before revoking the old one.
 * Inviting marks a friend Invited at once and rolls back on failure. Errors surface as flags or as
 * a toast that the UI clears with ToastShown.
 */
package ru.cyrorio.app.feature.organizer

import ru.cyrorio.app.feature.events.Person
import ru.cyrorio.app.feature.friends.FriendItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.event.EventRepository
import ru.cyrorio.app.feature.events.EventChange
import ru.cyrorio.app.feature.events.EventChanges
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.friends.SocialRepository

/**
 * How long, in milliseconds, copied stays true after a copy.
 */
private const val COPIED_MS = 2000L
/**
 * Only the first page is requested (null cursor), so at most this many friends are listed.
 */
private const val FRIENDS_PAGE = 100

/** Maps a friend to a list row that has not been invited yet. */
private fun FriendItem.toInvite(): FriendInvite =
    FriendInvite(
        userId = person.id,
        person = Person(person.shownName, person.avatarUrl, false),
        username = person.username,
        status = FriendStatus.Invite,
    )

class InviteFriendsViewModel(
    private val eventId: String,
    private val repository: OrganizerRepository,
    private val social: SocialRepository,
    private val events: EventRepository,
    private val changes: EventChanges,
) : ViewModel() {
    private val mutableState = MutableStateFlow(InviteFriendsState())
    internal val state: StateFlow<InviteFriendsState> = mutableState.asStateFlow()
    // A second copy cancels the pending reset, so an earlier timer cannot hide the hint too soon
    // after the second copy.
    private var copiedJob: Job? = null

    init {
        loadLink()
        loadFriends()
    }

    internal fun onAction(action: InviteFriendsAction) {
        when (action) {
            InviteFriendsAction.Copied -> {
                mutableState.update { it.copy(copied = true) }
                // The "copied" hint is shown for two seconds.
                copiedJob?.cancel()
                copiedJob = viewModelScope.launch {
                    delay(COPIED_MS)
                    mutableState.update { it.copy(copied = false) }
                }
            }
            InviteFriendsAction.Renew -> renew()
            InviteFriendsAction.RetryLink -> loadLink()
            InviteFriendsAction.RetryFriends -> loadFriends()
            is InviteFriendsAction.Invite -> invite(action.userId)
            // Clearing the toast here keeps a message from showing again; copied is reset at the
            // same time.
            InviteFriendsAction.ToastShown -> mutableState.update { it.copy(copied = false, toast = null) }
        }
    }

    private fun loadLink() {
        // Clears any earlier failure so that a retry does not keep showing the error while it
        // loads.
        mutableState.update { it.copy(linkFailed = false) }
        viewModelScope.launch {
            // A new link is only created when the event has no active one.
            val link = when (val active = repository.activeLink(eventId)) {
                is ApiResult.Success -> active.value ?: (repository.newLink(eventId) as? ApiResult.Success)?.value
                is ApiResult.Failure -> null
            }
            // link is null when activeLink fails or when creating a new link fails, and either
            // case sets linkFailed.
            mutableState.update { it.copy(link = link, linkFailed = link == null) }
        }
    }

    private fun loadFriends() {
        viewModelScope.launch {
            // Participants load in parallel with the friends page.
            val loadedParticipants = async { events.participants(eventId, null) }
            val page = when (val loadedFriends = social.friends(null, FRIENDS_PAGE)) {
                is ApiResult.Failure -> {
                    mutableState.update { it.copy(friendsLoaded = true, friendsFailed = loadedFriends.error) }
                    return@launch
                }
                is ApiResult.Success -> loadedFriends.value
            }
            // Deleted accounts are left out, and every remaining row starts as Invite.
            val friends = page.items.filterNot { it.person.deleted }.map { it.toInvite() }
            // If participants fail to load, the map is empty and every friend shows as Invite.
            val participants = (loadedParticipants.await() as? ApiResult.Success)?.value?.items.orEmpty().associateBy { it.id }
            // For example, a friend found with Rsvp.Maybe becomes Maybe, and one not found stays
            // Invite; any other RSVP falls to NotGoing.
            val value = friends.map { invite ->
                val participant = participants[invite.userId]
                invite.copy(status = when {
                    participant == null -> FriendStatus.Invite
                    participant.rsvp == Rsvp.Pending -> FriendStatus.Invited
                    participant.rsvp == Rsvp.Going -> FriendStatus.Going
                    participant.rsvp == Rsvp.Maybe -> FriendStatus.Maybe
                    else -> FriendStatus.NotGoing
                })
            }
            // Sorting follows the enum order Invite, Invited, Going, Maybe, NotGoing. The sort is
            // stable, so the page order holds within each group.
            mutableState.update { it.copy(friends = value.sortedBy(FriendInvite::status), friendsLoaded = true, friendsFailed = null) }
        }
    }

    private fun renew() {
        // There is nothing to renew without a link, and a renewal already running blocks another.
        val old = state.value.link ?: return
        if (state.value.renewing) return
        mutableState.update { it.copy(renewing = true) }
        viewModelScope.launch {
            // The new link is created first, so a failure leaves the old link active and only
            // shows a toast.
            val created = repository.newLink(eventId)
            if (created is ApiResult.Failure) {
                mutableState.update { it.copy(renewing = false, toast = created.error.toUiText()) }
                return@launch
            }
            // A failed revoke does not undo the renewal: the new link is kept and the toast
            // reports the revoke error.
            val revoked = repository.revokeLink(eventId, old.token)
            mutableState.update {
                it.copy(
                    link = (created as ApiResult.Success).value,
                    renewing = false,
                    toast = (revoked as? ApiResult.Failure)?.error?.toUiText(),
                )
            }
        }
    }

    private fun invite(userId: String) {
        // Taps on a friend whose invite is in flight are ignored.
        if (state.value.inviting.contains(userId)) return
        // The row shows Invited before the request answers.
        setStatus(userId, FriendStatus.Invited, inviting = true)
        viewModelScope.launch {
            when (val result = repository.inviteFriend(eventId, userId)) {
                is ApiResult.Failure -> {
                    // On failure the row goes back to Invite.
                    setStatus(userId, FriendStatus.Invite, inviting = false)
                    mutableState.update { it.copy(toast = result.error.toUiText()) }
                }
                is ApiResult.Success -> {
                    setStatus(userId, FriendStatus.Invited, inviting = false)
                    // Notifies other EventChanges subscribers that this event changed.
                    changes.publish(EventChange.Saved(eventId))
                }
            }
        }
    }

    // Updates the matching row and the inviting set in one atomic update; an unknown userId
    // changes only the set.
    private fun setStatus(userId: String, status: FriendStatus, inviting: Boolean) {
        mutableState.update { current -> current.copy(
            friends = current.friends.map { if (it.userId == userId) it.copy(status = status) else it },
            inviting = if (inviting) current.inviting + userId else current.inviting - userId,
        ) }
    }
}
