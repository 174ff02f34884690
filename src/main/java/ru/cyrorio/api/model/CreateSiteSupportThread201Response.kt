/*
 * Decodes a JSON object whose only required field, number, becomes a Long.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateSiteSupportThread201Response(
    val number: Long,
)
