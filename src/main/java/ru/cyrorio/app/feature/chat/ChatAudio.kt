package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.setValue
import ru.cyrorio.app.core.media.AudioPlayer
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_media_retry
import cyrorio.shared.generated.resources.chat_pause
import cyrorio.shared.generated.resources.chat_play
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.media.rememberAudioPlayer

/** Состояние проигрывания голосовых в чате: что играет, пауза, позиция, непрослушанное. */
class ChatAudio(private val player: AudioPlayer, private val onPlayed: (String) -> Unit = {}) {

    /** id чужих записей, прослушанных на этом устройстве; о каждой [onPlayed] сообщается один раз. */
    private val heard = mutableStateSetOf<String>()

    var current: String? by mutableStateOf(null)
        private set

    /** Ключ играющей заметки; запуск заметки останавливает [current], запуск записи сбрасывает заметку. */
    var note: String? by mutableStateOf(null)
        private set
    var paused: Boolean by mutableStateOf(false)
        private set
    var progress: Float by mutableFloatStateOf(0f)
        private set
    var failedId: String? by mutableStateOf(null)
        private set

    /** Подпись того, что сейчас в плеере; пустая, если её не передали. */
    var who: String by mutableStateOf("")
        private set

    /** Длительность играющего, мс; `null`, если неизвестна. */
    var durationMs: Int? by mutableStateOf(null)
        private set

    /** Не прослушано: сервер не отметил, а чужое к тому же ещё не слышали на этом устройстве. */
    fun unplayed(attachment: Attachment, mine: Boolean) = !attachment.played && (mine || attachment.id !in heard)

    /** Отметить чужую непрослушанную запись услышанной и один раз сообщить об этом. */
    fun heard(attachment: Attachment, mine: Boolean) {
        // heard.add returns false for an id already in the set, so onPlayed fires at most once per
        // id; own and server-played records never report.
        if (!mine && !attachment.played && heard.add(attachment.id)) onPlayed(attachment.id)
    }

    fun playNote(key: String) {
        // Stops the current record first, so a note and a record never play together.
        stop()
        note = key
    }

    fun noteStopped(key: String) {
        if (note == key) note = null
    }

    /** Тап по play: другая запись — начать её с нуля, та же — пауза/продолжить. */
    fun toggle(id: String, url: String, who: String = "", durationMs: Int? = null) {
        // Any tap clears the error mark, so a retry after a failure starts clean.
        failedId = null
        if (current != id) {
            note = null
            current = id
            this.who = who
            this.durationMs = durationMs
            paused = false
            progress = 0f
            // finish is the end-of-track callback, so a finished record resets current and
            // progress to zero.
            player.play(url, ::finish)
            return
        }
        if (paused) {
            paused = false
            player.resume()
        } else {
            paused = true
            player.pause()
        }
    }

    /** Пауза/продолжить ровно то, что в плеере. */
    fun pauseOrResume() {
        // With nothing loaded, flipping paused would leave the flag out of step with an idle
        // player.
        if (current == null) return
        paused = !paused
        if (paused) player.pause() else player.resume()
    }

    fun seek(id: String, share: Float) {
        if (current != id) return
        // Clamped before seeking, e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0.
        progress = share.coerceIn(0f, 1f)
        player.seek(progress)
    }

    fun stop() {
        player.stop()
        finish()
    }

    /** Тик трека: дотянуть прогресс и поймать смерть плеера. */
    fun tick() {
        if (current != null) progress = player.progress()
        // A failed player is stopped, which resets state and marks the record through finish.
        if (player.failed()) stop()
    }

    private fun finish() {
        // failedId must be read before current is cleared below, or it would always be null.
        if (player.failed()) failedId = current
        current = null
        paused = false
        progress = 0f
    }
}

private val VOICE_WIDTH = 250.dp

/**
 * The voice note: play button, waveform, duration.
 */
@Composable
fun VoiceContent(
    id: String,
    attachment: Attachment?,
    waveform: List<Int>,
    durationMs: Int?,
    mine: Boolean,
    who: String = "",
) {
    val c = CyrorioTheme.colors
    val audio = LocalChatAudio.current
    val media = LocalChatMedia.current
    // Without an attachment or a media provider there is no download state, so the button shows
    // plain play.
    val state = if (attachment != null && media != null) media.state(attachment) else null
    val playing = audio?.current == id
    // A paused note and a missing player both count as not running, so the pause icon shows only
    // during actual playback.
    val on = playing && audio?.paused == false
    // Where the drag is, held apart from playback progress so the
    // thumb follows the finger while it is dragged.
    val scrub = remember(id) { mutableStateOf<Float?>(null) }
    // playing is true only when audio is non-null, so the !! cannot throw. A live drag outranks
    // player progress, and a note that is not current shows nothing played.
    val share = if (playing) scrub.value ?: audio!!.progress else 0f
    val ink = if (mine) c.onAccent else c.ink
    val tap = {
        if (attachment != null) {
            // A tap on a failed note is a retry: drop whatever bytes
            // were cached for it, so this call really goes back out.
            if (audio?.failedId == id && media != null) media.forget(attachment)
            if (media != null) media.tap(attachment) { file ->
                // The note counts as heard the moment it starts.
                audio?.heard(attachment, mine)
                audio?.toggle(id, file, who, durationMs) }
        }
    }
    Row(
        Modifier
            .width(VOICE_WIDTH)
            .padding(start = CyrorioTheme.spacing.s2, top = CyrorioTheme.spacing.s2, end = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button stays disabled until the attachment has a URL.
        VoiceButton(on, state, audio?.failedId == id, mine, attachment?.url != null, tap)
        Column(
            Modifier.weight(1f).voiceSeek(playing, tap, { scrub.value = it }) {
                // Release is the commit: one [seek], not one per drag
                // sample.
                scrub.value = null
                audio?.seek(id, it)
            },
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Waveform(waveform, share, ink, Modifier.fillMaxWidth().height(24.dp))
            // A note counts as failed if its download failed or the player failed on it.
            val time = voiceCaption(state?.failed == true || audio?.failedId == id, playing, share, durationMs)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(time, fontSize = 13.sp, color = ink.copy(alpha = DURATION_ALPHA), maxLines = 1)
                // The dot is hidden while the note is current, even when paused.
                if (!playing && unplayed(audio, attachment, mine)) {
                    UnplayedDot(if (mine) c.onAccent else c.accent)
                }
            }
        }
    }
}

/** Retry when the note failed, position and length while it is current, otherwise its length. */
@Composable
private fun voiceCaption(failed: Boolean, active: Boolean, share: Float, durationMs: Int?): String = when {
    failed -> stringResource(Res.string.chat_media_retry)
    // Elapsed time is the duration times share, truncated. An unknown duration shows 0:00 / 0:00.
    active -> "${durationText(((durationMs ?: 0) * share).toInt())} / ${durationText(durationMs)}"
    else -> durationText(durationMs)
}

/** Play, pause, retry or cancel, with download progress around it while loading. */
@Composable
private fun VoiceButton(
    playing: Boolean,
    load: MediaState?,
    broken: Boolean,
    mine: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val c = CyrorioTheme.colors
    val failed = load?.failed == true || broken
    val fill = if (failed) c.dangerInk else if (mine) c.onAccent else c.accent
    val tint = if (failed) Color.White else if (mine) c.accent else c.onAccent
    val label = stringResource(if (playing) Res.string.chat_pause else Res.string.chat_play)
    // Loading outranks failure, so a retried note shows the cancel icon while it downloads again.
    val icon = when {
        load?.loading == true -> ChatIcons.close
        failed -> ChatIcons.retry
        playing -> ChatIcons.pause
        else -> ChatIcons.play
    }
    Box(
        Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(fill)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        if (load?.loading == true) {
            // Until any progress is reported the size is unknown, so the spinner is indeterminate.
            if (load.progress <= 0f) {
                CircularProgressIndicator(Modifier.size(40.dp), color = tint, strokeWidth = 2.dp)
            } else {
                CircularProgressIndicator(
                    progress = { load.progress },
                    modifier = Modifier.size(40.dp),
                    color = tint,
                    strokeWidth = 2.dp,
                )
            }
        }
        Icon(
            icon,
            null,
            Modifier.size(if (load?.loading == true) CyrorioTheme.sizes.iconMd else CyrorioTheme.sizes.iconLg),
            tint,
        )
    }
}

/** The bars of the note; those before [share] are drawn solid, the rest faded. */
@Composable
fun Waveform(waveform: List<Int>, share: Float, ink: Color, modifier: Modifier) {
    val bars = waveBars(waveform, BARS)
    Canvas(modifier) {
        // Every bar gets an equal slot; at 180 px wide, 36 bars give 5 px slots and 3 px bars.
        val slot = size.width / bars.size
        val bar = BAR_SHARE * slot
        // No bar gets shorter than its own width, so silent stretches still draw as round dots.
        bars.forEachIndexed { i, level ->
            val h = (size.height * level).coerceAtLeast(bar)
            drawRoundRect(
                color = ink.copy(alpha = if (i.toFloat() / bars.size < share) 1f else UNPLAYED_ALPHA),
                topLeft = Offset(i * slot, (size.height - h) / 2f),
                size = Size(bar, h),
                cornerRadius = CornerRadius(bar / 2f),
            )
        }
    }
}

/**
 * Reduces recorded levels (`0f..1f`) to at most [count] samples, each the
 * loudest level of its span scaled up to [WAVE_MAX].
 */
fun waveformFromLevels(levels: List<Float>, count: Int = WAVEFORM_SIZE): List<Int> {
    if (levels.isEmpty()) return emptyList()
    // Integer division splits the levels evenly across the samples. With 100 levels and 64
    // samples, sample 0 takes level 0 and sample 1 takes levels 1 and 2. With fewer levels than
    // count, each sample is one level.
    return List(minOf(count, levels.size)) { i ->
        val from = levels.size * i / minOf(count, levels.size)
        // Every sample takes at least one level.
        val to = (levels.size * (i + 1) / minOf(count, levels.size)).coerceAtLeast(from + 1)
        // Levels are clamped before scaling, so every sample lies in 0..WAVE_MAX; a loudest level
        // of 0.5 gives 16383.
        levels.subList(from, to).max().coerceIn(0f, 1f).times(WAVE_MAX).toInt()
    }
}

/** Guaranteed to render: a fixed set of bars, always. */
fun waveBars(waveform: List<Int>, count: Int): List<Float> {
    // No waveform: a flat line rather than an empty canvas.
    if (waveform.isEmpty()) return List(count) { FLAT_BAR }
    // Relative to the note's own loudest moment.
    val peak = waveform.max().coerceAtLeast(1)
    // Bars pick the nearest sample rather than averaging. The index size*i/count stays below size
    // for every i under count, so 64 samples drawn as 36 bars read samples 0, 1, 3, ... 62. A peak
    // of at least 1 keeps an all-zero waveform from dividing by zero.
    return List(count) { i -> waveform[waveform.size * i / count].toFloat() / peak }
}

/** `m:ss` for a length in milliseconds. */
fun durationText(ms: Int?): String {
    val s = (ms ?: 0) / MS_IN_SECOND
    // Seconds are truncated, so 61999 ms reads 1:01 and null reads 0:00. Minutes are not wrapped
    // into hours.
    return "${s / SECONDS}:${(s % SECONDS).toString().padStart(2, '0')}"
}

/** The dot that marks a voice message left unplayed. */
@Composable
fun UnplayedDot(color: Color) {
    Box(
        Modifier.padding(start = CyrorioTheme.spacing.s1).size(UNPLAYED_DOT).clip(CircleShape).background(color),
    )
}

@Composable
fun ProvideChatAudio(media: ChatMediaFiles, onPlayed: (String) -> Unit, content: @Composable () -> Unit) {
    val player = rememberAudioPlayer()
    // The callback is stored, not called here: remember() does not re-run, so the
    // lambda it captured would be the first call's one.
    val audio = remember(player) { ChatAudio(player, onPlayed) }
    // The ticker only runs while a note is current.
    audio.current?.let { VoiceTicker(audio, it) }
    CompositionLocalProvider(LocalChatAudio provides audio, LocalChatMedia provides media, content = content)
}

// Alpha of the bars not played yet.
private const val UNPLAYED_ALPHA = 0.4f

/** Seconds per minute, for `0:00` durations. */
private const val SECONDS = 60

// Alpha of the duration caption.
private const val DURATION_ALPHA = 0.75f

/** The largest waveform sample value. */
private const val WAVE_MAX = 32767

// How much of each slot a bar fills; the rest is its gap.
private const val BAR_SHARE = 0.6f
private const val MS_IN_SECOND = 1000

/** Number of bars drawn for a voice note. */
private const val BARS = 36

/** Default number of samples in a waveform built from levels. */
private const val WAVEFORM_SIZE = 64

// Size of the dot that marks a note as unplayed.
private val UNPLAYED_DOT = 6.dp

// Height of every bar when there is no waveform.
private const val FLAT_BAR = 0.15f
/**
 * Outside ProvideChatAudio this is null. Notes then never count as playing, and taps start no
 * playback.
 */
val LocalChatAudio = staticCompositionLocalOf<ChatAudio?> { null }
