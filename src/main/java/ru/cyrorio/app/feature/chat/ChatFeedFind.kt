package ru.cyrorio.app.feature.chat

/** Looks up a message in the timeline by id. */
private class ChatFeedFind(
    private val timeline: ChatTimeline,
) : (String) -> Message? {
    /**
     * A null result means no match, and the caller must handle it.
     */
    override fun invoke(id: String): Message? = timeline.find(id)
}
