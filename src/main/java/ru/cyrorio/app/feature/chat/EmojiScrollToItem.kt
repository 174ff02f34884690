/*
 * Jumps the grid, without animation, to the item where the group at index starts.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun LazyGridState.scrollToEmojiGroup(starts: List<Int>, index: Int) {
    scrollToItem(starts[index])
}
