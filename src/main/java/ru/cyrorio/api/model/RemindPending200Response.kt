/*
 * Serializable response holding an Int count, reminded, and an Instant stored under the
 * reminded_at key.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

@Serializable
data class RemindPending200Response (

    val reminded: Int,

    @SerialName(value = "reminded_at")
    val remindedAt: Instant

)
