package ru.cyrorio.app.core.storage

/**
 * Защищённое хранилище токенов. Реализация для Android — [KeystoreTokenStorage].
 */
interface TokenStorage {
    /**
     * Returns null when no complete session is stored.
     */
    suspend fun read(): StoredTokens?
    suspend fun save(tokens: StoredTokens)
    suspend fun clear()
}
