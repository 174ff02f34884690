/*
 * Wraps a JSON object whose required items field holds a list of GeoResult entries.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeoSearch200Response(

    @SerialName(value = "items")
    val items: List<GeoResult>,

)
