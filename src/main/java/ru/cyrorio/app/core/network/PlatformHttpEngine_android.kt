package ru.cyrorio.app.core.network

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Android-специфичный движок Ktor — OkHttp.
 */
internal fun platformHttpEngine(): HttpClientEngine = OkHttp.create()
