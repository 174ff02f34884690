/*
 * Maps a list index to the content type of the row at that index.
 */
package ru.cyrorio.app.feature.chat

internal class FeedListItemContentType(
    private val contentType: (ChatRow) -> Any?,
    private val items: List<ChatRow>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
