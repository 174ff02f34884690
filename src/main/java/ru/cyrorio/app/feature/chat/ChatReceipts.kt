package ru.cyrorio.app.feature.chat

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConvertException
import ru.cyrorio.api.model.ChatReadState
import ru.cyrorio.api.model.ListChatReaders200Response
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.unexpected

/**
 * Read receipts for the chat: the watermark the other participants have read up to
 * ([readState]) and who read a given message ([readers]).
 */
class ChatReceipts(private val api: ApiClient) {

    /** The `othersReadUpTo` message id of the event's read state. */
    suspend fun readState(eventId: String): ApiResult<String?> {
        val decoded: ApiResult<ChatReadState> = when (val call = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/events/$eventId/read-state")
        }) {
            is ApiResult.Failure -> call
            is ApiResult.Success -> {
                // A body that can't be converted counts as an unexpected response
                val state = try {
                    // Only these two conversion errors turn into null here; any other exception
                    // thrown while reading the body reaches the caller.
                    call.value.body<ChatReadState>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (state != null) ApiResult.Success(state) else ApiResult.Failure(unexpected(call.value))
            }
        }
        // A Failure from the call or from decoding is returned unchanged, while a null
        // othersReadUpTo still counts as Success.
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.othersReadUpTo)
            is ApiResult.Failure -> decoded
        }
    }

    /** The participants who read a message, with when they read it. */
    suspend fun readers(eventId: String, messageId: String): ApiResult<List<ChatReader>> {
        val decoded: ApiResult<ListChatReaders200Response> = when (val call = api.execute(true) {
            method = HttpMethod.Get
            url("/v1/events/$eventId/messages/$messageId/readers")
        }) {
            is ApiResult.Failure -> call
            is ApiResult.Success -> {
                // A body that can't be converted counts as an unexpected response
                val body = try {
                    // As with the read state, other exceptions reach the caller.
                    call.value.body<ListChatReaders200Response>()
                } catch (e: ContentConvertException) {
                    null
                } catch (e: NoTransformationFoundException) {
                    null
                }
                if (body != null) ApiResult.Success(body) else ApiResult.Failure(unexpected(call.value))
            }
        }
        // Readers keep the order of items in the body, and an empty items list gives an empty
        // Success rather than a failure.
        return when (decoded) {
            is ApiResult.Success -> ApiResult.Success(decoded.value.items.map { ChatReader(it.user.toAuthor(), it.readAt) })
            is ApiResult.Failure -> decoded
        }
    }
}
