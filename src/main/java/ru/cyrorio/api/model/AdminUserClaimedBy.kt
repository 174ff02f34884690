/*
 * Serializable record with required id and name, plus a username that may be null.
 */
package ru.cyrorio.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AdminUserClaimedBy(
    val id: String,
    val username: String?,
    val name: String,
)
