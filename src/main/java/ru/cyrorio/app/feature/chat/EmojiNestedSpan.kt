package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span of the item at an index of the emoji entry list.
 */
internal class EmojiNestedSpan(
    private val span: LazyGridItemSpanScope.(EmojiEntry) -> GridItemSpan,
    private val items: List<EmojiEntry>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * span sees the whole EmojiEntry at index with the grid's scope as receiver; index must be
     * within items.
     */
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
