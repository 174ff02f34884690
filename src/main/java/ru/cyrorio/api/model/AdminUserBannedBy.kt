/*
 * Serializable record of two required strings, id and name; decoding fails if either is absent.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AdminUserBannedBy(
    val id: String,
    val name: String,
)
