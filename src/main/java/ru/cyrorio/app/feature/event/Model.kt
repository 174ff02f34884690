package ru.cyrorio.app.feature.event

import kotlin.time.Clock
import kotlin.time.Instant
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.isOver

/** Whether the event is over at [now], judged by its start and [endsAt]. */
fun EventDetail.over(now: Instant = Clock.System.now()): Boolean = isOver(item.startsAt, endsAt, now)

/** RSVP counts from the participants' statuses. */
fun List<Participant>.counts(): RsvpCounts =
    RsvpCounts(
        going = count { it.rsvp == Rsvp.Going },
        maybe = count { it.rsvp == Rsvp.Maybe },
        pending = count { it.rsvp == Rsvp.Pending },
        notGoing = count { it.rsvp == Rsvp.NotGoing },
    )
