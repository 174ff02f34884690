package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/**
 * Экран ввода кода подтверждения; `phoneDigits` — цифры номера телефона.
 */
@Serializable
data class CodeRoute(val phoneDigits: String)
