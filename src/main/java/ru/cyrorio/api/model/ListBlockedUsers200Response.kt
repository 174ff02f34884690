/*
 * Serializable page of Profile items; its nullable nextCursor is read from the JSON key
 * next_cursor.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ListBlockedUsers200Response(
    public val items: List<Profile>,
    @SerialName("next_cursor")
    public val nextCursor: String?,
)
