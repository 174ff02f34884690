package ru.cyrorio.app.feature.chat

/**
 * Default content type of the emoji entry items: none.
 */
internal object EmojiNestedDefaultContentType : (Any?) -> Any? {
    /**
     * Every entry yields null, so all entries share one content type.
     */
    override operator fun invoke(item: Any?): Any? = null
}
