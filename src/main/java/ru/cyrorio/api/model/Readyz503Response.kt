/*
 * Serializable payload with a required status and optional postgres and redis strings defaulting
 * to null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Readyz503Response(
    val status: String,
    val postgres: String? = null,
    val redis: String? = null,
)
