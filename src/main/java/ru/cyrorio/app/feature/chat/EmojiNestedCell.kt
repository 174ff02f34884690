package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Cell content for the item at an index of the emoji entry list.
 */
internal fun emojiNestedCell(
    items: List<EmojiEntry>,
    onPick: (String) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    EmojiCell(item.emoji, onPick)
}
