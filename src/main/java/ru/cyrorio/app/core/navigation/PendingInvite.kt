package ru.cyrorio.app.core.navigation

/**
 * Ожидающее обработки приглашение по инвайт-ссылке.
 */
data class PendingInvite(val token: String, val joinAfterSignIn: Boolean = false)
