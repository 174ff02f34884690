package ru.cyrorio.app.core.network

/**
 * Мой профиль.
 */
data class MyProfile(
    val id: String,
    val username: String?,
    val name: String,
    val bio: String,
    val avatarUrl: String?,
)
