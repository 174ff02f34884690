package ru.cyrorio.app.core.storage

/**
 * Кэш-заглушка: ничего не сохраняет и ничего не возвращает.
 */
object NoCache : CacheStore {
    /**
     * Always a miss: every read reports nothing cached.
     */
    override suspend fun read(key: String): String? = null
    override suspend fun write(key: String, value: String) {}
    override suspend fun clear() {}
}
