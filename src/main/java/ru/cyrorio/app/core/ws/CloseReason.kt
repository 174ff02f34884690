package ru.cyrorio.app.core.ws

/**
 * Причина закрытия WS сервером.
 */
enum class CloseReason { NotMember, Deleted, NotFound, SignedOut }
