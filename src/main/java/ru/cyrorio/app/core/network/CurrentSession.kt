package ru.cyrorio.app.core.network

import ru.cyrorio.app.core.storage.StoredTokens

/**
 * Срез сессии: токены и эпоха сессии, в которой они получены.
 */
internal data class CurrentSession(val tokens: StoredTokens, val epoch: Long)
