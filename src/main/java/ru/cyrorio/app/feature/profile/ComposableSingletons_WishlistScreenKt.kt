/*
 * Wraps WishesArt and WishesHint in object-held lambdas; wishesHint runs in LazyItemScope, fitting
 * a lazy-list item slot.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Stable, capture-free content lambdas for WishlistScreen.
 */
internal object ComposableSingletons_WishlistScreenKt {
    val wishesArt: @Composable () -> Unit = {
        WishesArt()
    }

    val wishesHint: @Composable LazyItemScope.() -> Unit = {
        WishesHint()
    }
}
