package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Cell content for the item at an index of the emoji list.
 */
internal fun emojiItemsCell(
    items: List<String>,
    onPick: (String) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    EmojiCell(item, onPick)
}
