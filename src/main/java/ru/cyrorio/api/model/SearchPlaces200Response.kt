/*
 * Serializable payload wrapping a list of Place objects under the items key.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
public data class SearchPlaces200Response(
    val items: kotlin.collections.List<Place>
)
