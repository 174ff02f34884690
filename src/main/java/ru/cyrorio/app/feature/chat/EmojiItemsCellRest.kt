/*
 * Builds a grid cell lambda that looks up the emoji string at an index and draws it with
 * EmojiCell, passing onPick along.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal fun emojiItemsCellRest(
    items: List<String>,
    onPick: (String) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    EmojiCell(item, onPick)
}
