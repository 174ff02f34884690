/*
 * Builds the album parts of the chat attachment gallery: a display name for an album, a dimmed
 * overlay list for choosing one, and a month pill over the photo grid. AlbumList marks the album
 * whose id equals the selected id. Row taps go to onPick, and a tap on the dimmed backdrop goes to
 * onDismiss. MonthBadge resolves the top visible grid cell to a GalleryItem through derived state.
 * It draws only while a scroll is in progress, so it disappears as soon as the grid settles.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_album_videos
import cyrorio.shared.generated.resources.chat_all_photos
import cyrorio.shared.generated.resources.months_nominative
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.media.Gallery
import ru.cyrorio.app.core.media.GalleryAlbum
import ru.cyrorio.app.core.media.GalleryAlbumKind
import ru.cyrorio.app.core.media.GalleryItem

/** Название альбома галереи: у «Всех» и «Видео» свои надписи, у остальных — имя альбома. */
@Composable
internal fun albumName(album: GalleryAlbum): String = when (album.kind) {
    // All and Videos take fixed localized labels and ignore album.name; only Custom albums show
    // their stored name.
    GalleryAlbumKind.All -> stringResource(Res.string.chat_all_photos)
    GalleryAlbumKind.Videos -> stringResource(Res.string.chat_album_videos)
    GalleryAlbumKind.Custom -> album.name
}

/** Список альбомов поверх сетки; выбранный выделен, касание вне списка закрывает его. */
@Composable
internal fun AlbumList(
    gallery: Gallery,
    albums: List<GalleryAlbum>,
    selected: String?,
    onDismiss: () -> Unit,
    onPick: (GalleryAlbum) -> Unit,
) {
    val colors = CyrorioTheme.colors
    // The backdrop fills the screen at DIM alpha, and its clickable takes every tap that falls
    // outside the rows. Each row has its own clickable, so a tap on a row goes to onPick rather
    // than onDismiss.
    Column(Modifier.fillMaxSize().background(colors.bg.copy(alpha = DIM)).clickable(onClick = onDismiss)) {
        LazyColumn(Modifier.fillMaxWidth().background(colors.bgRaised)) {
            // An album with a null id, such as All, is keyed by its kind name instead.
            items(albums, key = { it.id ?: it.kind.name }) { album ->
                Row(
                    Modifier.fillMaxWidth().clickable(role = Role.Button) { onPick(album) }
                        .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
                ) {
                    // The match is by id, so a null selected makes the null-id All album bold.
                    Text(
                        albumName(album), Modifier.weight(1f), color = colors.ink,
                        fontWeight = if (album.id == selected) FontWeight.SemiBold else FontWeight.Normal,
                    )
                    Text(album.count.toString(), color = colors.inkMuted)
                }
            }
        }
    }
}

/** Месяц верхнего видимого снимка сетки, пока сетку листают. */
@Composable
internal fun MonthBadge(grid: LazyGridState, recent: List<GalleryItem>, camera: Boolean, modifier: Modifier) {
    val months = stringArrayResource(Res.array.months_nominative)
    val item by remember(grid, recent, camera) {
        // With the camera tile in the grid, grid cell n shows recent[n - 1]. For example, index 0
        // gives getOrNull(-1), which is null, so no badge appears over the camera tile. Index 5
        // gives recent[4].
        derivedStateOf { recent.getOrNull(grid.firstVisibleItemIndex - if (camera) 1 else 0) }
    }
    // The item is checked before the scroll flag, and either check can end the composable with
    // nothing drawn.
    val shown = item ?: return
    if (!grid.isScrollInProgress) return
    // The epoch millis are turned into a calendar date in the device's current time zone.
    val date = Instant.fromEpochMilliseconds(shown.dateMillis).toLocalDateTime(TimeZone.currentSystemDefault()).date
    val colors = CyrorioTheme.colors
    // Month names are looked up by zero-based ordinal, so March (ordinal 2) uses the third array
    // entry; a missing entry leaves the name empty.
    Text(
        "${months.getOrElse(date.month.ordinal) { "" }} ${date.year}",
        modifier.padding(CyrorioTheme.spacing.s2).clip(CyrorioTheme.shapes.pill).background(colors.bgInverse)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s1),
        color = colors.inkInverse,
    )
}

/** Затемнение под списком альбомов. */
private const val DIM = 0.6f
