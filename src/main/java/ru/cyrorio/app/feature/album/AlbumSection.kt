/*
 * Draws an event's photo album block in Compose: a header row with the title, a tappable count
 * summary and an add link, then either an empty-state card or a grid of previews. AlbumSection
 * reads the photo list and the nullable upload fraction from AlbumState and decides which parts
 * appear. Grid cuts the list into rows and passes each tile to PhotoTile with an overflow count,
 * so only the last visible tile becomes a "+N" tile that calls onOpenAll instead of onOpen(index).
 * Video tiles get a duration badge from VideoBadge. All visible text comes from the generated
 * string and plural resources.
 */
package ru.cyrorio.app.feature.album

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.album_add
import cyrorio.shared.generated.resources.album_count_and
import cyrorio.shared.generated.resources.album_empty
import cyrorio.shared.generated.resources.album_more
import cyrorio.shared.generated.resources.album_more_label
import cyrorio.shared.generated.resources.album_photo
import cyrorio.shared.generated.resources.album_photos
import cyrorio.shared.generated.resources.album_title
import cyrorio.shared.generated.resources.album_uploading
import cyrorio.shared.generated.resources.album_videos

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.section

/**
 * Фотоальбом на экране события. Две строки:
 *   строка 1 — заголовок + сводка «N фото» + «+ Добавить» (или «Загружаю N%»);
 *   строка 2 — сетка до 6 превью или карточка [Empty] при 0 фото.
 *
 * `uploading != null` — идёт загрузка; строка 1 показывает процент вместо
 * активной ссылки добавления.
 */
@Composable
internal fun AlbumSection(
    state: AlbumState,
    onAdd: () -> Unit,
    onOpen: (Int) -> Unit,
    onOpenAll: () -> Unit = {},
) {
    val c = CyrorioTheme.colors
    // The spacing separates the header row from the grid or empty card below it.
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(Res.string.album_title),
                Modifier.weight(1f),
                color = c.ink,
                style = CyrorioTheme.typography.section,
            )
            // Пустой альбом без загрузки показывает только карточку в строке 2.
            if (state.photos.isNotEmpty() || state.uploading != null) {
                // Clip comes before clickable so the ripple is rounded, and the padding sits
                // inside the clickable area, which makes the tap target taller than the text;
                // tapping calls onOpenAll, which does nothing unless the caller passes a handler.
                Text(
                    text = albumCount(state.photos),
                    modifier = Modifier
                        .clip(CyrorioTheme.shapes.sm)
                        .clickable(role = Role.Button) { onOpenAll() }
                        .padding(vertical = CyrorioTheme.spacing.s2),
                    color = c.inkMuted,
                    style = CyrorioTheme.typography.subhead,
                )
                // The add link sits in the header only when there is content or an upload;
                // otherwise the Empty card supplies its own add button.
                AddLink(uploading = state.uploading, onAdd = onAdd)
            }
        }
        when {
            // With no photos but an upload running, neither branch matches, so row 2 stays blank
            // while the header shows progress and an empty count string.
            state.photos.isEmpty() && state.uploading == null -> Empty(onAdd = onAdd)
            state.photos.isNotEmpty() -> Grid(state.photos, onOpen, onOpenAll)
        }
    }
}

/** Сводка под заголовком: число фото и число видео из plurals; если есть обе части,
 *  они склеиваются строкой `album_count_and`. */
@Composable
internal fun albumCount(photos: List<AlbumPhoto>): String {
    // Videos are counted by flag, and images are whatever remains, so every item is in exactly one
    // of the two counts.
    val videos = photos.count { it.video }
    // takeIf turns a zero count into null so listOfNotNull drops that part entirely, e.g. 3 videos
    // and 0 images yields only the video phrase.
    val images = (photos.size - videos).takeIf { it > 0 }
    val imagesPart = images?.let { pluralStringResource(Res.plurals.album_photos, it, it) }
    val videosPart = videos.takeIf { it > 0 }
        ?.let { pluralStringResource(Res.plurals.album_videos, it, it) }
    // Example: 5 items with 2 videos gives the parts "3 photos" and "2 videos", which are joined
    // by album_count_and; an empty list gives no parts.
    val parts = listOfNotNull(imagesPart, videosPart)
    return if (parts.size == 2) {
        stringResource(Res.string.album_count_and, parts[0], parts[1])
    } else {
        // One part is returned as is, and no parts gives an empty string rather than null.
        parts.firstOrNull().orEmpty()
    }
}

/** «+ Добавить» в строке 1 или «Загружаю N%» во время загрузки
 *  (тогда ссылка неактивна и окрашена `inkMuted`). */
@Composable
private fun AddLink(uploading: Float?, onAdd: () -> Unit) {
    val c = CyrorioTheme.colors
    // The fraction is scaled to percent and truncated by toInt, e.g. 0.457 becomes 45; when
    // uploading is null this stays null and the add label is used.
    val uploadingText = uploading?.let { stringResource(Res.string.album_uploading, (it * PERCENT).toInt()) }
    // While an upload runs the link is disabled via clickable(enabled = false), so taps do nothing
    // until uploading returns to null.
    Text(
        text = uploadingText ?: stringResource(Res.string.album_add),
        modifier = Modifier
            .padding(start = CyrorioTheme.spacing.s3)
            .clip(CyrorioTheme.shapes.sm)
            .clickable(enabled = uploading == null, role = Role.Button) { onAdd() }
            .padding(vertical = CyrorioTheme.spacing.s2),
        color = if (uploading != null) c.inkMuted else c.accentInk,
        fontWeight = FontWeight.SemiBold,
        style = CyrorioTheme.typography.subhead,
    )
}

/** Карточка пустого альбома: иконка на плашке `bgFill`, подпись и кнопка
 *  `CyrorioButton(Secondary)` «Добавить». */
@Composable
private fun Empty(onAdd: () -> Unit) {
    val c = CyrorioTheme.colors
    // The caption takes weight(1f), which pushes the button to the far end and lets the caption
    // wrap in the middle.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(c.bgRaised)
            .padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(48.dp)
                .background(c.bgFill, CyrorioTheme.shapes.md),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has no content description; the caption beside it carries the meaning for
            // screen readers.
            Icon(CyrorioIcons.gallery, null, Modifier.size(CyrorioTheme.sizes.iconLg), c.accentInk)
        }
        Text(
            stringResource(Res.string.album_empty),
            modifier = Modifier.weight(1f),
            color = c.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
        CyrorioButton(stringResource(Res.string.album_add), onAdd, style = ButtonStyle.Secondary)
    }
}

/** Сетка до [MAX_TILES] превью по [PER_ROW] в ряд с зазором [TILE_GAP]. Если фото больше,
 *  последняя плитка показывает «+N» и открывает весь альбом; остальные открывают своё фото. */
@Composable
private fun Grid(list: List<AlbumPhoto>, onOpen: (Int) -> Unit, onOpenAll: () -> Unit) {
    // take returns at most MAX_TILES items, or the whole list if shorter; more is what is left
    // out, e.g. 10 photos give 6 shown and more = 4.
    val shown = list.take(MAX_TILES)
    val more = list.size - shown.size
    val shape = CyrorioTheme.shapes.lg
    // Clipping the whole column rounds only the outer corners of the grid, while the 2 dp gaps
    // between tiles stay square.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape),
        verticalArrangement = Arrangement.spacedBy(TILE_GAP),
    ) {
        // chunked gives full rows of PER_ROW except possibly the last, so rowIdx * PER_ROW +
        // colIdx equals the photo's position in shown and in the original list.
        shown.chunked(PER_ROW).forEachIndexed { rowIdx, row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(TILE_GAP),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEachIndexed { colIdx, photo ->
                    val index = rowIdx * PER_ROW + colIdx
                    // Only the last shown tile carries the overflow, e.g. with 10 photos the tile
                    // at index 5 shows "+4"; with 6 or fewer, every overflow is 0.
                    val overflow = if (index == shown.lastIndex && more > 0) more else 0
                    PhotoTile(
                        photo = photo,
                        index = index,
                        more = overflow,
                        modifier = Modifier.weight(1f).aspectRatio(1f),
                        onClick = { if (overflow > 0) onOpenAll() else onOpen(index) },
                    )
                }
                // Spacers fill the missing slots of a short last row so its tiles keep one third
                // of the width, e.g. 4 photos give a second row of 1 tile plus 2 spacers.
                repeat(PER_ROW - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/** Одна плитка альбома: превью `thumbUrl`; у видео — плашка длительности снизу слева.
 *  При [more] > 0 поверх превью затемнение [MORE_SHADE] и «+N» по центру белым. */
@Composable
internal fun PhotoTile(
    photo: AlbumPhoto,
    index: Int,
    more: Int,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val c = CyrorioTheme.colors
    // The accessibility label names the hidden count on the overflow tile and otherwise the
    // 1-based position, e.g. index 0 is announced as photo 1.
    val description = if (more > 0) {
        stringResource(Res.string.album_more_label, more)
    } else {
        stringResource(Res.string.album_photo, index + 1)
    }
    // The Box holds the description and the click role, and the image below passes null so screen
    // readers do not read it separately.
    Box(
        modifier
            .background(c.bgFill)
            .clickable(role = Role.Image) { onClick() }
            .semantics { contentDescription = description },
        contentAlignment = Alignment.TopStart,
    ) {
        AsyncImage(
            model = photo.thumbUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The badge is hidden on the overflow tile because the dark shade and "+N" cover that
        // preview.
        if (photo.video && more == 0) {
            VideoBadge(
                durationMs = photo.durationMs,
                modifier = Modifier.align(Alignment.BottomStart).padding(CyrorioTheme.spacing.s2),
            )
        }
        // Children of a Box are drawn in order, so this shade, declared after the image, is drawn
        // on top of it.
        if (more > 0) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = MORE_SHADE)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(Res.string.album_more, more),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/** ▶ + длительность (M:SS) плашкой по видео. [durationMs] null — только ▶ без времени. */
@Composable
private fun VideoBadge(durationMs: Int?, modifier: Modifier) {
    val label = durationMs?.let {
        // Integer division drops the leftover milliseconds, e.g. 125400 ms becomes 125 s and the
        // label "▶ 2:05"; minutes are not split into hours, so 3725000 ms reads "▶ 62:05".
        val sec = it / MILLIS
        "▶ ${sec / MINUTE}:${(sec % MINUTE).toString().padStart(2, '0')}"
    } ?: "▶"
    Text(
        text = label,
        modifier = modifier
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = BADGE_SHADE))
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 2.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/** Сколько превью показывается в сетке. */
private const val MAX_TILES = 6
/**
 * Three tiles per row with MAX_TILES of 6 gives at most two rows.
 */
private const val PER_ROW = 3

/** Зазор сетки превью. */
private val TILE_GAP = 2.dp

/** Прозрачность подложки `+N` поверх последней плитки. */
private const val MORE_SHADE = 0.45f

/** Прозрачность подложки плашки длительности на видео-плитке. */
private const val BADGE_SHADE = 0.6f

/**
 * Milliseconds in a second, used to turn durationMs into whole seconds.
 */
private const val MILLIS = 1000
/**
 * Seconds in a minute, used for both the minute count and the zero-padded seconds.
 */
private const val MINUTE = 60

/** Перевод доли загрузки (0..1) в проценты. */
private const val PERCENT = 100
