/*
 * Maps a grid index to a content type by applying contentType to the item there.
 */
package ru.cyrorio.app.feature.chat

internal class EmojiItemsContentTypeRest(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int) = contentType(items[index])
}
