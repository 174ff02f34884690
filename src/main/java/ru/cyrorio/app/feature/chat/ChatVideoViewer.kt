/*
 * Shows a chat video message full screen: the video's file is fetched when the viewer opens, then
 * played on a surface that the user pauses and resumes with a tap. One VideoControl object is the
 * shared state for all of it: the surface reports into it, the tap layer and seekbar write to it,
 * and the overlay and bars read from it. The fetch state from the view model's media store decides
 * whether a surface is mounted at all and whether the error or loading overlay shows. The top bar
 * shows when paused or failed. The seekbar and action row show only while paused; a thin progress
 * line shows while playing.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_pause
import cyrorio.shared.generated.resources.chat_play
import cyrorio.shared.generated.resources.chat_video_delete
import cyrorio.shared.generated.resources.chat_video_failed
import cyrorio.shared.generated.resources.chat_video_report
import cyrorio.shared.generated.resources.chat_video_retry
import cyrorio.shared.generated.resources.chat_video_save
import cyrorio.shared.generated.resources.chat_video_seek
import cyrorio.shared.generated.resources.chat_video_share
import cyrorio.shared.generated.resources.chat_you
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.media.VideoControl
import ru.cyrorio.app.core.media.VideoSurface
import ru.cyrorio.app.core.media.rememberVideoActions
import ru.cyrorio.app.feature.album.DismissDrag
import ru.cyrorio.app.feature.album.dismissOnDragByLayout

/**
 * Alpha for the translucent white circles behind the top close button and each action glyph.
 */
private const val BAR_BG = 0.14f

/**
 * Alpha for the unfilled white part of the paused seekbar track.
 */
private const val TRACK = 0.28f

/**
 * Alpha for the dark disc behind the play glyph shown while paused.
 */
private const val SCRIM = 0.55f

/**
 * Alpha for the black cover over the stage when the fetch or playback has failed; it is darker
 * than SCRIM so the error text stays readable.
 */
private const val ERROR_SCRIM = 0.72f

/**
 * Alpha for secondary white text: the timestamp in the top bar and both time labels under the
 * seekbar.
 */
private const val SOFT_INK = 0.85f

/**
 * Alpha for the unfilled track of the thin progress line shown while playing.
 */
private const val BARE_TRACK = 0.20f

/**
 * Full-screen viewer for a chat video message. The media is fetched on open;
 * a tap on the stage toggles play and pause.
 *
 * Pull-to-dismiss: the body follows the drag while the black backdrop fades
 * with it (see [DismissDrag.dim]).
 *
 * Actions: save and share the fetched file, plus delete for own messages or
 * report for others.
 */
@Composable
fun ChatVideoViewer(
    target: MenuTarget.Video,
    myId: String?,
    viewModel: ChatViewModel,
    onReport: (Message) -> Unit,
    onDelete: (Message) -> Unit,
    onClose: () -> Unit,
) {
    // The system back gesture closes the viewer the same way the close button does.
    SystemBackHandler(onClose)
    // Created once per viewer and passed to the stage, overlay and seekbar, so a change made by
    // one of them (paused, seekTo, failed) is seen by all of them on recomposition.
    val control = remember { VideoControl() }
    // Playback position as a 0..1 fraction, reported by the surface.
    val seek = remember { mutableFloatStateOf(0f) }

    val attachment = target.attachment
    // Read on every recomposition, so path, loading, progress and failed reflect the latest fetch
    // for this attachment.
    val state = viewModel.media.state(attachment)
    // Fetch on open.
    LaunchedEffect(attachment.id) { viewModel.media.fetch(attachment) }

    // The top bar shows while paused or on error; seekbar and actions only while paused.
    val paused = control.paused
    // Holds the drag offset shared by the dismiss modifier on the body and the backdrop dim below.
    val drag = remember { DismissDrag() }
    // Box height in pixels, passed to dim so the fade can scale with screen height; it holds 1
    // until the first size report arrives.
    val height = remember { mutableFloatStateOf(1f) }
    Box(
        Modifier
            .fillMaxSize()
            .onSizeChanged { height.floatValue = it.height.toFloat() }
            .background(Color.Black.copy(alpha = drag.dim(height.floatValue))),
    ) {
        Column(
            Modifier.fillMaxSize().dismissOnDragByLayout(drag, onClose),
        ) {
            // A failure from either source keeps the bar and its close button up: the surface sets
            // control.failed, and the fetch sets state.failed.
            if (paused || control.failed || state.failed) {
                ViewerTop(target.message, myId == target.message.author?.id, onClose)
            }
            // On retry, a playback failure first drops the fetched media via forget so it is
            // fetched again, while a fetch failure just refetches. Clearing failed and ready
            // brings the spinner back. Bumping attempt changes the key around VideoSurface, so a
            // fresh surface is mounted instead of reusing the failed one.
            ViewerStage(
                control = control,
                state = state,
                onProgress = { seek.floatValue = it },
                onRetry = {
                    if (control.failed) viewModel.media.forget(attachment)
                    control.failed = false
                    control.ready = false
                    control.attempt += 1
                    viewModel.media.fetch(attachment)
                },
                modifier = Modifier.weight(1f),
            )
            // Only one bottom element shows at a time: the full seekbar and actions while paused,
            // and the bare line otherwise.
            if (paused) {
                Seekbar(seek.floatValue, control)
                ViewerActions(
                    video = target, path = state.path, mine = myId == target.message.author?.id,
                    onReport = onReport, onDelete = onDelete, viewModel = viewModel,
                )
            } else {
                // While playing, only a thin progress line at the bottom edge remains.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .windowInsetsPadding(WindowInsets.navigationBars)
                        .height(3.dp)
                        .background(Color.White.copy(alpha = BARE_TRACK)),
                ) {
                    // The fill width is the clamped fraction of the track; for example, seek 0.4
                    // fills 40% of the width, and any value outside 0..1 is pinned to an empty or
                    // full bar.
                    Box(
                        Modifier
                            .fillMaxWidth(seek.floatValue.coerceIn(0f, 1f))
                            .height(3.dp)
                            .background(CyrorioTheme.colors.go),
                    )
                }
            }
        }
    }
}

/**
 * The video surface with the stage tap layer and the centre overlay. On
 * Android with a known [VideoControl.aspect] the surface is letterboxed to it;
 * otherwise it fills the stage. The surface is keyed on the retry attempt so
 * a retry remounts it.
 */
@Composable
private fun ViewerStage(
    control: VideoControl,
    state: MediaState,
    onProgress: (Float) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    // Children stack in order: surface, then tap layer, then overlay, so the overlay's retry
    // button sits above the tap layer and receives its taps.
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // No surface exists until the fetch yields a path; until then only the tap layer and the
        // loading overlay are present.
        state.path?.let { path ->
            key(control.attempt) {
                // A surface mounted after a retry starts from a new key, so any player state held
                // inside the old surface is discarded.
                VideoSurface(
                    url = path,
                    onProgress = onProgress,
                    onEnded = {
                        // On end: pause and rewind to the start.
                        control.paused = true
                        control.seekTo = 0f
                    },
                    modifier = if (currentPlatform == Platform.Android && control.aspect > 0f) {
                        // Letterboxes to the reported width-to-height ratio, so a value of 0.5625
                        // gives a box nine units wide for every sixteen tall, centred by the
                        // parent.
                        Modifier.aspectRatio(control.aspect)
                    } else {
                        // With no aspect reported yet, or off Android, the surface takes the whole
                        // stage.
                        Modifier.fillMaxSize()
                    },
                    control = control,
                )
            }
        }
        // Tap anywhere on the stage: play ↔ pause.
        Box(
            Modifier.fillMaxSize().pointerInput(control) {
                // The toggle only flips the shared flag; the surface reads it through control, and
                // the bars above and below appear or hide with it.
                detectTapGestures { control.paused = !control.paused }
            },
        )
        // The overlay also needs state, because loading and fetch failure come from the media
        // store and not from control.
        ViewerCenter(control, state) { onRetry() }
    }
}

/**
 * Top bar with the close button, the sender's name and the message time; it is drawn below the
 * status bar inset.
 */
@Composable
private fun ViewerTop(message: Message, mine: Boolean, onClose: () -> Unit) {
    // Android shows a back arrow, other platforms a close cross.
    val back = currentPlatform == Platform.Android
    // Padding by the status bar inset keeps the button and text out from under the system bar,
    // since the viewer is full screen.
    Row(
        Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 44dp circular close button.
        Box(
            Modifier.size(44.dp).clip(CircleShape)
                .background(Color.White.copy(alpha = BAR_BG))
                .clickable(role = Role.Button, onClick = onClose),
            contentAlignment = Alignment.Center,
        ) { Icon(if (back) ChatIcons.back else ChatIcons.close, null, Modifier.size(CyrorioTheme.sizes.iconLg), Color.White) }
        // The text column takes all the width left beside the button; with maxLines 1, long names
        // are cut to one line.
        Column(Modifier.weight(1f)) {
            // Own messages show the localized "you" label; others show the author's name, or an
            // empty line when the author is null.
            Text(
                if (mine) stringResource(Res.string.chat_you) else message.author?.name.orEmpty(),
                color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
            )
            // The second line holds the message's creation time as formatted by shortWhen.
            Text(
                shortWhen(message.createdAt), color = Color.White.copy(alpha = SOFT_INK),
                fontSize = 13.sp, maxLines = 1,
            )
        }
    }
}

/**
 * Centre overlay. Its branches are checked in priority order: failure, then fetch loading, then
 * surface not ready, then paused, so an error always hides any spinner or play glyph.
 */
@Composable
private fun ViewerCenter(control: VideoControl, state: MediaState, onRetry: () -> Unit) {
    when {
        // The error cover fills the stage, so it also lies over the tap layer; its retry button
        // calls back into the viewer's reset and refetch.
        control.failed || state.failed -> Column(
            Modifier.fillMaxSize().background(Color.Black.copy(alpha = ERROR_SCRIM)).padding(CyrorioTheme.spacing.s6),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(Res.string.chat_video_failed),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                stringResource(Res.string.chat_video_retry),
                Modifier.heightIn(min = CyrorioTheme.sizes.tap)
                    .clip(CyrorioTheme.shapes.lg)
                    .background(Color.White)
                    .clickable(role = Role.Button, onClick = onRetry)
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
                color = CoverPalette.navy, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            )
        }
        // While the file downloads, the ring is determinate once progress is above zero and spins
        // without an end before that.
        state.loading -> if (state.progress > 0f) {
            // Determinate ring once the download progress is known.
            CircularProgressIndicator(
                progress = { state.progress }, modifier = Modifier.size(52.dp), color = Color.White,
            )
        } else {
            CircularProgressIndicator(Modifier.size(52.dp), color = Color.White)
        }
        // The file is fetched but the surface has not yet reported ready; a smaller 44dp spinner
        // marks this second wait.
        !control.ready -> CircularProgressIndicator(Modifier.size(44.dp), color = Color.White)
        // The disc is only a visual and has no click handler; the tap beneath it reaches the tap
        // layer, which resumes play.
        control.paused -> {
            val playDesc = stringResource(Res.string.chat_play)
            Box(
                Modifier.size(68.dp).clip(CircleShape).background(Color.Black.copy(alpha = SCRIM))
                    .semantics { contentDescription = playDesc },
                contentAlignment = Alignment.Center,
            ) { Icon(ChatIcons.play, null, Modifier.size(30.dp), Color.White) }
        }
        else -> {
            // While playing there is no visible glyph; an invisible node carries
            // the pause description.
            val pauseDesc = stringResource(Res.string.chat_pause)
            // A 1dp node gives accessibility services a description during play without drawing
            // anything visible.
            Box(Modifier.size(1.dp).semantics { contentDescription = pauseDesc })
        }
    }
}

/**
 * The seekbar: a filled track with a knob at the current position; a tap or a
 * horizontal drag seeks. Elapsed and total time are shown below.
 */
@Composable
private fun Seekbar(progress: Float, control: VideoControl) {
    // Both gesture handlers turn a touch x position into a 0..1 fraction of the row width and
    // write it to control.seekTo for the surface to act on.
    val seekDesc = stringResource(Res.string.chat_video_seek)
    val durationMs = control.durationMs
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s3, end = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s1),
    ) {
        BoxWithConstraints(
            // The whole 28dp row is the touch target over the 4dp track inside it.
            Modifier
                .fillMaxWidth()
                .height(28.dp)
                .semantics { contentDescription = seekDesc }
                .pointerInput(control) {
                    // A tap at 150px on a 600px-wide row gives 150 / 600 = 0.25, so playback jumps
                    // to a quarter of the video.
                    detectTapGestures { offset ->
                        control.seekTo = (offset.x / size.width).coerceIn(0f, 1f)
                    }
                }
                .pointerInput(control) {
                    // Every drag move writes a new target. A finger past either end clamps to 0 or
                    // 1, so a drag off the right edge seeks to the end.
                    detectHorizontalDragGestures { change, _ ->
                        control.seekTo = (change.position.x / size.width).coerceIn(0f, 1f)
                    }
                },
            contentAlignment = Alignment.CenterStart,
        ) {
            // The same clamped fraction drives both the filled track and the knob, so they always
            // agree.
            val p = progress.coerceIn(0f, 1f)
            Box(
                Modifier.fillMaxWidth().height(4.dp).clip(CircleShape)
                    .background(Color.White.copy(alpha = TRACK)),
            )
            Box(
                Modifier.fillMaxWidth(p).height(4.dp).clip(CircleShape)
                    .background(CyrorioTheme.colors.go),
            )
            // The 16dp knob, centred on the playhead.
            Box(
                Modifier.offset(x = maxWidth * p - 8.dp).size(16.dp).clip(CircleShape).background(Color.White),
            )
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Elapsed time is derived from the total and the unclamped progress, truncated to an
            // Int; for example, 90000 ms at progress 0.5 gives 45000.
            Text(
                durationText((durationMs * progress).toInt()), color = Color.White.copy(alpha = SOFT_INK),
                fontSize = 13.sp, fontWeight = FontWeight.Medium,
            )
            // Total length comes straight from control.durationMs, as reported through the shared
            // control.
            Text(
                durationText(durationMs), color = Color.White.copy(alpha = SOFT_INK),
                fontSize = 13.sp, fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Composable
private fun ViewerActions(
    video: MenuTarget.Video,
    path: String?,
    mine: Boolean,
    onReport: (Message) -> Unit,
    onDelete: (Message) -> Unit,
    viewModel: ChatViewModel,
) {
    // Guards against overlapping saves; it is set on click and cleared only when the save callback
    // reports back.
    val saving = remember { mutableStateOf(false) }
    // The callback clears the guard before the view model gets the result, so a second save is
    // possible right after a first one ends, whatever the outcome.
    val actions = rememberVideoActions { saved ->
        saving.value = false
        viewModel.videoSaved(saved)
    }
    // Only selects the share glyph below.
    val android = currentPlatform == Platform.Android
    Row(
        Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // Does nothing until the file is fetched and path is set.
        ViewerAction(
            ChatIcons.download,
            stringResource(Res.string.chat_video_save),
            color = Color.White,
            // Ignored while a save is still running.
            onClick = { path?.let { if (!saving.value) { saving.value = true; actions.save(it) } } },
        )
        // Share has no in-progress guard, unlike save; each tap with a known path calls share
        // again.
        ViewerAction(
            // Share glyph per platform.
            if (android) ChatIcons.shareAndroid else ChatIcons.shareIos,
            stringResource(Res.string.chat_video_share),
            color = Color.White,
            onClick = { path?.let { actions.share(it) } },
        )
        // Exactly one of delete or report appears, chosen by whether the viewer's own id matches
        // the message author's id.
        if (mine) {
            // Own video: delete; otherwise: report.
            ViewerAction(
                ChatIcons.trash,
                stringResource(Res.string.chat_video_delete),
                color = CyrorioTheme.colors.dangerInk,
                onClick = { onDelete(video.message) },
            )
        } else {
            ViewerAction(
                ChatIcons.flag,
                stringResource(Res.string.chat_video_report),
                color = CyrorioTheme.colors.dangerInk,
                onClick = { onReport(video.message) },
            )
        }
    }
}

/**
 * One labelled action button: a tinted glyph in a translucent circle, with a caption under it.
 */
@Composable
private fun ViewerAction(icon: CyrorioIcon, label: String, color: Color, onClick: () -> Unit) {
    // The clickable covers both the circle and the caption, and the 88dp minimum width keeps
    // neighbouring targets apart in the evenly spaced row.
    Column(
        Modifier
            .widthIn(min = 88.dp)
            .clickable(role = Role.Button, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
    ) {
        // 44dp filled circle behind the glyph.
        Box(
            Modifier.size(44.dp).clip(CircleShape)
                .background(Color.White.copy(alpha = BAR_BG)),
            contentAlignment = Alignment.Center,
        ) { Icon(icon, null, Modifier.size(CyrorioTheme.sizes.iconMd), color) }
        // The caption uses the same colour as the glyph, so the danger actions show red text as
        // well.
        Text(label, color = color, fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1)
    }
}
