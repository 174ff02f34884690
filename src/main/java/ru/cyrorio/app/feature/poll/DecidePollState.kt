/*
 * Single immutable snapshot exposed by DecidePollViewModel; busy marks a request in flight.
 */
package ru.cyrorio.app.feature.poll

import kotlinx.datetime.LocalDate

import ru.cyrorio.app.core.designsystem.UiText

data class DecidePollState(
    val poll: EventPoll? = null,
    val loaded: Boolean = false,
    val busy: Boolean = false,
    val toast: UiText? = null,
    val myId: String? = null,
    /** Календарные дни, где у меня есть занятость. */
    val busyDays: Set<LocalDate> = emptySet(),
)
