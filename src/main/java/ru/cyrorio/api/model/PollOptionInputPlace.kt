package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

/** A place that a poll option brings in by name, address and point. */
@Serializable
data class PollOptionInputPlace(
    val name: String,
    val address: String,
    val lat: Double? = null,
    val lon: Double? = null,
)
