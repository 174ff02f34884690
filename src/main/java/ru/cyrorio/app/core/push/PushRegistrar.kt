/*
 * Registers this device's push token with the backend while a user is logged in, and deletes that
 * record on logout. Tokens from onToken go into a state flow that init combines with the session
 * flow, and each new logged-in token triggers register. register posts the token and stores the
 * returned id in deviceId. unregister reads and clears that id before sending a DELETE, so it does
 * nothing unless a registration has succeeded.
 */
package ru.cyrorio.app.core.push

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.Session
import ru.cyrorio.app.core.network.SessionManager
import ru.cyrorio.app.core.network.unexpected

/**
 * Keeps this device's push token registered with the backend.
 *
 * The OS hands a token to [onToken]; the registrar forwards it to `POST /v1/devices`
 * only while the session is logged in. On logout, [unregister] removes it with the
 * given access token.
 */
class PushRegistrar(
    private val api: ApiClient,
    session: SessionManager,
    private val appVersion: String,
    scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {
    /**
     * Holds the latest token from the OS, and stays null until the first one arrives.
     */
    private val token = MutableStateFlow<PushToken?>(null)
    /**
     * Set only after a successful registration. unregister returns immediately while it is null.
     */
    private var deviceId: String? = null

    init {
        // Register whenever a logged-in session and a push token meet.
        scope.launch {
            // Emits null when not logged in. A logout followed by a login with the same token
            // therefore registers again, while the same token is not sent twice in a row during
            // one login.
            combine(session.session, token) { s, t -> if (s == Session.LoggedIn) t else null }
                .distinctUntilChanged()
                .collect { pending -> pending?.let { register(it) } }
        }
    }

    /** Called when the OS issues or rotates a push token. */
    fun onToken(
        channel: PushChannel,
        value: String,
    ) {
        token.value = PushToken(channel, value)
    }

    private suspend fun register(push: PushToken) {
        val response =
            api.execute(authorized = true) {
                method = HttpMethod.Post
                url("/v1/devices")
                setBody(RegisterDevice(push.value, push.channel.wire, appVersion))
            }
        val registered: ApiResult<DeviceDto> =
            when (response) {
                is ApiResult.Failure -> response
                is ApiResult.Success -> {
                    val dto: DeviceDto? =
                        try {
                            // A body that can't be decoded as DeviceDto becomes a failure instead
                            // of throwing, which would otherwise end the collecting coroutine.
                            response.value.body<DeviceDto>()
                        } catch (e: ContentConvertException) {
                            null
                        } catch (e: NoTransformationFoundException) {
                            null
                        }
                    if (dto != null) ApiResult.Success(dto) else ApiResult.Failure(unexpected(response.value))
                }
            }
        // Failures are not retried here, and deviceId keeps whatever value it had before.
        if (registered is ApiResult.Success) deviceId = registered.value.id
    }

    /** Removes the device record server-side; best-effort. */
    suspend fun unregister(access: String) {
        val id = deviceId ?: return
        // Cleared before the request is sent, so a failed delete is never retried and a second
        // call returns at once.
        deviceId = null
        val response =
            api.execute(authorized = false) {
                method = HttpMethod.Delete
                url("/v1/devices/$id")
                bearerAuth(access)
            }
        when (response) {
            is ApiResult.Failure -> return
            is ApiResult.Success -> {
                val unit: Unit? =
                    try {
                        response.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    }
                if (unit != null) ApiResult.Success(unit) else ApiResult.Failure(unexpected(response.value))
            }
        }
    }
}
