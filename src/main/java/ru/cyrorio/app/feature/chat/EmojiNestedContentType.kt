package ru.cyrorio.app.feature.chat

/**
 * Content type of the item at an index of the emoji entry list.
 */
internal class EmojiNestedContentType(
    private val contentType: (EmojiEntry) -> Any?,
    private val items: List<EmojiEntry>,
) : (Int) -> Any? {
    /**
     * Entries with equal content types can reuse each other's composition in the grid.
     */
    override operator fun invoke(index: Int) = contentType(items[index])
}
