/*
 * Wraps the invite endpoints: an event preview by token, joining with the signed-in account, and
 * claiming guest RSVPs by secret or by the nearby call. Each method runs a request through
 * ApiClient.execute and decodes the body into a generated API model. A body that cannot be decoded
 * becomes Failure(unexpected). On success the model is reduced to the app's own value and
 * analytics is attached. The toModel extension converts the API preview into the screen's
 * InvitePreview.
 */
package ru.cyrorio.app.feature.invite

import ru.cyrorio.app.core.designsystem.toCoverTheme
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.GuestRsvp
import ru.cyrorio.api.model.JoinByInvite200Response
import ru.cyrorio.api.model.InvitePreview as ApiInvitePreview
import ru.cyrorio.app.core.analytics.trackOnSuccess
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.IdempotencyKey
import ru.cyrorio.app.core.network.idempotencyKey
import ru.cyrorio.app.core.network.unexpected
import ru.cyrorio.app.core.push.pushMomentOnSuccess

/**
 * The place falls back to the address when placeName is blank. Only the cancelled status sets
 * cancelled, and attendees keep just their names.
 */
internal fun ru.cyrorio.api.model.InvitePreview.toModel(): InvitePreview = InvitePreview(
  eventId = eventId,
  title = title,
  theme = cover.theme.toCoverTheme(),
  startsAt = startsAt,
  timezone = timezone,
  place = placeName.ifBlank { address },
  ownerName = ownerName,
  participantCount = participantCount,
  goingCount = goingCount,
  going = going.map { it.name },
  cancelled = status == ru.cyrorio.api.model.InvitePreview.Status.cancelled,
  alreadyMember = alreadyMember,
)

/** Доступ к инвайту: превью по токену, вступление и привязка гостевых RSVP. */
class InviteRepository(private val api: ApiClient) {

    /** Токен → сводка события. */
    suspend fun preview(token: String, signedIn: Boolean): ApiResult<InvitePreview> {
        // The signedIn flag goes both to execute and, below, into the has_account analytics
        // property.
        val result = api.execute(signedIn) {
            method = HttpMethod.Get
            url("/v1/invite/$token")
        }
        // Неразбираемое тело превращается в Failure(unexpected)
        val decoded: ApiResult<ApiInvitePreview> = when (result) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                // Only ContentConvertException and NoTransformationFoundException are caught, and
                // they turn into Failure(unexpected). Any other exception propagates to the
                // caller.
                val body = try {
                    result.value.body<ApiInvitePreview>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(result.value))
            }
        }
        val mapped: ApiResult<InvitePreview> = when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.toModel())
            is ApiResult.Failure -> decoded
        }
        return mapped.trackOnSuccess("invite_opened", "has_account" to signedIn)
    }

    /** Вступить залогиненным пользователем. Возвращает id события. */
    suspend fun join(
        token: String,
        key: IdempotencyKey = IdempotencyKey.generate(),
    ): ApiResult<String> {
        // A fresh key is generated whenever none is passed, so a retry must reuse the first key to
        // count as the same request.
        val result = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/invite/$token/join")
            idempotencyKey(key)
        }
        val decoded: ApiResult<JoinByInvite200Response> = when (result) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                val body = try {
                    result.value.body<JoinByInvite200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(result.value))
            }
        }
        val eventId: ApiResult<String> = when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.eventId)
            is ApiResult.Failure -> decoded
        }
        // The push moment is applied before tracking, and both run on the eventId result rather
        // than on the raw body.
        return eventId.pushMomentOnSuccess().trackOnSuccess("invite_joined")
    }

    /** Забрать гостевой RSVP после логина по секрету. Возвращает id события. */
    suspend fun claimGuest(secret: String): ApiResult<String> {
        val result = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/guests/claim")
            // The secret travels as the X-Guest-Token header, not in the URL or the body.
            headers.append("X-Guest-Token", secret)
        }
        val decoded: ApiResult<GuestRsvp> = when (result) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> {
                val body = try {
                    result.value.body<GuestRsvp>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(result.value))
            }
        }
        val eventId: ApiResult<String> = when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.eventId)
            is ApiResult.Failure -> decoded
        }
        return eventId.trackOnSuccess("guest_claimed")
    }

    /** Атрибутировать pending-гостя. null — ответ 204. */
    suspend fun claimNearbyGuest(): ApiResult<String?> {
        // No signed-in argument is passed here, so execute's default applies.
        val result = api.execute {
            method = HttpMethod.Post
            url("/v1/guests/claim-nearby")
        }
        val response = when (result) {
            is ApiResult.Failure -> return result
            is ApiResult.Success -> result.value
        }
        // The 204 check must come before decoding, because an empty body would otherwise fail to
        // decode and end as Failure(unexpected).
        if (response.status == HttpStatusCode.NoContent) {
            return ApiResult.Success(null)
        }
        val rsvp = try {
            response.body<GuestRsvp>()
        } catch (e: ContentConvertException) {
            null
        } catch (e: NoTransformationFoundException) {
            null
        }
        if (rsvp != null) {
            // Only a decoded RSVP records guest_claimed; a 204 success records no event.
            return ApiResult.Success(rsvp.eventId).trackOnSuccess("guest_claimed")
        }
        return ApiResult.Failure(unexpected(response))
    }
}
