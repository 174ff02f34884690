package ru.cyrorio.app.core.push

import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import org.jetbrains.compose.resources.getString

import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.feature.event.EventRepository
import ru.cyrorio.app.feature.events.EventsRepository
import ru.cyrorio.app.feature.events.Rsvp
import ru.cyrorio.app.feature.events.WayStatus
import ru.cyrorio.app.feature.friends.SocialRepository
import ru.cyrorio.app.feature.organizer.OrganizerRepository

/**
 * Executes a push notification's quick action through the existing
 * repositories and reports whether it succeeded.
 */
class PushActions(
    private val api: ApiClient,
    private val events: EventsRepository,
    private val organizer: OrganizerRepository,
    private val social: SocialRepository,
    /** Optional — the "on my way" / "I'm there" quick actions need
     * [EventRepository.setWay] and do nothing without it. */
    private val event: EventRepository? = null,
) {
    /**
     * Returns true only for an ApiResult.Success. A missing event_id or request_id, a
     * blank reply, or no event repository all yield null, so this returns false without calling
     * anything.
     */
    suspend fun perform(action: PushAction, data: Map<String, String>, text: String? = null): Boolean {
        val eventId = data["event_id"]
        val result: ApiResult<*>? = when (action) {
            PushAction.Going -> eventId?.let { events.answer(it, Rsvp.Going) }
            PushAction.Maybe -> eventId?.let { events.answer(it, Rsvp.Maybe) }
            PushAction.NotGoing -> eventId?.let { events.answer(it, Rsvp.NotGoing) }
            PushAction.Reply -> reply(eventId, text)
            // Accepts the friend request the push names.
            PushAction.AcceptFriend -> data["request_id"]?.let { social.accept(it) }
            PushAction.ApproveJoin -> decide(eventId, data["request_id"], approve = true)
            PushAction.DeclineJoin -> decide(eventId, data["request_id"], approve = false)
            // Both way actions share one path; way() picks the status from the action.
            PushAction.WayOnWay, PushAction.WayThere -> way(action, eventId, data)
        }
        return result is ApiResult.Success
    }

    /** The notification action's label. */
    suspend fun title(action: PushAction): String = getString(action.title)

    /** The lock-screen confirmation for [action]'s outcome, or null to post
     * nothing. */
    suspend fun outcome(action: PushAction, done: Boolean): String? =
        outcomeText(action, done)?.let { getString(it) }

    private suspend fun decide(eventId: String?, requestId: String?, approve: Boolean): ApiResult<Unit>? =
        if (eventId != null && requestId != null) organizer.decide(eventId, requestId, approve) else null

    @OptIn(ExperimentalUuidApi::class)
    private suspend fun reply(eventId: String?, replyText: String?): ApiResult<Unit>? {
        val text = replyText?.trim().orEmpty()
        // A missing event or a reply that is empty after trimming sends nothing, so the action
        // reports false.
        if (eventId == null || text.isEmpty()) return null
        // A fresh client_msg_id is made on every call, so calling again sends a new id.
        val body = JsonObject(
            mapOf("body" to JsonPrimitive(text), "client_msg_id" to JsonPrimitive(Uuid.random().toString())),
        )
        val res = api.execute { method = HttpMethod.Post; url("/v1/events/$eventId/messages"); setBody(body) }
        // The response body is dropped so that every branch yields ApiResult<Unit>. A failure
        // passes through unchanged.
        return when (res) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> res
        }
    }

    /** Reports the user's way status, with the ETA from the push data if it has one. */
    private suspend fun way(action: PushAction, eventId: String?, data: Map<String, String>): ApiResult<Unit>? {
        val status = if (action == PushAction.WayThere) WayStatus.There else WayStatus.OnWay
        val e = event
        // Without the optional repository nothing is sent and perform returns false.
        if (eventId == null || e == null) return null
        // A non-numeric or missing eta becomes null and the status is still sent. For example,
        // "15" gives 15 and "soon" gives null.
        return e.setWay(eventId, status, data["eta"]?.toIntOrNull())
    }
}
