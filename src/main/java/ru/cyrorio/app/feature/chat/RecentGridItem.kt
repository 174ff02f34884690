/*
 * Draws one cell of the recent gallery grid by index, passing RecentTile the item, its place in
 * the pick order and whether the pick limit is reached.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.cyrorio.app.core.media.Gallery
import ru.cyrorio.app.core.media.GalleryItem

internal class RecentGridItem(
    private val items: List<Any?>,
    private val picked: List<Picked>,
    private val gallery: Gallery,
    private val onToggle: (GalleryItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The cast throws if the entry at this index is not a GalleryItem.
        val item = items[index] as GalleryItem
        // Порядковый номер в выборе, 0 — не выбран
        val order = picked.indexOfFirst { it is Picked.FromGallery && it.id == item.id } + 1
        // Выбрано уже MAX_PHOTOS вложений
        val full = picked.size >= MAX_PHOTOS
        // Keyed on onToggle and item, so the tile gets the same click lambda across
        // recompositions.
        val onClick = remember(onToggle, item) { { onToggle(item) } }
        RecentTile(gallery, item, order, full, onClick)
    }
}
