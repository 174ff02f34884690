/*
 * Serializable update body whose three string fields are all optional and default to null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateMeRequest(
    val username: String? = null,
    val name: String? = null,
    val bio: String? = null,
)
