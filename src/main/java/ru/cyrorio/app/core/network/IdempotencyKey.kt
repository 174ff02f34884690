package ru.cyrorio.app.core.network

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Idempotency-ключ мутации: передаётся в заголовке `Idempotency-Key`.
 */
@JvmInline
value class IdempotencyKey(val value: String) {
    /**
     * generate() wraps a random UUID string, so separate calls give distinct keys.
     */
    companion object {
        /** Случайный UUID — уникален на логическую мутацию. */
        @OptIn(ExperimentalUuidApi::class)
        fun generate(): IdempotencyKey = IdempotencyKey(Uuid.random().toString())
    }
}

/** Ставит `Idempotency-Key` в заголовки запроса. */
fun HttpRequestBuilder.idempotencyKey(key: IdempotencyKey) {
    // `header` appends, so calling this twice on one builder sends the header twice.
    header("Idempotency-Key", key.value)
}
