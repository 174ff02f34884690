/*
 * Holds the wishlist screen state: the items, whether they loaded, any load problem, save
 * progress, a saved flag and a one-shot toast.
 */
package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.feature.friends.LoadProblem
import ru.cyrorio.app.feature.friends.WishItem

data class WishlistState(
    val items: List<WishItem> = emptyList(),
    val loaded: Boolean = false,
    val problem: LoadProblem? = null,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val toast: UiText? = null,
)
