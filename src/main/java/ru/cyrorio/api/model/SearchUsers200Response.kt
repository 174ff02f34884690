/*
 * Serializable payload wrapping a list of UserSearchHit objects under the items key.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
public data class SearchUsers200Response(
    val items: kotlin.collections.List<UserSearchHit>
)
