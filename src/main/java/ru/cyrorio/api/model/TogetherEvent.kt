/*
 * Describes the event referenced by Together.lastEvent, serialized with snake_case keys.
 */
package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four fields are non-nullable, including the cover.
 */
@Serializable
data class TogetherEvent(
    @SerialName("id") val id: String,
    @SerialName("title") val title: String,
    @SerialName("starts_at") val startsAt: Instant,
    @SerialName("cover") val cover: EventCover,
)
