package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span of the item at an index of the emoji list.
 */
internal class EmojiItemsSpan(
    private val span: LazyGridItemSpanScope.(String) -> GridItemSpan,
    private val items: List<String>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Runs span with the grid's scope as receiver on the string at index; index must be within
     * items.
     */
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
