/*
 * Serializable page of album items; the JSON key next_cursor maps to the nullable nextCursor
 * property.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ListAlbum200Response(
    public val items: List<AlbumItem>,
    @SerialName("next_cursor")
    public val nextCursor: String?,
)
