package ru.cyrorio.app.core.storage

/** Пара токенов. Значения — секрет. */
class StoredTokens(val access: String, val refresh: String) {
    /**
     * Compared by value, while toString stays masked so tokens never reach logs.
     */
    override fun equals(other: Any?): Boolean =
        other is StoredTokens && other.access == access && other.refresh == refresh
    override fun hashCode(): Int = 31 * access.hashCode() + refresh.hashCode()
    override fun toString(): String = "StoredTokens(***)" // значения токенов наружу не выводим
}
