package ru.cyrorio.app.feature.event

import androidx.compose.foundation.lazy.LazyListState

/**
 * Плавно прокручивает список к последнему элементу; позиция берётся из
 * layoutInfo в момент вызова.
 */
internal suspend fun scrollToLastItem(listState: LazyListState) {
    // For an empty list the count is 0, so -1 is raised to 0 to keep the index valid.
    val last = (listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
    listState.animateScrollToItem(last)
}
