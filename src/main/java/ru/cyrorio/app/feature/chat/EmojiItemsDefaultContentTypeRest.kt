/*
 * A content type function that returns null for every item.
 */
package ru.cyrorio.app.feature.chat

internal object EmojiItemsDefaultContentTypeRest : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? = null
}
