package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.media.RecordedMedia
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.files.SystemTemporaryDirectory
import kotlin.random.Random
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_pause
import cyrorio.shared.generated.resources.chat_play
import cyrorio.shared.generated.resources.chat_record_discard
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * The path is the file handed to the audio controller on play, and it also keys the voice
 * audition's disposal effect.
 */
public class RecordReview(
    val path: String,
    val media: RecordedMedia,
    val waveform: List<Int>,
)

/**
 * Delay between player ticks while the review clip plays, so progress updates about ten times a
 * second.
 */
private const val REVIEW_TICK_MS = 100L
/**
 * Used both as the temp subdirectory name and as the id the audio controller reports as current,
 * so playing state is found by comparing against it.
 */
private const val REVIEW_ID = "record-review"
/**
 * Alpha of the unfilled note track, so the filled part in full onAccent stands out.
 */
private const val TRACK_ALPHA = 0.35f

/**
 * Writes a freshly recorded clip to a temp file so the review strip can play
 * it through the shared [LocalChatAudio] controller. Null when the write
 * fails.
 */
internal fun writeReviewFile(media: RecordedMedia): String? = runCatching {
    // All review files share one subdirectory of the system temp folder; createDirectories does
    // not fail if it already exists.
    val dir = Path(SystemTemporaryDirectory, REVIEW_ID)
    SystemFileSystem.createDirectories(dir)
    // A random prefix makes it unlikely that clips with the same fileName overwrite each other;
    // toULong removes any minus sign, so -5 becomes 18446744073709551611.
    val path = Path(dir, "${Random.nextLong().toULong()}-${media.fileName}")
    // use closes the sink even if write throws, and runCatching turns any such failure into a null
    // result.
    SystemFileSystem.sink(path).buffered().use { it.write(media.bytes) }
    path.toString()
}.getOrNull()

/** Best-effort cleanup of a review file. */
internal fun removeReviewFile(path: String) {
    // With mustExist = false a missing file is a no-op, and other failures are swallowed, so
    // calling this twice does no harm.
    runCatching { SystemFileSystem.delete(Path(path), mustExist = false) }
}

/**
 * The stop phase that replaces the recorder UI once capture ends: a trash
 * discard disc beside a filled pill with a play toggle, the static waveform
 * and a duration, so the clip can be auditioned before it is sent.
 */
@Composable
fun RecordReviewRow(
    recording: ChatRecording,
    modifier: Modifier,
) {
    val c = CyrorioTheme.colors
    // Null while the clip is still being prepared, and the pill then shows a spinner instead of
    // the audition controls.
    val review = recording.review
    val discard = stringResource(Res.string.chat_record_discard)
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The icon has no description of its own because this box's semantics carry the discard
        // label.
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .clickable(onClickLabel = discard, role = Role.Button) { recording.cancel() }
                .semantics { contentDescription = discard },
            contentAlignment = Alignment.Center,
        ) {
            Icon(ChatIcons.trash, null, Modifier.size(CyrorioTheme.sizes.iconLg), tint = c.dangerInk)
        }
        // weight(1f) gives the accent pill all width left after the 44dp discard disc.
        Row(
            Modifier
                .weight(1f)
                .heightIn(min = 42.dp)
                .clip(CyrorioTheme.shapes.lg)
                .background(c.accent)
                .padding(horizontal = CyrorioTheme.spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (review == null) {
                CircularProgressIndicator(
                    Modifier.size(22.dp),
                    color = c.onAccent,
                    strokeWidth = 2.dp,
                )
                Box(Modifier.weight(1f))
            } else if (recording.mode == RecordMode.Voice) {
                VoiceReview(review)
            } else {
                NoteReview(recording, review)
            }
        }
    }
}

/** Voice audition plays the review file through the shared [LocalChatAudio]. */
@Composable
private fun RowScope.VoiceReview(review: RecordReview) {
    val c = CyrorioTheme.colors
    val audio = LocalChatAudio.current
    // A missing controller, or one playing a different id, counts as not playing.
    val playing = audio?.current == REVIEW_ID
    // Advances the player's progress while the review clip is the current one.
    if (playing) LaunchedEffect(Unit) {
        // The effect exists only while playing is true, so once it turns false the effect leaves
        // composition and this endless loop is cancelled; audio is non-null here because playing
        // requires it.
        while (true) {
            audio.tick()
            delay(REVIEW_TICK_MS)
        }
    }
    // Stops playback on leave, but only if the review clip is still the
    // current one.
    DisposableEffect(review.path) { onDispose { if (audio?.current == REVIEW_ID) audio.stop() } }
    // Pause shows only while the review clip is current and not paused; toggle receives both the
    // id and the file path.
    ReviewPlay(
        playing = playing && audio?.paused != true,
        onClick = { audio?.toggle(REVIEW_ID, review.path) },
    )
    // The waveform fills by the controller's progress only while this clip is current; otherwise,
    // or when progress is null, it is drawn at 0.
    Waveform(
        waveform = review.waveform,
        share = if (playing) audio?.progress ?: 0f else 0f,
        ink = c.onAccent,
        modifier = Modifier
            .weight(1f)
            .height(22.dp),
    )
    ReviewTime(review.media.durationMs)
}

/** Notes have no player, so a thin progress bar is shown instead. */
@Composable
private fun RowScope.NoteReview(recording: ChatRecording, review: RecordReview) {
    val c = CyrorioTheme.colors
    // The toggle drives a visual audition rather than real playback.
    val playing = recording.reviewPlaying
    ReviewPlay(playing) {
        recording.reviewPlaying = !recording.reviewPlaying
        // Turning the toggle off clears reviewShare, so the bar does not keep its last fill.
        if (!recording.reviewPlaying) recording.reviewShare = 0f
    }
    Box(
        Modifier
            .weight(1f)
            .height(4.dp)
            .clip(CircleShape)
            .background(c.onAccent.copy(alpha = TRACK_ALPHA)),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            Modifier
                .fillMaxWidth(recording.reviewShare.coerceIn(0f, 1f))
                .height(4.dp)
                .background(c.onAccent),
        )
    }
    ReviewTime(review.media.durationMs)
}

/**
 * Round play or pause button whose label and icon both follow playing, so screen readers announce
 * what a tap will do.
 */
@Composable
private fun ReviewPlay(playing: Boolean, onClick: () -> Unit) {
    val c = CyrorioTheme.colors
    val label = stringResource(if (playing) Res.string.chat_pause else Res.string.chat_play)
    Box(
        Modifier
            .size(34.dp)
            .clip(CircleShape)
            .background(c.onAccent)
            .clickable(onClickLabel = label, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            if (playing) ChatIcons.pause else ChatIcons.play,
            null,
            Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = c.accent,
        )
    }
}

/**
 * Shows the duration formatted by durationText from milliseconds, kept on one line in onAccent
 * ink.
 */
@Composable
private fun ReviewTime(durationMs: Int) {
    Text(
        durationText(durationMs),
        color = CyrorioTheme.colors.onAccent,
        fontSize = 15.sp,
        maxLines = 1,
        modifier = Modifier.padding(end = CyrorioTheme.spacing.s2),
    )
}
