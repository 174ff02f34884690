package ru.cyrorio.app.feature.poll

import kotlinx.datetime.LocalDate
import ru.cyrorio.app.core.designsystem.UiText

/**
 * busy is keyed by poll id, so several polls can have mutations in flight at once; creation is
 * tracked by creating instead.
 */
data class PollsState(
    val polls: List<EventPoll> = emptyList(),
    val loaded: Boolean = false,
    /** Poll ids with an in-flight mutation. */
    val busy: Set<String> = emptySet(),
    /** A poll creation request is in flight. */
    val creating: Boolean = false,
    /** One-shot flag: a poll was just created. */
    val created: Boolean = false,
    /** One-shot message to toast (cleared after shown). */
    val toast: UiText? = null,
    /** The signed-in user id. */
    val myId: String? = null,
    /** Busy local dates. */
    val busyDays: Set<LocalDate> = emptySet(),
)
