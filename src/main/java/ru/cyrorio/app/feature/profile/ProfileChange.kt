package ru.cyrorio.app.feature.profile

/**
 * Patch описание profile поля.
 */
data class ProfileChange(
    val name: String? = null,
    val username: String? = null,
    val bio: String? = null,
)
