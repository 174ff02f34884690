/*
 * Builds the chat attachment sheet: a grid of recent gallery items, a bottom bar that shows either
 * tabs or a caption field, and the path that sends the selection. AttachFlow owns all the state
 * and passes it down. Grid taps go through toggled, while camera and photo-picker results go
 * through withJpeg; both cap the picked list at MAX_PHOTOS. Gallery loads rerun when access,
 * reloadTick or album changes. Sending runs sendPicked in a coroutine and then closes the sheet; a
 * file from the file tab is sent on its own and closes the sheet only if sendFile returns true.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_attach_file
import cyrorio.shared.generated.resources.chat_attach_gallery
import cyrorio.shared.generated.resources.chat_attach_location
import cyrorio.shared.generated.resources.perm_gallery_text
import cyrorio.shared.generated.resources.perm_gallery_title
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.PermissionSheet
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.media.Gallery
import ru.cyrorio.app.core.media.GalleryAlbum
import ru.cyrorio.app.core.media.GalleryItem
import ru.cyrorio.app.core.media.rememberCamera
import ru.cyrorio.app.core.media.rememberFilePicker
import ru.cyrorio.app.core.media.rememberGallery
import ru.cyrorio.app.core.media.rememberPhotoPicker

/**
 * Passed as the count to gallery.recent on every load of the grid.
 */
private const val RECENT_LIMIT = 600
const val GRID_COLUMNS = 3
const val THUMB_SIDE = 320
/**
 * Caps the whole picked list, so gallery videos and ready JPEGs count toward it along with photos.
 */
const val MAX_PHOTOS = 10
private val TABS_RADIUS = 26.dp

@Composable
internal fun AttachFlow(actions: AttachActions, onClose: () -> Unit) {
    val gallery = rememberGallery()
    val scope = rememberCoroutineScope()
    // Read once at first composition; after that it changes only through the requestAccess
    // callback in the primer.
    var access by remember { mutableStateOf(gallery.hasAccess()) }
    var recent by remember { mutableStateOf(emptyList<GalleryItem>()) }
    var albums by remember { mutableStateOf(emptyList<GalleryAlbum>()) }
    var album by remember { mutableStateOf<GalleryAlbum?>(null) }
    var albumsOpen by remember { mutableStateOf(false) }
    var primer by remember { mutableStateOf(false) }
    var picked by remember { mutableStateOf(emptyList<Picked>()) }
    var caption by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    // Used only as an effect key; chooseMore increments it so recent items and albums load again.
    var reloadTick by remember { mutableStateOf(0) }
    // Restarts whenever a key changes; a null album passes a null id, which is the all-items view.
    LaunchedEffect(access, reloadTick, album) {
        if (access) recent = gallery.recent(RECENT_LIMIT, album?.id)
    }
    LaunchedEffect(access, reloadTick) { if (access) albums = gallery.albums() }
    // A null picker result leaves picked unchanged, because withJpeg returns the list as it is.
    val pickFile = rememberPhotoPicker(maxSide = 2048) { picked = withJpeg(picked, it) }
    val camera = rememberCamera { picked = withJpeg(picked, it) }
    // The flag blocks repeated taps while the send coroutine runs; it is not cleared inside this
    // function, and onClose runs once sendPicked returns.
    fun send() {
        if (sending) return
        sending = true
        scope.launch {
            sendPicked(gallery, picked, caption, actions)
            onClose()
        }
    }
    // A picked file bypasses the picked list and the caption and is sent straight away.
    val pickAnyFile = rememberFilePicker { file ->
        if (file != null && actions.sendFile(file)) onClose()
    }
    AttachSheet(
        onClose = onClose,
        bottom = {
            AttachBottom(
                picked = picked,
                caption = caption,
                onCaption = { caption = it },
                onFile = pickAnyFile,
                onLocation = actions.openLocation,
                onSend = ::send
            )
        },
        content = {
            AttachHeader(
                picked = picked.size,
                album = album?.let { albumName(it) },
                enabled = access,
                opened = albumsOpen,
                onClose = onClose,
                onAlbums = { albumsOpen = !albumsOpen }
            )
            if (access && gallery.limited()) {
                // After the user picks more items under limited access, the tick bump reruns both
                // gallery effects.
                LimitedRow(onMore = { gallery.chooseMore { reloadTick++ } })
            }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The placeholder covers both cases, no access and an empty grid with access; its
                // allow action only opens the primer.
                if (!access || recent.isEmpty()) {
                    NoRecent(
                        camera = camera,
                        access = access,
                        allPhotos = pickFile,
                        onAllow = { primer = true }
                    )
                } else {
                    // The camera tile appears only in the all-items view; when toggled returns
                    // null the selection stays as it was.
                    RecentGrid(
                        gallery = gallery,
                        recent = recent,
                        picked = picked,
                        camera = if (album == null) camera else null,
                        onToggle = { item -> toggled(item, picked, actions.videoTooLong)?.let { picked = it } }
                    )
                }
                // Drawn after the grid inside the same Box, so it sits above it.
                if (primer) {
                    GalleryPrimer(
                        onDismiss = { primer = false },
                        onAsk = { gallery.requestAccess { access = it } }
                    )
                }
                // Picking an album changes the album key, which reloads recent items for that
                // album and closes the list.
                if (albumsOpen) {
                    AlbumList(
                        gallery = gallery,
                        albums = albums,
                        selected = album?.id,
                        onDismiss = { albumsOpen = false },
                        onPick = {
                            album = it
                            albumsOpen = false
                        }
                    )
                }
            }
        }
    )
}

@Composable
private fun GalleryPrimer(onDismiss: () -> Unit, onAsk: () -> Unit) {
    // Continue dismisses the sheet first and then requests access; the result is written back to
    // access.
    PermissionSheet(
        icon = CyrorioIcons.gallery,
        title = stringResource(Res.string.perm_gallery_title),
        text = stringResource(Res.string.perm_gallery_text),
        onContinue = {
            onDismiss()
            onAsk()
        },
        onDismiss = onDismiss
    )
}

@Composable
private fun AttachBottom(
    picked: List<Picked>,
    caption: String,
    onCaption: (String) -> Unit,
    onFile: () -> Unit,
    onLocation: () -> Unit,
    onSend: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .imePadding()
            .padding(bottom = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The hint is shown above whichever bar is active.
        PickedHint(picked)
        // Once anything is picked, the tabs give way to the caption row with the send action.
        if (picked.isEmpty()) {
            AttachTabs(onFile = onFile, onLocation = onLocation)
        } else {
            CaptionRow(
                caption = caption,
                count = picked.size,
                onCaption = onCaption,
                onSend = onSend
            )
        }
    }
}

/**
 * Отправка выбранного. Фото — одним альбомом в порядке выбора с подписью;
 * видео — каждое своим сообщением, подпись к первому, если фото нет.
 * JPEG/`PickedVideo` из библиотеки берём последовательно.
 */
internal suspend fun sendPicked(gallery: Gallery, picked: List<Picked>, caption: String, actions: AttachActions) {
    // Only gallery entries carry a video flag; Ready entries are always treated as photos.
    val fromGallery = picked.filterIsInstance<Picked.FromGallery>()
    val videos = fromGallery.filter { it.video }
    // Example: picked [G1 photo, Ready, G2 video] gives videos [G2] and photos [G1, Ready], which
    // keeps the selection order.
    val photos = picked - videos.toSet()
    // Gallery JPEGs are fetched one after another, and any that come back null are dropped, so the
    // album can be shorter than the selection.
    val jpegs = photos.mapNotNull {
        when (it) {
            is Picked.FromGallery -> gallery.jpeg(it.id, 2048)
            is Picked.Ready -> it.jpeg
        }
    }
    // The caption goes with the photo album whenever at least one JPEG exists.
    if (jpegs.isNotEmpty()) actions.sendPhotos(jpegs, caption)
    // Videos that gallery.video cannot resolve are skipped.
    val pickedVideos = videos.mapNotNull { gallery.video(it.id) }
    // Example: two videos and no photos, so the first gets the caption and the second gets "".
    // With photos present, every video gets "".
    pickedVideos.forEachIndexed { i, video ->
        actions.sendVideo(video, if (i == 0 && jpegs.isEmpty()) caption else "")
    }
}

/** Три вкладки низа с меткой под иконкой; Галерея активна. */
@Composable
private fun AttachTabs(onFile: () -> Unit, onLocation: () -> Unit) {
    // The row uses a shadow, clip and background with the same radius, which gives a raised pill.
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s1)
            .shadow(elevation = 14.dp, shape = RoundedCornerShape(TABS_RADIUS))
            .clip(RoundedCornerShape(TABS_RADIUS))
            .background(colors.bgRaised)
            .padding(CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.Top
    ) {
        // The gallery tab is always shown as selected, and its click does nothing.
        AttachTab(ChatIcons.gallery, stringResource(Res.string.chat_attach_gallery), selected = true) {}
        AttachTab(ChatIcons.file, stringResource(Res.string.chat_attach_file), selected = false, onFile)
        AttachTab(ChatIcons.location, stringResource(Res.string.chat_attach_location), selected = false, onLocation)
    }
}

/**
 * weight(1f) gives the three tabs equal widths; it needs RowScope, so this can only be called
 * inside a Row.
 */
@Composable
private fun RowScope.AttachTab(icon: CyrorioIcon, label: String, selected: Boolean, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    // The icon and label share one tint, which depends on the selected state.
    val fg = if (selected) colors.accentInk else colors.ink
    Column(
        modifier = Modifier
            .weight(1f)
            .heightIn(min = 60.dp)
            .clip(CyrorioTheme.shapes.lg)
            .background(if (selected) colors.bgFill else Color.Transparent)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = CyrorioTheme.spacing.s1, vertical = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label next to the icon already names the tab, so the icon has no description of its
        // own.
        Icon(icon, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconLg), tint = fg)
        Text(
            text = label,
            color = fg,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}

/** Тап по элементу сетки: отметить как вложение (или снять); `null` — если нельзя (длинное видео или лимит). */
private fun toggled(item: GalleryItem, picked: List<Picked>, tooLong: () -> Unit): List<Picked>? =
    when {
        (item.durationMs ?: 0) > 300_000 -> null.also { tooLong() }
        // The duration check comes first, so a null duration counts as 0 and a 360000 ms item is
        // refused and reported before any other case. An item that is already picked is removed at
        // its first match.
        picked.firstOrNull { it is Picked.FromGallery && it.id == item.id } != null ->
            picked - picked.first { it is Picked.FromGallery && it.id == item.id }
        // Example: with 10 picked, a new item falls to else and returns null. An item with any
        // duration is stored as a video.
        picked.size < MAX_PHOTOS -> picked + Picked.FromGallery(item.id, item.durationMs != null)
        else -> null
    }

/** Добавляет готовый JPEG (с камеры или из пикера); `null` — без изменений. */
private fun withJpeg(picked: List<Picked>, jpeg: ByteArray?): List<Picked> {
    // The camera or picker returned nothing.
    if (jpeg == null) return picked
    // The new JPEG is appended and the list is trimmed to the first MAX_PHOTOS, so when the list
    // is full (10 plus 1) the new one is dropped and the list is unchanged.
    return (picked + Picked.Ready(jpeg)).take(MAX_PHOTOS)
}
