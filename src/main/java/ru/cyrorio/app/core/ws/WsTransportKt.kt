@file:JvmName("WsTransportKt")

package ru.cyrorio.app.core.ws

import kotlinx.serialization.json.Json

/**
 * In milliseconds: 2000L is two seconds, typed Long for timeout calls.
 */
private const val CLOSE_WAIT_MS = 2000L

/** JSON кадров чата; незнакомые поля сервера пропускаются. */
val wsJson: Json = Json { ignoreUnknownKeys = true }
