/*
 * Suspending string key-value cache contract; open defaults to doing nothing.
 */
package ru.cyrorio.app.core.storage

interface CacheStore {

    suspend fun read(key: String): String?
    suspend fun write(key: String, value: String)
    suspend fun clear()
    fun open() {}
}
