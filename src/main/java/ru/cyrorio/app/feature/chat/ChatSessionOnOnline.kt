package ru.cyrorio.app.feature.chat

/** Hook run when the socket comes online, forwarded to the session. */
internal class ChatSessionOnOnline(
    private val session: ChatSession,
) : suspend () -> Unit {
    /**
     * This suspends until the session's onOnline call completes.
     */
    override suspend fun invoke() = session.onOnline()
}
