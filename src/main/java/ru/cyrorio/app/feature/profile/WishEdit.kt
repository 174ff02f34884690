/*
 * Tells apart creating a new wish and editing an existing WishItem.
 */
package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.feature.friends.WishItem

sealed interface WishEdit {
    data object New : WishEdit

    data class Existing(val item: WishItem) : WishEdit
}
