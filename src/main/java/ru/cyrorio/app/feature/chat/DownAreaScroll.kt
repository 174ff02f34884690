/*
 * Animates the list back to its first item, index 0, suspending until done.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.LazyListState

internal class DownAreaScroll(private val listState: LazyListState) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(0)
    }
}
