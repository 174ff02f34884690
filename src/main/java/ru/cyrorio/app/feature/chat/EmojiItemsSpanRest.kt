/*
 * Maps a grid index to a span by calling span on the item at that index.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class EmojiItemsSpanRest(
    private val span: LazyGridItemSpanScope.(String) -> GridItemSpan,
    private val items: List<String>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The grid scope is passed as the receiver of span, so span can read values such as
     * maxLineSpan.
     */
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
