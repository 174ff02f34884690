/*
 * Maps a grid index to a key by applying key to the item there.
 */
package ru.cyrorio.app.feature.chat

internal class EmojiItemsKeyRest(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override operator fun invoke(index: Int) = key(items[index])
}
