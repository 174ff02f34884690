/*
 * Holds a serializable snapshot: start time, place, cancellation flag, and two LivePerson lists.
 */
package ru.cyrorio.app.core.live

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input with missing keys.
 */
@Serializable
data class LiveState(
    val startsAt: Long = 0,
    val place: String = "",
    val cancelled: Boolean = false,
    val there: List<LivePerson> = emptyList(),
    val onWay: List<LivePerson> = emptyList(),
)
