package ru.cyrorio.app.feature.chat

/**
 * Key of the item at an index of the emoji entry list.
 */
internal class EmojiNestedKey(
    private val key: (EmojiEntry) -> Any,
    private val items: List<EmojiEntry>,
) : (Int) -> Any {
    /**
     * The key comes from the whole EmojiEntry, not from its emoji alone.
     */
    override operator fun invoke(index: Int) = key(items[index])
}
