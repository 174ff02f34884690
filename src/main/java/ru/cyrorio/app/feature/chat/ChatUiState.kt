package ru.cyrorio.app.feature.chat

import java.util.concurrent.CancellationException

import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.designsystem.CoverLook
import ru.cyrorio.app.feature.event.GeoPoint

data class ChatUiState(
    val myId: String? = null,
    val header: ChatHeader? = null,
    val chat: ChatSessionState = ChatSessionState(),
    val names: Map<String, String> = emptyMap(),
    val avatars: Map<String, String> = emptyMap(),
    val mentionable: List<MentionPerson> = emptyList(),
    val unreadFrom: String? = null,
    val gone: ChatGone? = null,
    val composing: Composing? = null,
    val toast: ChatToast? = null,
    val uploads: Map<String, PhotoUpload> = emptyMap(),
    val meError: ApiError? = null,
    val recentEmoji: List<String> = emptyList(),
    val readers: ReadersView? = null,
)

/** Шапка чата: эвент, его обложка, участники и место встречи. */
data class ChatHeader(
    val title: String,
    val cover: CoverLook,
    val participants: Int,
    val muted: Boolean,
    val place: GeoPoint?,
)

// Пустое вложение заданного вида: пустой id, остальные поля не заданы.
fun emptyAttachment(kind: AttachmentKind) =
    Attachment("", kind, null, null, null, null, null, null, null, null, null, null)

// Явный `catch (CancellationException) { throw }` — иначе отменённая корутина
// молча превращалась бы в `Failure`.
suspend inline fun <T : Any> orFailure(block: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        /**
         * A Failure that the block returns passes through unchanged; only exceptions it throws are
         * mapped below.
         */
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception becomes a Network failure and its own type and message are dropped;
        // Errors are not Exceptions, so they still propagate.
        ApiResult.Failure(ApiError.Network)
    }
