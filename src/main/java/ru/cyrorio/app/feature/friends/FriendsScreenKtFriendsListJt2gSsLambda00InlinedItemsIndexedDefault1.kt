package ru.cyrorio.app.feature.friends

/** Ключ элемента списка по его индексу и самому элементу. */
class FriendsScreenKtFriendsListJt2gSsLambda00InlinedItemsIndexedDefault1(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws when index is outside items; the key sees both position and element.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
