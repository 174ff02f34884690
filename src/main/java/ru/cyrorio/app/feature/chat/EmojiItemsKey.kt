package ru.cyrorio.app.feature.chat

/**
 * Key of the item at an index of the emoji list.
 */
internal class EmojiItemsKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    /**
     * key must return distinct values, since the grid rejects repeated keys.
     */
    override operator fun invoke(index: Int) = key(items[index])
}
