/*
 * Serializable request body holding one required phone string, encoded under the key phone.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class SendCodeRequest(
    val phone: String,
)
