package ru.cyrorio.app.feature.chat

/**
 * Default content type of the emoji list items: none.
 */
internal object EmojiItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Every item yields null, so all items share one content type.
     */
    override operator fun invoke(item: Any?): Any? = null
}
