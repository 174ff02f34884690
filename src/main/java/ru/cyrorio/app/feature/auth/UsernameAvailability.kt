package ru.cyrorio.app.feature.auth

/** Результат проверки + [suggestions]. */
data class UsernameAvailability(
    val check: UsernameCheck,
    val suggestions: List<String> = emptyList(),
)
