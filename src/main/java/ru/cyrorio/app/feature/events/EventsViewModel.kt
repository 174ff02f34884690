package ru.cyrorio.app.feature.events

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import ru.cyrorio.app.core.network.Paginator

/**
 * A span of twelve hours.
 */
internal val LIVE_WINDOW = 12.toDuration(DurationUnit.HOURS)

/** Length of the answer motion, in milliseconds. */
const val ANSWER_MOTION_MILLIS = 700L

/**
 * Drops the local answer, join and leave entries for every id that is
 * present in the loaded pages.
 */
internal fun forgetConfirmed(
    pager: Paginator<EventItem, String>,
    answers: MutableMap<String, Rsvp>,
    joins: MutableMap<String, JoinRequest>,
    left: MutableSet<String>,
) {
    // Ids now in the loaded pages come from the server, so the local overlay for them is no longer
    // needed.
    val live = HashSet<String>().apply { pager.pages.value.items.forEach { add(it.id) } }
    answers.keys.removeAll(live)
    joins.keys.removeAll(live)
    left.removeAll(live)
}

/** Optimistic RSVP. The going count moves by one as the answer enters or
 * leaves going, never below zero. An answer away from going drops the
 * plus-one and its guest. */
fun EventItem.answered(next: Rsvp): EventItem {
    // Going to Maybe gives 0 - 1 = -1. Answering Going again gives 1 - 1 = 0, so the count stays
    // put.
    val delta = (if (next == Rsvp.Going) 1 else 0) - (if (rsvp == Rsvp.Going) 1 else 0)
    // The plus-one is kept only while the answer stays Going.
    val leaving = myPlusOne && next != Rsvp.Going
    return copy(
        rsvp = next,
        myPlusOne = myPlusOne && !leaving,
        goingCount = (goingCount + delta).coerceAtLeast(0),
        guestCount = if (leaving) (guestCount - 1).coerceAtLeast(0) else guestCount,
    )
}

/** Takes back [answered]: restores the answer, going count, plus-one and
 * guest count from [before]. */
fun EventItem.restoredAnswer(before: EventItem): EventItem = copy(
    rsvp = before.rsvp,
    goingCount = before.goingCount,
    myPlusOne = before.myPlusOne,
    guestCount = before.guestCount,
)
