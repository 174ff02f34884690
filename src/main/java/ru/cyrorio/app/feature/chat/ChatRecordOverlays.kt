/*
 * Compose UI for recording chat messages, driven by one shared ChatRecording: a permission-request
 * sheet, a permission-denied sheet and a full-screen video-note overlay. The three public
 * composables draw nothing unless their field in ChatRecording is set. They write back into that
 * same object to dismiss sheets and to report review playback progress. The overlay stacks the
 * note circle and a progress ring in one box, and shows the camera controls only until the
 * recording is stopped.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import org.jetbrains.compose.resources.stringResource
import org.maplibre.compose.location.rememberSystemSettingsLauncher
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_no_cam_text
import cyrorio.shared.generated.resources.chat_no_cam_title
import cyrorio.shared.generated.resources.chat_no_mic_text
import cyrorio.shared.generated.resources.chat_no_mic_title
import cyrorio.shared.generated.resources.chat_open_settings
import cyrorio.shared.generated.resources.chat_not_now
import cyrorio.shared.generated.resources.chat_record_flash
import cyrorio.shared.generated.resources.chat_record_flip
import cyrorio.shared.generated.resources.perm_camera_text
import cyrorio.shared.generated.resources.perm_camera_title
import cyrorio.shared.generated.resources.perm_mic_text
import cyrorio.shared.generated.resources.perm_mic_title
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.PermissionSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.media.VideoNotePreview
import ru.cyrorio.app.core.media.VideoSurface

/**
 * Upper bound on the circle's diameter; smaller screens shrink it further.
 */
private val PREVIEW_SIZE = 320.dp
/**
 * Vertical space kept free below the circle for the control row.
 */
private val CONTROLS_ROOM = 80.dp
/**
 * Alpha of the black backdrop behind the recording circle.
 */
private const val OVERLAY_DIM = 0.78f
/**
 * Alpha of the white disc behind a control that is off.
 */
private const val FLIP_BG = 0.18f
/**
 * Share of the horizontal drag that moves the circle, so a 200 px drag shifts it 50 px.
 */
private const val CIRCLE_FOLLOW = 0.25f
/**
 * Alpha of the circle while the drag is close to cancelling.
 */
private const val CANCEL_DIM = 0.55f
/**
 * Compose measures angles clockwise from three o'clock, so -90 starts the ring at twelve o'clock.
 */
private const val RING_START = -90f
/**
 * Sweep for a complete ring, scaled by the progress share.
 */
private const val RING_FULL = 360f

/**
 * The mic/camera permission sheet from [ChatRecording.asking]. One permission sheet serves
 * both modes.
 */
@Composable
fun RecordAskSheet(recording: ChatRecording) {
    // asking holds the mode that still needs permission; when it is null no sheet is shown.
    val mode = recording.asking ?: return
    // Any mode other than Voice gets the camera icon and texts.
    val voice = mode == RecordMode.Voice
    // Dismissing clears asking, so the early return above hides the sheet.
    PermissionSheet(
        icon = if (voice) CyrorioIcons.mic else CyrorioIcons.camera,
        title = stringResource(if (voice) Res.string.perm_mic_title else Res.string.perm_camera_title),
        text = stringResource(if (voice) Res.string.perm_mic_text else Res.string.perm_camera_text),
        onContinue = recording::requestPermission,
        onDismiss = { recording.asking = null },
    )
}

/**
 * The "denied" sheet, from [ChatRecording.denied]. Offers to open the app's Settings, or
 * NOT NOW to dismiss.
 */
@Composable
fun RecordDeniedSheet(recording: ChatRecording) {
    // denied holds the mode whose permission was refused; when it is null nothing is drawn.
    val mode = recording.denied ?: return
    val colors = CyrorioTheme.colors
    val spacing = CyrorioTheme.spacing
    // Called after the early return, so the launcher is only remembered while the sheet is up.
    val launcher = rememberSystemSettingsLauncher()
    val voice = mode == RecordMode.Voice
    // Any dismissal clears denied, which removes the sheet.
    ChatSheet(onDismiss = { recording.denied = null }) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = spacing.s6, vertical = spacing.s3),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            Text(
                text = stringResource(if (voice) Res.string.chat_no_mic_title else Res.string.chat_no_cam_title),
                color = colors.ink,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = stringResource(if (voice) Res.string.chat_no_mic_text else Res.string.chat_no_cam_text),
                color = colors.inkMuted,
                fontSize = 16.sp,
            )
            // Clears denied before leaving for Settings, so the sheet is gone when the user comes
            // back.
            CyrorioButton(
                text = stringResource(Res.string.chat_open_settings),
                onClick = { recording.denied = null; launcher.openApplicationSettings() },
                modifier = Modifier.fillMaxWidth(),
            )
            // NOT NOW is clickable text with button semantics; it only clears denied.
            Text(
                text = stringResource(Res.string.chat_not_now),
                modifier = Modifier.fillMaxWidth()
                    .clickable(role = Role.Button) { recording.denied = null }
                    .padding(vertical = spacing.s3),
                color = colors.accentInk,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * The full-screen video-note recording overlay: the circle with its progress ring, and the
 * camera controls while recording.
 */
@Composable
fun NoteRecordingOverlay(recording: ChatRecording) {
    // Drawn only while a recording is active and in video-note mode.
    if (!recording.active || recording.mode != RecordMode.Note) return
    val colors = CyrorioTheme.colors
    // Share of the time limit used so far, for example 15000 ms of 60000 ms gives 0.25, a quarter
    // ring.
    val recordedShare = recording.elapsedMs.toFloat() / recording.limitMs
    // While screenFlash is set the whole backdrop is solid white instead of dimmed black.
    BoxWithConstraints(Modifier.fillMaxSize().background(if (recording.screenFlash) Color.White else Color.Black.copy(OVERLAY_DIM))) {
        // Keep the circle clear of the controls on short screens.
        val previewSize = minOf(maxWidth - 40.dp, maxHeight - CONTROLS_ROOM, PREVIEW_SIZE)
        // Example: on a 300 dp wide screen the circle is 260 dp; on a 400 dp wide, tall screen it
        // stays at 320 dp.
        Box(
            Modifier.align(Alignment.TopCenter).windowInsetsPadding(WindowInsets.statusBars)
                .padding(top = CyrorioTheme.spacing.s3).size(previewSize)
                .graphicsLayer {
                    // Reads drag inside graphicsLayer, so following the finger moves the drawn
                    // layer without resizing the box.
                    translationX = recording.drag * CIRCLE_FOLLOW
                    // Fades the whole circle when almostCancelled is set.
                    alpha = if (recording.almostCancelled) CANCEL_DIM else 1f
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Drawn before the Canvas, so the ring sits on top of the video.
            NoteCircle(recording)
            Canvas(Modifier.fillMaxSize()) {
                // During review the ring shows playback progress; otherwise it shows the recorded
                // share.
                val p = if (recording.review != null) recording.reviewShare else recordedShare
                // The arc spans the full box while the circle is inset by spacing.s2, so the ring
                // frames the video; the share is clamped to 0..1.
                drawArc(
                    color = colors.go,
                    startAngle = RING_START,
                    sweepAngle = RING_FULL * p.coerceIn(0f, 1f),
                    useCenter = false,
                    style = Stroke(4.dp.toPx(), cap = StrokeCap.Round),
                )
            }
        }
        // Flip and flash controls vanish once recording stops.
        if (!recording.stopped) {
            NoteControls(recording, Modifier.align(Alignment.BottomStart))
        }
    }
}

/**
 * Picks the circle's content: the live camera preview while recording, review playback when
 * playing, else the review's preview image on black.
 */
@Composable
private fun NoteCircle(recording: ChatRecording) {
    // Copied to a local so the null check below smart-casts it.
    val review = recording.review
    val shape = CircleShape
    val modifier = Modifier.fillMaxSize().padding(CyrorioTheme.spacing.s2).clip(shape)
    if (!recording.stopped) {
        VideoNotePreview(recording.video, Modifier.fillMaxSize().padding(CyrorioTheme.spacing.s2))
    } else if (review != null && recording.reviewPlaying) {
        VideoSurface(
            url = review.path,
            onProgress = { recording.reviewShare = it },
            onEnded = { recording.reviewPlaying = false; recording.reviewShare = 0f },
            modifier = modifier,
        )
    } else AsyncImage(model = review?.media?.preview, contentDescription = null, contentScale = ContentScale.Crop, modifier = modifier.background(Color.Black))
}

/**
 * Control row at the bottom start of the overlay with camera flip and flash toggles.
 */
@Composable
private fun NoteControls(recording: ChatRecording, modifier: Modifier) {
    Row(
        modifier.padding(start = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Flip is never shown as on; it only calls flipCamera.
        NoteControl(ChatIcons.flipCamera, stringResource(Res.string.chat_record_flip), false, recording::flipCamera)
        // Icon and highlight both follow recording.flash.
        NoteControl(
            icon = if (recording.flash) ChatIcons.flashOn else ChatIcons.flashOff,
            label = stringResource(Res.string.chat_record_flash),
            on = recording.flash,
            onClick = recording::toggleFlash,
        )
    }
}

/**
 * Round 48 dp touch target; on shows a solid white disc with a black icon, off shows a translucent
 * disc with a white icon.
 */
@Composable
private fun NoteControl(icon: CyrorioIcon, label: String, on: Boolean, onClick: () -> Unit) {
    // The label is set both as the click label and as the content description, so the icon itself
    // needs none.
    Box(
        Modifier.size(48.dp).clip(CircleShape).background(if (on) Color.White else Color.White.copy(FLIP_BG))
            .clickable(role = Role.Button, onClickLabel = label, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // Icon size comes from the theme, independent of the 48 dp box.
        Icon(icon, null, Modifier.size(CyrorioTheme.sizes.iconLg), tint = if (on) Color.Black else Color.White)
    }
}
