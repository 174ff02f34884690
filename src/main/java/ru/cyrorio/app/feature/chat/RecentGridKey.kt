package ru.cyrorio.app.feature.chat

/**
 * Turns an index into the key of items[index].
 */
internal class RecentGridKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /** Ключ элемента по его индексу. */
    override fun invoke(index: Int): Any = key(items[index])
}
