/*
 * Composable pieces of a media attachment panel: a header, notices for limited or missing gallery
 * access, a grid of recent gallery items, a caption-and-send row and a hint line. None of them own
 * selection state; the picked list, caption and album arrive as parameters, and user actions leave
 * through callbacks such as onToggle, onCaption and onSend. Each tile works out its own selection
 * number from its position in the picked list. The shared cap MAX_PHOTOS drives the header title,
 * the dimming and disabling of tiles, and which hint is shown.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_attach_close
import cyrorio.shared.generated.resources.chat_attachment
import cyrorio.shared.generated.resources.chat_caption
import cyrorio.shared.generated.resources.chat_gallery_access
import cyrorio.shared.generated.resources.chat_gallery_allow
import cyrorio.shared.generated.resources.chat_gallery_empty
import cyrorio.shared.generated.resources.chat_gallery_limited
import cyrorio.shared.generated.resources.chat_gallery_manual
import cyrorio.shared.generated.resources.chat_gallery_more
import cyrorio.shared.generated.resources.chat_mixed_hint
import cyrorio.shared.generated.resources.chat_picked_count
import cyrorio.shared.generated.resources.chat_picked_max
import cyrorio.shared.generated.resources.chat_picked_max_hint
import cyrorio.shared.generated.resources.chat_recent
import cyrorio.shared.generated.resources.chat_send_photos
import cyrorio.shared.generated.resources.chat_send_photos_label
import cyrorio.shared.generated.resources.chat_take_photo
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.FocusedEditMenu
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.media.CameraLivePreview
import ru.cyrorio.app.core.media.Gallery
import ru.cyrorio.app.core.media.GalleryItem

/** Заголовок панели вложений: число выбранного или название альбома. */
@Composable
internal fun AttachHeader(
    picked: Int,
    album: String?,
    enabled: Boolean,
    opened: Boolean,
    onClose: () -> Unit,
    onAlbums: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Branches are checked top to bottom. For example, picked 3 below the cap gives the count
    // text, picked 0 with a null album gives the recent label, and picked 0 with album "Trips"
    // shows that name exactly as passed.
    val title = when {
        // MAX_PHOTOS is the selection cap. This branch comes first, so at the cap or more the title
        // shows the count against the cap rather than the plain count.
        picked >= MAX_PHOTOS -> stringResource(Res.string.chat_picked_max, picked, MAX_PHOTOS)
        picked > 0 -> stringResource(Res.string.chat_picked_count, picked)
        album == null -> stringResource(Res.string.chat_recent)
        else -> album
    }
    Box(
        Modifier.fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = 2.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // One string serves as both the click label and the content description, so the inner Icon
        // is given a null description and is not announced a second time.
        val close = stringResource(Res.string.chat_attach_close)
        Box(
            Modifier.align(Alignment.CenterStart).size(42.dp).clip(CircleShape)
                .background(colors.bgFill)
                .clickable(onClickLabel = close, role = Role.Button, onClick = onClose)
                .semantics { contentDescription = close },
            contentAlignment = Alignment.Center,
        ) { Icon(ChatIcons.close, null, Modifier.size(CyrorioTheme.sizes.iconLg), colors.ink) }
        // Album switcher. When it is disabled, no clickable is attached and the arrow is left out,
        // so the title reads as plain text; its width is capped at 240dp, and a longer title is
        // cut to one line with an ellipsis.
        Row(
            Modifier.align(Alignment.Center)
                .widthIn(max = 240.dp)
                .clip(CircleShape)
                .then(if (enabled) Modifier.clickable(role = Role.Button, onClick = onAlbums) else Modifier)
                .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        ) {
            Text(title, color = colors.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            if (enabled) {
                // Animates between 0 and HALF_TURN as opened flips. The call sits inside the
                // enabled branch, so its animation state is created only while the switcher is
                // enabled.
                val turn by animateFloatAsState(if (opened) HALF_TURN else 0f)
                Icon(ChatIcons.arrowDown, null, Modifier.size(CyrorioTheme.sizes.iconSm).rotate(turn),
                    colors.inkMuted)
            }
        }
    }
}

/**
 * Notice row with the text taking all leftover width through weight 1 and a trailing "more" action
 * that calls onMore. The padding before clip makes an outer margin, and the padding after
 * background insets the content inside the filled shape.
 */
@Composable
internal fun LimitedRow(onMore: () -> Unit) {
    val colors = CyrorioTheme.colors
    Row(
        Modifier.fillMaxWidth()
            .padding(start = CyrorioTheme.spacing.s3, end = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s3)
            .clip(CyrorioTheme.shapes.md)
            .background(colors.bgFill)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Text(stringResource(Res.string.chat_gallery_limited), Modifier.weight(1f), color = colors.ink,
            fontSize = 14.sp)
        // The minimum chip height enlarges the touch target beyond the text's own height.
        Text(
            stringResource(Res.string.chat_gallery_more),
            Modifier.heightIn(min = CyrorioTheme.sizes.chip)
                .clickable(role = Role.Button, onClick = onMore)
                .padding(vertical = CyrorioTheme.spacing.s2),
            color = colors.accentInk,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/** Плитка камеры, рядом текст и кнопка доступа к галерее. */
@Composable
internal fun NoRecent(camera: (() -> Unit)?, access: Boolean, allPhotos: () -> Unit, onAllow: () -> Unit) {
    // Layout used when no recent items are shown. When a camera callback exists, the tile takes
    // one third of the row (weight 1 against 2); without it the text column is the only weighted
    // child and fills the row.
    val colors = CyrorioTheme.colors
    Row(
        Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s3)
            .padding(top = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top,
    ) {
        if (camera != null) {
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                CameraTile(onClick = camera, shape = CyrorioTheme.shapes.lg)
            }
        }
        Column(
            Modifier.weight(2f).padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
        ) {
            // With access, only the empty-gallery message shows. Without access, the access
            // message is followed by the allow button and the manual-choice action.
            Text(
                stringResource(if (access) Res.string.chat_gallery_empty else Res.string.chat_gallery_access),
                color = colors.inkMuted,
                fontSize = 14.sp,
            )
            if (!access) {
                Text(
                    stringResource(Res.string.chat_gallery_allow),
                    Modifier.heightIn(min = CyrorioTheme.sizes.tap)
                        .clip(CyrorioTheme.shapes.lg)
                        .background(colors.accent)
                        .clickable(role = Role.Button, onClick = onAllow)
                        .padding(horizontal = CyrorioTheme.spacing.s6, vertical = CyrorioTheme.spacing.s3),
                    color = colors.onAccent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The manual-choice action calls allPhotos, not onAllow.
                SystemChoice(Res.string.chat_gallery_manual, allPhotos)
            }
        }
    }
}

/**
 * Text-styled action. The tap-size minimum height keeps the touch target usable even for a single
 * short line.
 */
@Composable
private fun SystemChoice(resource: StringResource, onClick: () -> Unit) {
    Text(
        stringResource(resource),
        Modifier.heightIn(min = CyrorioTheme.sizes.tap)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = CyrorioTheme.spacing.s3),
        color = CyrorioTheme.colors.accentInk,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
internal fun RecentGrid(
    gallery: Gallery,
    recent: List<GalleryItem>,
    picked: List<Picked>,
    camera: (() -> Unit)?,
    onToggle: (GalleryItem) -> Unit,
) {
    // The grid state is remembered here so MonthBadge can read the same scroll position that the
    // grid drives.
    val grid = rememberLazyGridState()
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyVerticalGrid(
            GridCells.Fixed(GRID_COLUMNS),
            Modifier.fillMaxSize(),
            state = grid,
            contentPadding = PaddingValues(bottom = GRID_BOTTOM),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // The camera cell has no key and takes the first slot, so every gallery item moves one
            // cell along; MonthBadge is told about this through the camera != null flag.
            if (camera != null) item { CameraTile(camera) }
            // Keyed by id so each tile's remembered thumbnail and animation follow its item when
            // the list changes; lazy grids need unique keys, so recent must not repeat an id.
            // number is the 1-based index of the matching FromGallery entry, or 0 when
            // indexOfFirst returns -1; for example, a match at index 2 shows 3. full counts every
            // Picked entry, gallery or not.
            items(recent, key = { it.id }) { item ->
                RecentTile(
                    gallery = gallery,
                    item = item,
                    number = picked.indexOfFirst { it is Picked.FromGallery && it.id == item.id } + 1,
                    full = picked.size >= MAX_PHOTOS,
                    onClick = { onToggle(item) },
                )
            }
        }
        // Drawn after the grid inside the same Box, so the badge sits over the top centre of the
        // scrolling tiles.
        MonthBadge(grid, recent, camera != null, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Square tile sized from the width the parent gives it. The default RectangleShape suits a grid
 * cell, and NoRecent passes a rounded shape; the same shape clips both the box and the live
 * preview.
 */
@Composable
internal fun CameraTile(
    onClick: () -> Unit,
    shape: Shape = RectangleShape,
) {
    val colors = CyrorioTheme.colors
    val label = stringResource(Res.string.chat_take_photo)
    Box(
        Modifier.aspectRatio(1f).clip(shape).background(colors.bgFill)
            .clickable(onClickLabel = label, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // Живое превью камеры под значком.
        CameraLivePreview(Modifier.fillMaxSize(), shape)
        // Later Box children draw on top, so the icon stays visible over the live preview.
        Icon(ChatIcons.camera, null, Modifier.size(34.dp), Color.White)
    }
}

@Composable
internal fun RecentTile(
    gallery: Gallery,
    item: GalleryItem,
    number: Int,
    full: Boolean,
    onClick: () -> Unit,
) {
    // number is 0 for an unpicked item and otherwise its position in the selection; full means the
    // selection cap has been reached.
    val id = item.id
    val colors = CyrorioTheme.colors
    // Keyed on id, so a new id starts again from null and the old item's bytes are not shown while
    // the new ones load.
    val thumb = remember(id) { mutableStateOf<ByteArray?>(null) }
    // Loads a THUMB_SIDE-size JPEG for this id and restarts whenever the id changes.
    LaunchedEffect(id) { thumb.value = gallery.jpeg(id, THUMB_SIDE) }
    // Picked tiles shrink their image to PICKED_SCALE with animation. Only the image is scaled, so
    // the badge and tile bounds keep their size.
    val scale by animateFloatAsState(if (number > 0) PICKED_SCALE else 1f)
    // At the cap, an unpicked tile is dimmed to FULL_DIM and its click is disabled, while picked
    // tiles stay clickable so they can still be removed. For example, with full true, number 0 is
    // dim and inert, and number 2 stays opaque and clickable.
    Box(
        Modifier.aspectRatio(1f)
            .alpha(if (full && number == 0) FULL_DIM else 1f)
            .background(colors.bgFill)
            .clickable(enabled = !full || number > 0, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // The model is the raw JPEG byte array, or null until loading finishes. Every tile uses
        // the same generic attachment description.
        AsyncImage(
            thumb.value,
            stringResource(Res.string.chat_attachment),
            Modifier.fillMaxSize().scale(scale),
            contentScale = ContentScale.Crop,
        )
        // Длительность видео в углу плитки.
        item.durationMs?.let { ms ->
            Text(
                durationText(ms),
                Modifier.align(Alignment.BottomEnd).padding(CyrorioTheme.spacing.s2)
                    .clip(CyrorioTheme.shapes.pill)
                    .background(Color.Black.copy(alpha = VIDEO_DIM))
                    .padding(CyrorioTheme.spacing.s2, 2.dp),
                color = Color.White, fontSize = 13.sp,
            )
        }
        // The selection circle is always drawn: filled with the accent colour and the number when
        // picked, otherwise a translucent dark disc with only the white outline.
        Box(
            Modifier.align(Alignment.TopEnd).padding(CyrorioTheme.spacing.s2).size(27.dp)
                .clip(CircleShape)
                .background(if (number > 0) colors.accent else Color.Black.copy(alpha = 0.2f))
                .border(1.5.dp, Color.White, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            if (number > 0) {
                Text(number.toString(), color = colors.onAccent, fontSize = 12.sp,
                    fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** Поле подписи и кнопка отправки выбранного. */
@Composable
internal fun CaptionRow(caption: String, count: Int, onCaption: (String) -> Unit, onSend: () -> Unit) {
    // Caption field beside a send button that shows the count.
    val colors = CyrorioTheme.colors
    val hint = stringResource(Res.string.chat_caption)
    // The count goes into the spoken label because the visible count badge is merged into this one
    // description.
    val label = stringResource(Res.string.chat_send_photos_label, count)
    Row(
        Modifier.fillMaxWidth().background(colors.bgRaised)
            .padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2,
                end = CyrorioTheme.spacing.s2, bottom = CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        Box(
            Modifier.weight(1f).heightIn(min = 40.dp).clip(CyrorioTheme.shapes.lg).background(colors.bg)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
            contentAlignment = Alignment.TopStart,
        ) {
            // The placeholder is drawn under the field only while the caption is empty; the text
            // field is drawn after it in the same Box and so sits on top.
            if (caption.isEmpty()) {
                Text(hint, color = colors.inkMuted, fontSize = 17.sp, maxLines = 1)
            }
            // FocusedEditMenu supplies a modifier as it, which is appended to the field's own
            // modifier chain.
            FocusedEditMenu {
                // Each edit is cut to ChatViewModel.MAX_LENGTH before it is passed up. A paste
                // that would go past the limit arrives already truncated, so caption never exceeds
                // it as long as the caller stores what it receives. The field grows to at most
                // three lines.
                BasicTextField(
                    caption, { onCaption(it.take(ChatViewModel.MAX_LENGTH)) },
                    Modifier.fillMaxWidth().semantics { contentDescription = hint }.then(it),
                    textStyle = TextStyle(color = colors.ink, fontSize = 17.sp, lineHeight = 22.sp),
                    keyboardOptions = MessageKeyboard,
                    maxLines = 3,
                    cursorBrush = SolidColor(colors.accent),
                )
            }
        }
        // mergeDescendants makes the whole button one accessibility node carrying label, in place
        // of its separate texts.
        Row(
            Modifier.heightIn(min = CyrorioTheme.sizes.tap).clip(CyrorioTheme.shapes.lg).background(colors.accent)
                .clickable(role = Role.Button, onClick = onSend)
                .semantics(mergeDescendants = true) { contentDescription = label }
                .padding(horizontal = CyrorioTheme.spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            Text(stringResource(Res.string.chat_send_photos), color = colors.onAccent, fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold)
            Box(
                Modifier.size(20.dp).clip(CircleShape).background(colors.onAccent),
                contentAlignment = Alignment.Center,
            ) {
                // The badge swaps the button's colours, with accent text on an onAccent circle, to
                // stand out against the accent background.
                Text(count.toString(), color = colors.accent, fontSize = 12.sp,
                    fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
internal fun PickedHint(picked: List<Picked>) {
    // Only gallery entries flagged as video are counted; every other Picked entry counts as a
    // non-video when testing for a mix.
    val video = picked.count { it is Picked.FromGallery && it.video }
    when {
        // The cap hint wins over the mixed hint. A mix needs at least one video and at least one
        // other entry; for example, 3 picked with 1 video shows the mixed hint, while 2 picked
        // that are both videos shows nothing. An empty list below the cap renders nothing.
        picked.size >= MAX_PHOTOS ->
            Text(
                stringResource(Res.string.chat_picked_max_hint, MAX_PHOTOS),
                Modifier.fillMaxWidth().background(CyrorioTheme.colors.bgRaised)
                    .padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2,
                        end = CyrorioTheme.spacing.s4),
                color = CyrorioTheme.colors.inkMuted,
                fontSize = 14.sp,
            )
        // Подсказка при смешанном выборе фото и видео.
        video > 0 && video < picked.size ->
            Text(
                stringResource(Res.string.chat_mixed_hint),
                Modifier.fillMaxWidth().background(CyrorioTheme.colors.bgRaised)
                    .padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2,
                        end = CyrorioTheme.spacing.s4),
                color = CyrorioTheme.colors.inkMuted,
                fontSize = 14.sp,
            )
    }
}

/** Затемнение подложки длительности видео. */
private const val VIDEO_DIM = 0.5f

/** Прозрачность невыбранного тайла при полном наборе. */
private const val FULL_DIM = 0.4f

/** Масштаб выбранного тайла. */
private const val PICKED_SCALE = 0.9f

/** Нижний отступ сетки. */
private val GRID_BOTTOM = 96.dp

/** Поворот стрелки заголовка при открытом списке альбомов. */
private const val HALF_TURN = 180f
