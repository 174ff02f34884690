package ru.cyrorio.app.feature.checklist

import ru.cyrorio.api.model.ChecklistItem
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.AddChecklistItemRequest
import ru.cyrorio.api.model.ListChecklist200Response
import ru.cyrorio.api.model.UpdateChecklistItemRequest
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected

/**
 * Positional arguments: reordering same-typed ChecklistEntry fields would silently swap their
 * values.
 */
private fun ChecklistItem.toEntry() =
    ChecklistEntry(id, title, assigneeId, done, createdBy)

/**
 * The common checklist of an event, read and written through the generated checklist API.
 *
 * [items], [add], [setDone] and [assign] return [ChecklistEntry] values mapped from the server's
 * [ChecklistItem]; a response body that cannot be read becomes an [ApiResult.Failure].
 */
class ChecklistRepository(private val api: ApiClient) {

    /** Just the item titles; empty when the list cannot be loaded. */
    suspend fun titles(eventId: String): List<String> {
        val result = items(eventId)
        // A Failure is handled like an empty checklist, so callers cannot tell a load error from a
        // list with no items.
        val list = if (result is ApiResult.Success) result.value else null
        return (list ?: emptyList()).map { it.title }
    }

    /**
     * The whole list with the completion and the responsible, read page by page until the server
     * sends no next cursor; a failed page fails the whole list.
     */
    suspend fun items(eventId: String): ApiResult<List<ChecklistEntry>> {
        val entries = mutableListOf<ChecklistEntry>()
        var cursor: String? = null
        do {
            val page = when (val result = api.execute(true) {
                method = HttpMethod.Get
                url("/v1/events/$eventId/checklist")
                // Pages of at most PAGE (50) items; the first request sends no cursor.
                parameter("limit", PAGE)
                cursor?.let { parameter("cursor", it) }
            }) {
                is ApiResult.Failure -> result
                is ApiResult.Success -> try {
                    ApiResult.Success(result.value.body<ListChecklist200Response>())
                } catch (e: ContentConvertException) {
                    ApiResult.Failure(unexpected(result.value))
                } catch (e: NoTransformationFoundException) {
                    ApiResult.Failure(unexpected(result.value))
                }
            }
            when (page) {
                is ApiResult.Success -> {
                    entries += page.value.items.map { item -> item.toEntry() }
                    cursor = page.value.nextCursor
                }
                is ApiResult.Failure -> return page
            }
        } while (cursor != null)
        return ApiResult.Success(entries)
    }

    /**
     * Creates an item with the given title and returns the server's stored item as a
     * ChecklistEntry rather than echoing the input.
     */
    suspend fun add(eventId: String, title: String): ApiResult<ChecklistEntry> {
        val created = when (val result = api.execute(true) {
            method = HttpMethod.Post
            url("/v1/events/$eventId/checklist")
            setBody(AddChecklistItemRequest(title))
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> try {
                ApiResult.Success(result.value.body<ChecklistItem>())
            } catch (e: ContentConvertException) {
                ApiResult.Failure(unexpected(result.value))
            } catch (e: NoTransformationFoundException) {
                ApiResult.Failure(unexpected(result.value))
            }
        }
        return when (created) {
            is ApiResult.Success -> ApiResult.Success(created.value.toEntry())
            is ApiResult.Failure -> created
        }
    }

    /** Tick/untick an item. */
    suspend fun setDone(eventId: String, itemId: String, done: Boolean): ApiResult<ChecklistEntry> =
        update(eventId, itemId, UpdateChecklistItemRequest(done = done))

    /**
     * Assigns the responsible user. With a null user the responsible is cleared
     * (`clearAssignee: true`) and the item is marked as not done.
     */
    suspend fun assign(eventId: String, itemId: String, userId: String?): ApiResult<ChecklistEntry> =
        update(
            eventId,
            itemId,
            if (userId != null) UpdateChecklistItemRequest(assigneeId = userId)
            else UpdateChecklistItemRequest(done = false, clearAssignee = true),
        )

    suspend fun delete(eventId: String, itemId: String): ApiResult<Unit> =
        when (val result = api.execute(true) {
            method = HttpMethod.Delete
            url("/v1/events/$eventId/checklist/$itemId")
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> try {
                // Reading the body as Unit only checks that the response could be consumed; a
                // Success from delete carries no item data.
                ApiResult.Success(result.value.body<Unit>())
            } catch (e: ContentConvertException) {
                ApiResult.Failure(unexpected(result.value))
            } catch (e: NoTransformationFoundException) {
                ApiResult.Failure(unexpected(result.value))
            }
        }

    /**
     * Shared PATCH behind setDone and assign. The body is sent exactly as the caller built it, and
     * the item the server returns becomes the result.
     */
    private suspend fun update(eventId: String, itemId: String, body: UpdateChecklistItemRequest): ApiResult<ChecklistEntry> {
        val updated = when (val result = api.execute(true) {
            method = HttpMethod.Patch
            url("/v1/events/$eventId/checklist/$itemId")
            setBody(body)
        }) {
            is ApiResult.Failure -> result
            is ApiResult.Success -> try {
                ApiResult.Success(result.value.body<ChecklistItem>())
            } catch (e: ContentConvertException) {
                ApiResult.Failure(unexpected(result.value))
            } catch (e: NoTransformationFoundException) {
                ApiResult.Failure(unexpected(result.value))
            }
        }
        return when (updated) {
            is ApiResult.Success -> ApiResult.Success(updated.value.toEntry())
            is ApiResult.Failure -> updated
        }
    }

    /**
     * PAGE is the size of each page items() reads.
     */
    private companion object {
        /** Page size requested when reading the checklist. */
        const val PAGE = 50
    }
}
