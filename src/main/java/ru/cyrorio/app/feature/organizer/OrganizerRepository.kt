/*
 * Sends each organizer operation on an event as one request through api.execute(true) and turns
 * the outcome into an ApiResult. Every method follows the same path: a Failure from execute is
 * passed through unchanged, and on Success the response body is decoded into the expected type. A
 * ContentConvertException or NoTransformationFoundException while decoding becomes a Failure built
 * by unexpected from that response. Invites and join requests are mapped to InviteLink and
 * JoinRequestItem, while the other calls decode to Unit and only confirm success. No state is kept
 * between calls, so they can be made in any order.
 */
package ru.cyrorio.app.feature.organizer

import ru.cyrorio.api.model.Invite
import ru.cyrorio.api.model.JoinRequest
import ru.cyrorio.app.feature.events.toPerson
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ru.cyrorio.api.model.CreateInviteRequest
import ru.cyrorio.api.model.ListInvites200Response
import ru.cyrorio.api.model.ListJoinRequests200Response
import ru.cyrorio.api.model.TransferEventOwnerRequest
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected

/**
 * Sent as the limit query parameter by activeLink and joinRequests. Neither method asks for a
 * further page, so each sees only what the server returns for that single request.
 */
private const val PAGE = 100

/**
 * Copies four invite fields one-for-one. The active flag is not carried into InviteLink, so
 * filtering on it must happen before conversion, as activeLink does.
 */
private fun Invite.toModel(): InviteLink = InviteLink(
    token = token,
    url = url,
    usedCount = usedCount,
    createdAt = createdAt,
)

/**
 * The requester is kept twice: its userId as userId and its converted form as person.
 */
private fun JoinRequest.toModel(): JoinRequestItem = JoinRequestItem(
    id = id,
    userId = user.userId,
    person = user.toPerson(),
    via = via.map { it.toPerson() },
)

/**
 * Network calls for the organizer's event management. Stateless.
 * A response body that cannot be decoded is reported as an unexpected failure.
 */
class OrganizerRepository(private val api: ApiClient) {

    // — invite ————————————————————————————————————————————————

    /**
     * The event's active invite link, or null when no active link exists.
     * When several invites are active, the most recently created one is returned.
     */
    suspend fun activeLink(eventId: String): ApiResult<InviteLink?> =
        when (
            val r = api.execute(true) {
                method = HttpMethod.Get
                url("/v1/events/$eventId/invites")
                parameter("limit", PAGE)
            }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                // The try expression yields null when decoding fails, and the elvis return leaves
                // the function early with a Failure. The code below therefore runs only with a
                // decoded body; the same shape repeats in every method here.
                val body: ListInvites200Response =
                    try {
                        r.value.body<ListInvites200Response>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                // Keeps the active invites and picks the one with the greatest createdAt. For
                // example, A(active, t1), B(inactive, t3) and C(active, t2) give C. An empty list,
                // or one with no active invite, gives null.
                val active = body.items.filter { it.active }.maxByOrNull { it.createdAt }
                // A missing active invite is still a Success(null), not a Failure, so callers must
                // handle null as "no link".
                ApiResult.Success(active?.let { it.toModel() })
            }
        }

    /**
     * Create a new invite link for the event and return it.
     */
    suspend fun newLink(eventId: String): ApiResult<InviteLink> =
        when (
            val r = api.execute(true) {
                method = HttpMethod.Post
                url("/v1/events/$eventId/invites")
                // Sends CreateInviteRequest with its default values; no field is taken from the
                // caller.
                setBody(CreateInviteRequest())
            }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val body: Invite =
                    try {
                        r.value.body<Invite>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                ApiResult.Success(body.toModel())
            }
        }

    // Deletes the invite addressed by token under the event. It succeeds only if execute succeeds
    // and the body also decodes as Unit.
    suspend fun revokeLink(eventId: String, token: String): ApiResult<Unit> =
        when (
            val r = api.execute(true) {
                method = HttpMethod.Delete
                url("/v1/events/$eventId/invites/$token")
            }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                // Unit is non-null, so the elvis branch is reached only when a caught decoding
                // exception turned the try into null.
                val body: Unit =
                    try {
                        r.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                ApiResult.Success(body)
            }
        }

    // — friend invite ————————————————————————————————————————

    /**
     * Invite a friend to the event directly by user id.
     */
    suspend fun inviteFriend(eventId: String, userId: String): ApiResult<Unit> =
        when (
            val r = api.execute(true) {
                method = HttpMethod.Post
                url("/v1/events/$eventId/participants")
                // The body is built by hand as the JSON object {"user_id": userId} instead of a
                // request model.
                setBody(
                    buildJsonObject {
                        put("user_id", JsonPrimitive(userId))
                    },
                )
            }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val body: Unit =
                    try {
                        r.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                ApiResult.Success(body)
            }
        }

    // — requests ——————————————————————————————————————————————

    suspend fun joinRequests(eventId: String): ApiResult<List<JoinRequestItem>> =
        when (
            val r = api.execute(true) {
                method = HttpMethod.Get
                url("/v1/events/$eventId/join-requests")
                parameter("limit", PAGE)
            }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                // The decoded page's items keep the server's order. An empty items list becomes
                // Success(emptyList()), not a Failure.
                val body: ListJoinRequests200Response =
                    try {
                        r.value.body<ListJoinRequests200Response>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                // Each request goes through JoinRequest.toModel, which stores the requester both
                // as userId and as a converted person.
                ApiResult.Success(body.items.map { it.toModel() })
            }
        }

    // One endpoint pair serves both decisions: approve = true posts to …/{requestId}/approve, and
    // false posts to …/{requestId}/decline.
    suspend fun decide(eventId: String, requestId: String, approve: Boolean): ApiResult<Unit> =
        when (
            val r = api.execute(true) {
                method = HttpMethod.Post
                url(
                    "/v1/events/$eventId/join-requests/$requestId/" +
                        if (approve) "approve" else "decline",
                )
            }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val body: Unit =
                    try {
                        r.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                ApiResult.Success(body)
            }
        }

    // — lifecycle ————————————————————————————————————————————

    suspend fun cancel(eventId: String): ApiResult<Unit> =
        when (
            val r = api.execute(true) {
                // The request has no body; only the path names the event.
                method = HttpMethod.Post
                url("/v1/events/$eventId/cancel")
            }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val body: Unit =
                    try {
                        r.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                ApiResult.Success(body)
            }
        }

    // — ownership ————————————————————————————————————————————

    suspend fun transferOwner(eventId: String, userId: String): ApiResult<Unit> =
        when (
            val r = api.execute(true) {
                method = HttpMethod.Post
                url("/v1/events/$eventId/transfer-owner")
                // The new owner's userId is wrapped in TransferEventOwnerRequest.
                setBody(TransferEventOwnerRequest(userId))
            }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val body: Unit =
                    try {
                        r.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                ApiResult.Success(body)
            }
        }

    // — participants ————————————————————————————————————————

    /**
     * `DELETE /v1/events/{id}/participants/{userId}`: removes the
     * participant from the event.
     */
    suspend fun removeParticipant(eventId: String, userId: String): ApiResult<Unit> =
        when (
            val r =
                api.execute(true) {
                    method = HttpMethod.Delete
                    url("/v1/events/$eventId/participants/$userId")
                }
        ) {
            is ApiResult.Failure -> r
            is ApiResult.Success -> {
                val body: Unit =
                    try {
                        r.value.body<Unit>()
                    } catch (e: ContentConvertException) {
                        null
                    } catch (e: NoTransformationFoundException) {
                        null
                    } ?: return ApiResult.Failure(unexpected(r.value))
                ApiResult.Success(body)
            }
        }
}
