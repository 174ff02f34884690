/*
 * Draws one cover-theme tile of a lazy list by index; the tile is selected only when the draft has
 * no photo and its theme matches, and starred when it equals the suggested theme.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.cyrorio.app.core.designsystem.CoverTheme

internal class CoverItemContent(
    private val items: List<CoverTheme>,
    private val draft: EventDraft,
    private val suggested: CoverTheme?,
    private val onTheme: (CoverTheme) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must fall within items, so the list should be sized from this same list.
        val theme = items[index]
        ThemeTile(
            theme = theme,
            selected = draft.photo == null && theme == draft.theme,
            starred = theme == suggested,
            onClick = { onTheme(theme) },
        )
    }
}
