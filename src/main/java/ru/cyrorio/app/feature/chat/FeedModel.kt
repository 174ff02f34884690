package ru.cyrorio.app.feature.chat

/** The bundle the feed passes to each bubble. */
internal class FeedModel(
    val rows: List<ChatRow>,
    val state: ChatUiState,
    val ctx: BubbleContext,
)
