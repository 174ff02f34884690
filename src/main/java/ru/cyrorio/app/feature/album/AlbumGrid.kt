/*
 * Shows an album's photos in a full-screen dialog: a header bar above a three-column lazy grid of
 * square tiles, split into month sections. AlbumGrid groups the photos by local year and month
 * once for each photos list, then emits, for each group, a full-width heading item followed by its
 * tile items. Each tile keeps its index in the original photos list, so onOpen gets a position in
 * photos, not in the group. GridBar draws the back button, title, count text and optional add
 * button, padded below the status bar.
 */
package ru.cyrorio.app.feature.album

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.action_back
import cyrorio.shared.generated.resources.album_add
import cyrorio.shared.generated.resources.album_title
import cyrorio.shared.generated.resources.months_nominative

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.fullScreenDialogProperties

// Зазор между плитками сетки.
private val GAP = 2.dp

/**
 * Полноэкранная сетка «Все фото»: плитки 1:1 по 3 колонки с заголовками месяцев и
 * зазором 2dp между плитками. Тап по плитке вызывает [onOpen] с индексом фото.
 * Сверху — своя шапка: кнопка «Назад», заголовок и число фото, «Добавить» при наличии [onAdd].
 */
@Composable
fun AlbumGrid(
    photos: List<AlbumPhoto>,
    onOpen: (Int) -> Unit,
    onAdd: (() -> Unit)?,
    onDismiss: () -> Unit,
) {
    // Both the dialog's own dismiss request and the header's back button call onDismiss.
    Dialog(onDismissRequest = onDismiss, properties = fullScreenDialogProperties()) {
        val colors = CyrorioTheme.colors
        // Month names are indexed by the zero-based month ordinal, so entry 0 of this array must
        // be the first month.
        val monthNames = stringArrayResource(Res.array.months_nominative)
        // Фото с исходными индексами, сгруппированные по (год, номер месяца с 0).
        val groups = remember(photos) {
            // groupBy keeps the order in which keys first appear, and keeps item order within each
            // key. Sections therefore follow the order of photos, and a month whose photos are not
            // adjacent still makes one section. Example: photos from March, February, March give a
            // March section (indices 0, 2), then a February section (index 1).
            photos.withIndex().groupBy {
                // The device's current time zone decides the month, so a photo taken near midnight
                // at a month boundary can change section when the zone changes.
                val time = it.value.createdAt.toLocalDateTime(TimeZone.currentSystemDefault())
                // A July photo gives the key (its year, 6).
                time.year to time.month.ordinal
            }
        }
        Column(Modifier.fillMaxSize().background(colors.bg), Arrangement.Top, Alignment.Start) {
            // The count text is built from the whole photos list, not from the groups.
            GridBar(albumCount(photos), onAdd, onDismiss)
            LazyVerticalGrid(
                columns = GridCells.Fixed(COLUMNS),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = CyrorioTheme.spacing.s6),
                verticalArrangement = Arrangement.spacedBy(GAP),
                horizontalArrangement = Arrangement.spacedBy(GAP),
            ) {
                // An empty photos list gives no groups, so only the header and an empty grid are
                // shown. Lazy grid keys must be unique, so the heading keys ("m-year-month") and
                // the photo ids must never repeat or collide.
                groups.forEach { (month, items) ->
                    item(key = "m-${month.first}-${month.second}", span = { GridItemSpan(maxLineSpan) }) {
                        // getOrElse gives an empty month name for an ordinal past the end of the
                        // array, which leaves only a space and the year.
                        Text(
                            text = "${monthNames.getOrElse(month.second) { "" }} ${month.first}",
                            modifier = Modifier.padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s2)
                                .semantics { heading() },
                            color = colors.ink,
                            style = CyrorioTheme.typography.headline,
                        )
                    }
                    // i is the original index from withIndex, not the tile's position within this
                    // month.
                    items.forEach { (i, photo) ->
                        item(key = photo.id) {
                            // fillMaxWidth with aspectRatio(1f) makes each tile's height equal its
                            // column width.
                            PhotoTile(photo, i, 0, Modifier.fillMaxWidth().aspectRatio(1f)) { onOpen(i) }
                        }
                    }
                }
            }
        }
    }
}

/** Шапка сетки: кнопка «Назад», заголовок альбома и [count], опциональная кнопка добавления справа; контент — под статус-баром. */
@Composable
private fun GridBar(count: String, onAdd: (() -> Unit)?, onBack: () -> Unit) {
    val colors = CyrorioTheme.colors
    val backLabel = stringResource(Res.string.action_back)
    // The background comes before the inset padding, so the bar colour also fills the area behind
    // the status bar while the content sits below it.
    Box(Modifier.fillMaxWidth().background(colors.bg).windowInsetsPadding(WindowInsets.statusBars),
        Alignment.TopStart) {
        Row(
            Modifier.fillMaxWidth().heightIn(min = CyrorioTheme.sizes.control)
                .padding(horizontal = CyrorioTheme.spacing.s1),
            Arrangement.spacedBy(CyrorioTheme.spacing.s1),
            Alignment.CenterVertically,
        ) {
            // A fixed 44dp target is clipped to a circle so the click ripple is round. The icon
            // inside has a null description because this Box's semantics supply the back label.
            Box(
                Modifier.size(44.dp).clip(CircleShape).clickable(role = Role.Button, onClick = onBack)
                    .semantics { contentDescription = backLabel },
                Alignment.Center,
            ) {
                // Шеврон назад на iOS, стрелка на остальных платформах.
                Icon(if (currentPlatform == Platform.Ios) CyrorioIcons.back else CyrorioIcons.arrowBack, null, Modifier.size(CyrorioTheme.sizes.iconLg), colors.accentInk)
            }
            // weight(1f) takes all the remaining width, which pushes the add button to the far
            // end.
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(Res.string.album_title),
                    color = colors.ink,
                    style = CyrorioTheme.typography.headline,
                )
                // Kept to one line with an ellipsis, so a long count cannot make the bar taller.
                Text(
                    text = count,
                    color = colors.inkMuted,
                    style = CyrorioTheme.typography.footnote,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // When onAdd is null, no add button is composed and the title column takes the freed
            // width.
            if (onAdd != null) {
                val addLabel = stringResource(Res.string.album_add)
                Text(
                    text = addLabel,
                    modifier = Modifier.clip(CircleShape).clickable(role = Role.Button, onClick = onAdd)
                        .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s3),
                    color = colors.accentInk,
                    style = CyrorioTheme.typography.headline,
                )
            }
        }
        // The divider is drawn over the bottom edge of the Box rather than placed below the row.
        ListDivider(Modifier.align(Alignment.BottomStart))
    }
}

/**
 * GridCells.Fixed uses this value, and month headings span maxLineSpan, which equals it.
 */
private const val COLUMNS = 3
