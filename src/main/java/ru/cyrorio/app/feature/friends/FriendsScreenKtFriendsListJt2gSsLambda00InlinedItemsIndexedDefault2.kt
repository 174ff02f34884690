/*
 * Gives no content type for any row; reading the item first makes a bad index throw.
 */
package ru.cyrorio.app.feature.friends

/** Тип содержимого элемента не задан. */
class FriendsScreenKtFriendsListJt2gSsLambda00InlinedItemsIndexedDefault2(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
