package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.ws.SocketState

/** State of one chat session. */
data class ChatSessionState(
    val timeline: ChatTimeline = ChatTimeline(),
    val connection: SocketState = SocketState.Connecting,
    /** Whether the first page has loaded. */
    val loaded: Boolean = false,
    val loadError: ApiError? = null,
    val loadingOlder: Boolean = false,
    val olderEndReached: Boolean = false,
    val typing: Set<String> = emptySet(),
    /** Id of the newest message that others have read. */
    val othersReadUpTo: String? = null,
)
