package ru.cyrorio.app.feature.chat

/**
 * Content type of the item at an index of the emoji list.
 */
internal class EmojiItemsContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    /**
     * Items with equal content types can reuse each other's composition in the grid.
     */
    override operator fun invoke(index: Int) = contentType(items[index])
}
