/*
 * Holds a place's id, name, address and nullable latitude/longitude, serializable via
 * kotlinx.serialization.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class PlaceSummary(
    val id: String,
    val name: String,
    val address: String,
    val lat: Double?,
    val lon: Double?,
)
