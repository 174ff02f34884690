/*
 * Draws one lazy-list row from its index: it looks the row up in items, wraps it in a Box that
 * animates placement moves, and passes it through EnterOnce before FeedRow draws it. The ready
 * flag and the date are read from Compose state here, so a change to either recomposes the row.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.datetime.LocalDate

internal class FeedListItemContent(
    private val items: List<ChatRow>,
    private val model: FeedModel,
    private val ready: MutableState<Boolean>,
    private val onPollLink: () -> Unit,
    private val today: State<LocalDate>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws.
        val row = items[index]
        Box(
            modifier =
                with(scope) {
                    Modifier.animateItem(
                        // No fade-in; placement moves use a stiff spring.
                        fadeInSpec = null,
                        placementSpec = spring(stiffness = 400f),
                    )
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the newest row may animate its entry, and only once the
            // list is ready.
            EnterOnce(
                row,
                fresh = model.rows.firstOrNull() == row,
                ready = ready.value,
            ) {
                FeedRow(row, model.ctx, today.value, onPollLink)
            }
        }
    }
}
