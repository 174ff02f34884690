/*
 * Item function that ignores its argument and yields null for every item.
 */
package ru.cyrorio.app.feature.chat

internal object RecentGridNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
