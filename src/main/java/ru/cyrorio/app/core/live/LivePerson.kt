/*
 * Serializable person record; eta falls back to 0 when absent from decoded input.
 */
package ru.cyrorio.app.core.live

import kotlinx.serialization.Serializable

@Serializable
data class LivePerson(
    val id: String,
    val name: String,
    val eta: Long = 0,
)
