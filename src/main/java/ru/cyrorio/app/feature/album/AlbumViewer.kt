/*
 * A full-screen dialog for browsing an album: a horizontal pager shows one photo or video per
 * page, with a drag-to-dismiss gesture and pinch zoom on still images. AlbumViewer owns all the
 * shared state: pager position, DismissDrag, the zoom flag, the measured height and the photo
 * awaiting removal. It passes the current photo to TopBar (author, time, counter) and BottomBar
 * (share, save, report, remove). Page and VideoPage draw each item, RoundButton styles every
 * action, and shotAt formats the timestamp.
 */
package ru.cyrorio.app.feature.album

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil3.compose.AsyncImage
import kotlin.time.Instant
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.album_close
import cyrorio.shared.generated.resources.album_counter
import cyrorio.shared.generated.resources.album_remove
import cyrorio.shared.generated.resources.album_remove_text
import cyrorio.shared.generated.resources.album_remove_title
import cyrorio.shared.generated.resources.album_save
import cyrorio.shared.generated.resources.album_share
import cyrorio.shared.generated.resources.album_video
import cyrorio.shared.generated.resources.cancel
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.report_photo
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.fullScreenDialogProperties
import ru.cyrorio.app.core.media.VideoSurface
import ru.cyrorio.app.core.media.rememberImageSaver
import ru.cyrorio.app.core.media.rememberImageShare

/**
 * Alpha of the white fill behind ordinary round buttons; DANGER_FILL is the alpha applied to the
 * danger colour instead.
 */
private const val BUTTON_FILL = 0.16f
private const val DANGER_FILL = 0.22f
/**
 * Alpha for the secondary date line in the top bar.
 */
private const val MUTED = 0.7f
/**
 * Alpha of the black circle behind the video play icon, so the icon stays visible over any poster.
 */
private const val PLAY_DIM = 0.45f
private val PLAY_BUTTON = 64.dp

/**
 * start is clamped to a valid page. people is looked up by photo.authorId. download fetches the
 * bytes used for both share and save. onSaved also receives false when that download fails. A null
 * onReport hides the report button.
 */
@Suppress("LongMethod")
@Composable
fun AlbumViewer(
    photos: List<AlbumPhoto>,
    start: Int,
    people: Map<String, AvatarData>,
    canRemove: (AlbumPhoto) -> Boolean,
    download: suspend (AlbumPhoto) -> ByteArray,
    onRemove: (AlbumPhoto) -> Unit,
    onSaved: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onReport: ((AlbumPhoto) -> Unit)? = null
) {
    // Returning before the dialog means nothing is shown. It is also required by the clamp below:
    // coerceIn(0, -1) would throw because the range is empty.
    if (photos.isEmpty()) return
    Dialog(onDismissRequest = onDismiss, properties = fullScreenDialogProperties()) {
        // For example, start 7 with 5 photos opens page 4, and start -2 opens page 0. The page
        // count lambda reads photos.size, so it follows the list it was given.
        val pager = rememberPagerState(initialPage = start.coerceIn(0, photos.lastIndex)) { photos.size }
        val scope = rememberCoroutineScope()
        val share = rememberImageShare()
        val imageSaver = rememberImageSaver(onSaved)
        // Holds the photo whose removal is waiting for confirmation; null keeps the confirm dialog
        // closed.
        val removeTarget = remember { mutableStateOf<AlbumPhoto?>(null) }
        // If the current page lies outside the list, for example after the caller shortens photos,
        // nothing below is composed in this pass.
        val photo = photos.getOrNull(pager.currentPage) ?: return@Dialog
        val drag = remember { DismissDrag() }
        val zoomed = remember { mutableStateOf(false) }
        // Starts at 1f until onSizeChanged reports the real height in pixels; drag.dim uses it to
        // derive the backdrop alpha.
        val height = remember { mutableStateOf(1f) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { height.value = it.height.toFloat() }
                // The backdrop fades out as the photo is dragged away.
                .background(Color.Black.copy(alpha = drag.dim(height.value)))
        ) {
            // While an image is zoomed, both paging and the dismiss gesture are turned off, so a
            // pan moves the image instead of changing page or closing the viewer.
            HorizontalPager(
                state = pager,
                modifier = Modifier.fillMaxSize().dismissOnDrag(drag, !zoomed.value, onDismiss),
                userScrollEnabled = !zoomed.value
            ) { index -> Page(photos[index]) { zoomed.value = it } }
            // Bars are hidden while a dismiss drag is in progress.
            if (drag.offset.value == 0f) {
                // The safeDrawing insets keep both bars clear of the system bars, and the weighted
                // Box pushes BottomBar to the bottom edge.
                Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing)) {
                    // The counter is 1-based: page 0 of 5 shows 1 and 5. If the author is missing
                    // from people, TopBar gets null and omits the avatar and name.
                    TopBar(photo, people[photo.authorId], pager.currentPage + 1, photos.size, onDismiss)
                    Box(Modifier.weight(1f))
                    // Videos never get the remove or save buttons, even when canRemove returns
                    // true. Share is offered for both kinds and also goes through download.
                    BottomBar(
                        canRemove = canRemove(photo) && !photo.video,
                        onShare = {
                            scope.launch { runCatching { download(photo) }.onSuccess { share(it) } }
                        },
                        onSave = if (photo.video) null else {
                            {
                                // These coroutines run in the composition scope and are cancelled
                                // if the dialog leaves composition. Save reports a failed download
                                // as onSaved(false); the share path has no failure branch, so a
                                // failed download there produces no callback.
                                scope.launch {
                                    runCatching { download(photo) }
                                        .onSuccess { imageSaver(it) }
                                        .onFailure { onSaved(false) }
                                }
                            }
                        },
                        onRemove = { removeTarget.value = photo },
                        onReport = if (onReport == null) null else {
                            { onDismiss(); onReport(photo) }
                        }
                    )
                }
            }
        }
        // Taken before the dialog clears it: confirming dismisses first, then confirms.
        val target = removeTarget.value
        // Confirming only calls onRemove. The viewer never edits photos itself, so the page list
        // changes only when the caller passes a new list.
        ConfirmDialog(
            open = target != null,
            title = stringResource(Res.string.album_remove_title),
            text = stringResource(Res.string.album_remove_text),
            confirmText = stringResource(Res.string.album_remove),
            cancelText = stringResource(Res.string.cancel),
            onConfirm = { target?.let(onRemove) },
            onDismiss = { removeTarget.value = null }
        )
    }
}

/**
 * A video with a url goes to VideoPage. A video without a url falls through and shows its
 * thumbnail as a still image. For images, the full url is preferred and thumbUrl is used when it
 * is null. Only this still-image branch is zoomable and reports zoom changes through onZoom.
 */
@Composable
private fun Page(photo: AlbumPhoto, onZoom: (Boolean) -> Unit) {
    val url = photo.url
    if (photo.video && url != null) {
        VideoPage(photo, url)
        return
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        AsyncImage(
            model = url ?: photo.thumbUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().zoomable(onZoom),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
@Suppress("LongMethod")
private fun VideoPage(photo: AlbumPhoto, url: String) {
    // Keyed by photo.id, so playback state resets to the poster whenever the slot shows a
    // different photo.
    val playing = remember(photo.id) { mutableStateOf(false) }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (playing.value) {
            // When playback ends, the page returns to the poster and play button. Progress updates
            // are ignored here.
            VideoSurface(
                url = url,
                round = false,
                onProgress = { _ -> },
                onEnded = { playing.value = false },
                modifier = Modifier.fillMaxSize()
            )
        } else {
            AsyncImage(
                model = photo.thumbUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
            // Also used as the click label, so accessibility services can announce what tapping
            // the circle does.
            val play = stringResource(Res.string.album_video)
            Box(
                modifier = Modifier
                    .size(PLAY_BUTTON)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = PLAY_DIM))
                    .clickable(onClickLabel = play, role = Role.Button) { playing.value = true },
                contentAlignment = Alignment.Center
            ) { Icon(icon = ChatIcons.play, null, Modifier.size(CyrorioTheme.sizes.iconLg), Color.White) }
        }
    }
}

/**
 * index is already 1-based when it arrives here, and total is the album size; both fill the
 * album_counter format string.
 */
@Composable
private fun TopBar(photo: AlbumPhoto, person: AvatarData?, index: Int, total: Int, onClose: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // iOS shows a close cross; other platforms show a back arrow, with the same action and
        // label.
        RoundButton(
            icon = if (Platform.Ios == currentPlatform) CyrorioIcons.close else CyrorioIcons.arrowBack,
            label = stringResource(Res.string.album_close),
            onClick = onClose
        )
        person?.let { Avatar(it, 32.dp) }
        Column(Modifier.weight(1f)) {
            person?.let { Text(it.name, color = Color.White, maxLines = 1, style = CyrorioTheme.typography.headline) }
            Text(shotAt(photo.createdAt), color = Color.White.copy(alpha = MUTED), style = CyrorioTheme.typography.footnote)
        }
        Text(stringResource(Res.string.album_counter, index, total), color = Color.White, style = CyrorioTheme.typography.subhead)
    }
}

/**
 * A null onSave or onReport, or a false canRemove, leaves that button out entirely. SpaceEvenly
 * then spreads whichever buttons remain, in the order share, save, report, remove.
 */
@Composable
private fun BottomBar(
    canRemove: Boolean,
    onShare: () -> Unit,
    onSave: (() -> Unit)?,
    onRemove: () -> Unit,
    onReport: (() -> Unit)?
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        RoundButton(
            icon = if (Platform.Ios == currentPlatform) CyrorioIcons.shareIos else CyrorioIcons.shareAndroid,
            label = stringResource(Res.string.album_share),
            onClick = onShare
        )
        onSave?.let {
            RoundButton(
                icon = CyrorioIcons.download,
                label = stringResource(Res.string.album_save),
                onClick = it
            )
        }
        onReport?.let {
            RoundButton(
                icon = CyrorioIcons.flag,
                label = stringResource(Res.string.report_photo),
                onClick = it
            )
        }
        if (canRemove) {
            RoundButton(
                icon = CyrorioIcons.trash,
                label = stringResource(Res.string.album_remove),
                danger = true,
                onClick = onRemove
            )
        }
    }
}

/**
 * The 44.dp circle carries the accessible label through semantics. The icon gets a null
 * description so the label is not announced twice. When danger is set, both the fill and the tint
 * use the theme danger colour.
 */
@Composable
private fun RoundButton(icon: CyrorioIcon, label: String, danger: Boolean = false, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background((if (danger) colors.danger else Color.White).copy(alpha = if (danger) DANGER_FILL else BUTTON_FILL))
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            icon = icon,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = if (danger) colors.danger else Color.White
        )
    }
}

// Formats the shot time as "day month, HH:mm" in the device time zone.
@Composable
private fun shotAt(at: Instant): String {
    val time = at.toLocalDateTime(TimeZone.currentSystemDefault())
    val months = stringArrayResource(Res.array.months_short)
    // Month ordinal is zero-based and indexes the localized short-month array; a missing entry
    // yields an empty month name rather than an exception.
    val month = months.getOrElse(time.month.ordinal) { "" }
    // Hour and minute are zero-padded, so 5 March at 9:07 renders as "5", the short March name, a
    // comma, then "09:07".
    return "${time.day} $month, ${time.hour.toString().padStart(2, '0')}:${time.minute.toString().padStart(2, '0')}"
}
