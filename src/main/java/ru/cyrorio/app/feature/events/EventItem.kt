package ru.cyrorio.app.feature.events

import kotlinx.serialization.Serializable
import kotlin.time.Instant
import ru.cyrorio.app.core.designsystem.CoverLayout
import ru.cyrorio.app.core.designsystem.CoverLook
import ru.cyrorio.app.core.designsystem.CoverPhoto
import ru.cyrorio.app.core.designsystem.CoverSize
import ru.cyrorio.app.core.designsystem.CoverTheme
import ru.cyrorio.app.core.designsystem.Duotone
import ru.cyrorio.app.feature.eventform.Frequency

/**
 * An event as listed in the events feed.
 */
@Serializable
data class EventItem(
    val id: String,
    val title: String,
    val theme: CoverTheme,
    val startsAt: Instant?,
    val timezone: String,
    val place: String,
    val cancelled: Boolean,
    val ownerName: String,
    val isOwner: Boolean,
    /** The viewer's own RSVP, or null. */
    val rsvp: Rsvp?,
    val unread: Int,
    val participantCount: Int,
    val goingCount: Int,
    /** The people going. */
    val going: List<Person>,
    val albumCount: Int,
    /** The place is still being voted on. */
    val placeVoting: Boolean = false,
    val repeating: Boolean,
    /** The recurrence rule. */
    val repeat: Frequency? = null,
    val open: Boolean = false,
    /** The viewer's join request, or null. */
    val joinRequest: JoinRequest? = null,
    val endsAt: Instant? = null,
    /** The cover photo; when null the cover is drawn from [theme] alone. */
    val photoUrl: String? = null,
    val duotone: Duotone = Duotone.Electric,
    val layout: CoverLayout = CoverLayout.Bottom,
    val size: CoverSize = CoverSize.M,
    val answerBy: Instant? = null,
    /** When the last reminder was sent, or null. */
    val remindedAt: Instant? = null,
    val pendingCount: Int = 0,
    val guestsAllowed: Boolean = true,
    val approveWebGuests: Boolean = false,
    val guestCount: Int = 0,
    val myPlusOne: Boolean = false,
    /** Where the viewer stands on the way over, or null. */
    val myWay: WayStatus? = null,
    val myWayEta: Instant? = null,
    val myWayAt: Instant? = null,
    val onWayCount: Int = 0,
    val thereCount: Int = 0,
) {
    /** Going, guests included. */
    val goingWithGuests: Int get() = goingCount + guestCount

    /** Whether the viewer may invite: never on a cancelled event, always as the owner,
     *  otherwise only on an open event with a Going or Maybe RSVP. */
    val canInvite: Boolean get() = !cancelled && (isOwner || open && (rsvp == Rsvp.Going || rsvp == Rsvp.Maybe))

    /** The cover's look: [theme] plus the photo from [photoUrl], if any. */
    fun look(): CoverLook = CoverLook(
        theme = theme,
        photo = photoUrl?.let(CoverPhoto::Remote),
        duotone = duotone,
        layout = layout,
        size = size,
    )
}
