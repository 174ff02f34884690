package ru.cyrorio.app.feature.auth

import kotlinx.serialization.Serializable

/** Signed-in account. Never carries tokens. */
@Serializable
data class Account(
    /** The user's handle (login). May be null for identities without one. */
    val username: String?,
    /** Display name for the user. Never null. */
    val name: String,
)
