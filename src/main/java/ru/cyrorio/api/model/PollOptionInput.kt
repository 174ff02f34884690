package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A poll option to add: a label, a date, a known place or a new one. */
@Serializable
data class PollOptionInput(
    val text: String? = null,
    @SerialName("starts_at") val startsAt: Instant? = null,
    @SerialName("place_id") val placeId: String? = null,
    @SerialName("new_place") val newPlace: PollOptionInputPlace? = null,
)
