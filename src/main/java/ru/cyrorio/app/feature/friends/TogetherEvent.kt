/*
 * Event shared with a person in Together: id, title, start time and cover look.
 */
package ru.cyrorio.app.feature.friends

import kotlin.time.Instant

import ru.cyrorio.app.core.designsystem.CoverLook

data class TogetherEvent(
    val id: String,
    val title: String,
    val startsAt: Instant,
    val cover: CoverLook,
)
