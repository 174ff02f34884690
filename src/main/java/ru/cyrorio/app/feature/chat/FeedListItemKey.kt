/*
 * Maps a list index to the key of the row at that index.
 */
package ru.cyrorio.app.feature.chat

internal class FeedListItemKey(
    private val key: (ChatRow) -> Any,
    private val items: List<ChatRow>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
