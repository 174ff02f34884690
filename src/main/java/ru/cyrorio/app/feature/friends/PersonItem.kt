package ru.cyrorio.app.feature.friends

/** Человек в списке. */
data class PersonItem(
    val id: String,
    val username: String?,
    val name: String,
    val avatarUrl: String?,
    val deleted: Boolean = false,
) {
    /** Имя для экрана: имя, а если оно пустое — username. */
    val shownName: String get() = name.ifBlank { username.orEmpty() }
}
