/*
 * Serializable draft data whose snake_case JSON keys map onto camelCase properties via SerialName.
 */
package ru.cyrorio.api.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * startsAt and startsOn are both nullable, so either, both or neither may be set.
 */
@Serializable
public data class DraftForm(
    val title: String,
    @SerialName("starts_at") val startsAt: Instant?,
    @SerialName("starts_on") val startsOn: LocalDate?,
    val timezone: String,
    @SerialName("place_name") val placeName: String,
    @SerialName("cover_theme") val coverTheme: String?,
    @SerialName("chat_title") val chatTitle: String,
    @SerialName("link_expires_at") val linkExpiresAt: Instant,
)
