package ru.cyrorio.app.feature.profile

/** Человек из списка «часто вместе». */
data class TopPerson(
    val username: String?,
    val name: String,
    val avatarUrl: String?,
    val together: Int,
)
