package ru.cyrorio.app.feature.auth

import kotlin.time.Duration.Companion.seconds
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Clock
import kotlin.time.Instant
import ru.cyrorio.api.model.CheckUsernameAvailable200Response
import ru.cyrorio.api.model.Me
import ru.cyrorio.api.model.SendCodeRequest
import ru.cyrorio.api.model.UpdateMeRequest
import ru.cyrorio.api.model.VerifyCode200Response
import ru.cyrorio.api.model.VerifyCodeRequest
import ru.cyrorio.app.core.analytics.Track
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.core.network.SessionManager
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.core.push.PushRegistrar
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache
import ru.cyrorio.app.core.storage.StoredTokens

/**
 * Five-second limit, named for revoking the session on logout.
 */
private val LOGOUT_REVOKE_TIMEOUT = 5.seconds

/** Phone-OTP sign-in, the consent gate, claiming a username, and signing out. */
class AuthRepository(
    private val api: ApiClient,
    private val session: SessionManager,
    private val clock: Clock = Clock.System,
    cache: CacheStore = NoCache,
    // Defaults to a [CurrentUser] over [cache].
    private val current: CurrentUser = CurrentUser(api, cache),
    // Optional; when set, [logout] unregisters this device from push before revoking the session.
    private val push: PushRegistrar? = null,
) {
    /**
     * Uses the same client as sign-in. verify calls it with the new access token before that token
     * is stored.
     */
    val consent = ConsentRepository(api)

    /** When the latest code was sent, per phone — drives the resend cooldown. In-memory. */
    private val codeSentAt = mutableMapOf<String, Instant>()

    suspend fun sendCode(phone: String): ApiResult<Unit> =
        when (val r = api.execute(authorized = false) {
            method = HttpMethod.Post
            url("/v1/auth/send-code")
            setBody(SendCodeRequest(phone))
        }) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                // An unreadable body counts as an unexpected response.
                val parsed =
                    try {
                        r.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    }
                // A body that fails to convert becomes a Failure, so callers never see a Success
                // without a parsed value.
                if (parsed != null) ApiResult.Success(parsed) else ApiResult.Failure(unexpected(r.value))
            }
        }.also {
            // Only a successfully sent code starts the cooldown.
            if (it is ApiResult.Success) {
                // A later send to the same phone overwrites the time and restarts the cooldown.
                codeSentAt[phone] = clock.now()
                Track.event("auth_code_sent")
            }
        }

    /**
     * Whole seconds until [phone] may get a new code, or null when no code was sent to it
     * (cooldown not active). 0 means the user may resend now.
     */
    fun secondsUntilResend(phone: String): Int? {
        // The lookup uses the exact phone string, so differently formatted numbers get separate
        // cooldowns.
        val sentAt = codeSentAt[phone] ?: return null
        val elapsed = (clock.now() - sentAt).inWholeSeconds
        // The cooldown is RESEND_SECONDS (60) seconds. Sent 45 s ago gives 15. Sent 75 s ago gives
        // -15, clamped to 0. If the clock has moved backwards, elapsed is negative and the result
        // exceeds RESEND_SECONDS.
        return (RESEND_SECONDS - elapsed).toInt().coerceAtLeast(0)
    }

    suspend fun verify(
        phone: String,
        code: String,
    ): ApiResult<Unit> =
        when (val r = api.execute(authorized = false) {
            method = HttpMethod.Post
            url("/v1/auth/verify")
            setBody(VerifyCodeRequest(phone, code))
        }) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val parsed =
                    try {
                        r.value.body<VerifyCode200Response>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    }
                if (parsed != null) ApiResult.Success(parsed) else ApiResult.Failure(unexpected(r.value))
            }
        }.let { result ->
            when (result) {
                is ApiResult.Failure -> result
                is ApiResult.Success -> {
                    val tokens = result.value
                    // If consent fails, its failure is returned before signIn, so no session is
                    // stored.
                    val accepted = consent.accept(tokens.accessToken) // consent goes with the fresh token, before sign-in
                    if (accepted is ApiResult.Failure) return@let accepted
                    session.signIn(StoredTokens(tokens.accessToken, tokens.refreshToken))
                    Track.event("auth_done", "new_user" to tokens.needsUsername)
                    ApiResult.Success(Unit)
                }
            }
        }

    /** Fetches the account through [CurrentUser.refresh]. */
    suspend fun account(): ApiResult<Account> =
        when (val r = current.refresh()) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> ApiResult.Success(Account(r.value.username, r.value.name))
        }

    /** The account straight from the cache, or null when none is saved. */
    suspend fun savedAccount(): Account? = current.saved()?.let { Account(it.username, it.name) }

    suspend fun checkUsername(username: String): ApiResult<UsernameAvailability> =
        when (val r = api.execute(authorized = true) {
            method = HttpMethod.Get
            url("/v1/users/username-available")
            parameter("username", username)
        }) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val parsed =
                    try {
                        r.value.body<CheckUsernameAvailable200Response>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    }
                if (parsed != null) ApiResult.Success(parsed) else ApiResult.Failure(unexpected(r.value))
            }
        }.let { result ->
            when (result) {
                is ApiResult.Failure -> result
                is ApiResult.Success -> {
                    val body = result.value
                    val check =
                        when {
                            // available is checked first, so any reason sent alongside it is
                            // ignored. A missing or unrecognised reason maps to Unknown.
                            body.available -> UsernameCheck.Available
                            body.reason == CheckUsernameAvailable200Response.Reason.taken -> UsernameCheck.Taken
                            body.reason == CheckUsernameAvailable200Response.Reason.reserved -> UsernameCheck.Reserved
                            body.reason == CheckUsernameAvailable200Response.Reason.format -> UsernameCheck.Format
                            else -> UsernameCheck.Unknown
                        }
                    // Missing suggestions become an empty list.
                    ApiResult.Success(UsernameAvailability(check, body.suggestions.orEmpty()))
                }
            }
        }

    /**
     * Claim [username] (and optional [name]) for the current account. The PATCH response is
     * written through to [CurrentUser] and returned as the [Account].
     */
    suspend fun saveProfile(
        username: String,
        name: String,
    ): ApiResult<Account> =
        when (val r = api.execute(authorized = true) {
            method = HttpMethod.Patch
            url("/v1/users/me")
            // A blank name is sent as null.
            setBody(UpdateMeRequest(username = username, name = name.trim().ifEmpty { null }))
        }) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val parsed =
                    try {
                        r.value.body<Me>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    }
                if (parsed != null) ApiResult.Success(parsed) else ApiResult.Failure(unexpected(r.value))
            }
        }.let { result ->
            when (result) {
                is ApiResult.Failure -> result
                is ApiResult.Success -> {
                    // The cache is updated only when the PATCH response parsed. On any failure the
                    // cached profile is left as it was.
                    current.remember(result.value) // write-through to the cached profile
                    ApiResult.Success(Account(result.value.username, result.value.name))
                }
            }
        }

    /** Signs out of every session server-side, then clears this device's tokens. */
    suspend fun logoutAll(): ApiResult<Unit> =
        when (val r = api.execute(authorized = true) {
            method = HttpMethod.Post
            url("/v1/auth/logout-all")
        }) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val parsed =
                    try {
                        r.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    }
                if (parsed != null) ApiResult.Success(parsed) else ApiResult.Failure(unexpected(r.value))
            }
        }.also { if (it is ApiResult.Success) session.signOut() }

    /** Drop the local tokens only, without a server call. */
    suspend fun forgetSession() {
        session.signOut()
    }

    /** Drop the local tokens and revoke the device's refresh token (best-effort). */
    suspend fun logout() {
        // Read the tokens before signing out, because signOut clears them and both the push
        // unregister and the revoke below need them.
        val tokens = session.tokens()
        // Local sign-out happens before any network call, so the device ends up signed out even if
        // the revoke fails, times out or is skipped.
        session.signOut()
        // With no stored tokens there is nothing to revoke, so no request is made.
        if (tokens == null) return
        val refresh = tokens.refresh
        // Non-cancellable so the revoke outlives the caller; bounded by a timeout.
        withContext(NonCancellable) {
            // One timeout covers both the push unregister and the revoke. If it runs out, the rest
            // is dropped silently.
            withTimeoutOrNull(LOGOUT_REVOKE_TIMEOUT) {
                // Unregister push first, while the access token is still valid, then revoke.
                push?.unregister(tokens.access)
                // Sent unauthenticated because the local session is already cleared. The refresh
                // token in the body names the session to revoke.
                when (val r = api.execute(authorized = false) {
                    method = HttpMethod.Post
                    url("/v1/auth/logout")
                    setBody(mapOf("refresh_token" to refresh))
                }) {
                    is ApiResult.Failure -> r
                    is ApiResult.Success -> {
                        val parsed =
                            try {
                                r.value.body<Unit>()
                            } catch (e: ContentConvertException) {
                                null
                            } catch (e: NoTransformationFoundException) {
                                null
                            }
                        if (parsed != null) ApiResult.Success(parsed) else ApiResult.Failure(unexpected(r.value))
                    }
                } // the outcome is ignored
            }
        }
    }
}
