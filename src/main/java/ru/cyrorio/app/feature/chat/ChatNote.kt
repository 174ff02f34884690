package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_kind_note

import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.media.VideoControl
import ru.cyrorio.app.core.media.VideoSurface

/** Круглый пузырь кружка (VideoNote): постер, после скачивания — само видео с кольцом прогресса;
 *  под кругом — строка с таймкодом и общим [MessageMeta]. */
@Composable
fun NoteBubble(row: ChatRow.Bubble, ctx: BubbleContext) {
    val m = row.message
    val key = m.key
    val att = m.attachments.firstOrNull { it.kind == AttachmentKind.VideoNote }
    val clientMsgId = m.clientMsgId
    // Заливка показывается, только пока у сообщения нет серверного id.
    val upload = when {
        // Once the message has a server id, any leftover entry in ctx.uploads is ignored.
        clientMsgId == null || m.id != null -> null
        else -> ctx.uploads[clientMsgId]
    }
    val audio = LocalChatAudio.current
    val media = LocalChatMedia.current
    val load = if (att == null || media == null) null else media.state(att)
    val path = load?.path
    var playing = remember(key) { mutableStateOf(false) }
    val progress = remember(key) { mutableFloatStateOf(0f) }
    val nowPlaying = playing.value
    // Новый плеер на каждый запуск и остановку кружка.
    val video = remember(key, nowPlaying) { VideoControl() }
    // brokenNotes is file-level, so the mark outlives this bubble and holds for every later
    // composition with the same key. It only matters while the note is not playing.
    val failed = !nowPlaying && brokenNotes.contains(key)
    // Сбой потока или звук ушёл к другому кружку — останавливаем.
    if (nowPlaying && interrupted(video, audio, key)) playing.value = false
    // Updated on every layout, so the context menu always anchors to the latest bounds.
    val anchor = remember { mutableStateOf(Rect.Zero) }                  // круг в корне — якорь контекст-меню
    Column(horizontalAlignment = if (row.mine) Alignment.End else Alignment.Start) {
        val bubble = Modifier
            .size(NOTE_SIZE)
            .onGloballyPositioned { anchor.value = it.boundsInRoot() }   // якорь контекст-меню — весь круг
            .clip(CircleShape)
            .background(CyrorioTheme.colors.bgFill)
        val tappable = m.status != SendStatus.Sending                    // пока отправляется — без тапа
        // Long press is disabled for the same Sending status as the tap.
        val longPressable = bubble.bubbleLongPress(m.status != SendStatus.Sending) {
            ctx.actions.onLongPress(m, anchor.value)
        }
        val playLabel = stringResource(Res.string.chat_kind_note)
        // Играет — пауза/продолжение; иначе — скачать (или отменить скачивание) и запустить.
        val playTap: () -> Unit = tap@{
            // A note that exists only as an upload has no attachment, so a tap does nothing.
            if (att == null) return@tap
            if (playing.value) {
                video.paused = !video.paused
            } else {
                toggleLoad(att, load, media) {
                    // The path handed to the callback is unused here, since the playing branch
                    // reads path from load. playNote makes ChatAudio hold this key, which stops
                    // any other playing note on its next composition. Progress restarts from 0.
                    audio?.heard(att, row.mine); audio?.playNote(key); playing.value = true; progress.floatValue = 0f
                }
            }
        }
        val gestured = longPressable.clickable(enabled = tappable, onClickLabel = playLabel) { playTap() }
        val pValue = progress.floatValue
        Box(gestured, contentAlignment = Alignment.Center) {
            if (playing.value && path != null) PlayingNote(
                url = path, control = video, progress = pValue,
                onProgress = { progress.floatValue = it },
                onEnded = { playing.value = false; audio?.noteStopped(key) },
            ) else {
                NotePoster(notePoster(upload, att), noteShowsPlay(upload, load, failed))
            }
            NoteUpload(upload, m, ctx)
            NoteLoad(load, failed)
        }
        // The timecode follows playback progress only while playing. Otherwise it gets null.
        val time = noteTime(upload, att, if (playing.value) pValue else null)
        // The attachment is passed only when not playing, so the unplayed dot is hidden during
        // playback.
        NoteFooter(m, row.mine, ctx, time, if (playing.value) null else att)
    }
}

/** Играющий кружок надо остановить: ошибка потока (кружок запоминается как сломанный)
 *  или [ChatAudio] сейчас держит другой кружок. */
private fun interrupted(
    video: VideoControl,
    audio: ChatAudio?,
    key: String,
): Boolean = when {
    // The key is recorded before returning true, so the note stays marked as broken after it
    // stops.
    video.failed -> { brokenNotes.add(key); true }
    else -> audio != null && audio.note != key
}

/** Одна кнопка на скачивание: уже грузится — отмена, иначе — старт; [play] получает путь готового файла. */
private fun toggleLoad(
    att: Attachment,
    load: MediaState?,
    media: ChatMediaFiles?,
    play: (String) -> Unit,
) {
    when {
        // With media null, neither cancel nor fetch happens.
        load?.loading == true -> media?.cancel(att)
        else -> media?.fetch(att, play)
    }
}

/** Играющий кружок: видео во весь круг, знак паузы поверх кадра и кольцо прогресса. */
@Composable
private fun PlayingNote(
    url: String,
    control: VideoControl,
    progress: Float,
    onProgress: (Float) -> Unit,
    onEnded: () -> Unit,
) {
    val fill = Modifier.fillMaxSize()
    VideoSurface(url = url, keepScreenOn = true, onProgress = onProgress, onEnded = onEnded, modifier = fill, control = control)
    if (control.paused) PausedMark()
    ProgressRing(progress)
}

/** Постер кружка, при [showsPlay] — знак Play поверх. */
@Composable
private fun NotePoster(poster: Any?, showsPlay: Boolean) {
    val label = stringResource(Res.string.chat_kind_note)
    AsyncImage(poster, label, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    if (showsPlay) {
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = DIM)),
            contentAlignment = Alignment.Center
        ) {
            Icon(ChatIcons.play, null, Modifier.size(CyrorioTheme.sizes.iconLg), Color.White)
        }
    }
}

/** Строка под кружком в пилюле: таймкод, точка «непрослушано», затем [MessageMeta]. */
@Composable
private fun NoteFooter(
    m: Message,
    mine: Boolean,
    ctx: BubbleContext,
    time: NoteTime,
    att: Attachment?,
) {
    val palette = CyrorioTheme.colors
    val unplayed = if (att != null) {
        val audio = LocalChatAudio.current
        audio != null && audio.unplayed(att, mine)
    } else {
        false
    }
    Row(
        modifier = Modifier
            .padding(top = 3.dp)
            .clip(CyrorioTheme.shapes.pill)
            .background(palette.bgFill)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(time.text(), color = palette.inkMuted, fontSize = 12.sp)
        if (unplayed) UnplayedDot(palette.accent)                        // точка «непрослушано»
        // Two spaces act as a gap before MessageMeta.
        Text("  ", fontSize = 12.sp)
        MessageMeta(m, mine, ctx.zone, palette.inkMuted)
    }
}

/** Тёмный диск со знаком Play поверх живого кадра, пока кружок на паузе. */
@Composable
private fun PausedMark() {
    Box(
        Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = DIM)),
        contentAlignment = Alignment.Center
    ) {
        Icon(ChatIcons.play, null, Modifier.size(CyrorioTheme.sizes.iconLg), Color.White)
    }
}

/** Кольцо прогресса по краю кружка: дуга от «12 ч.» по часовой стрелке. */
@Composable
private fun ProgressRing(progress: Float) {
    val accent = CyrorioTheme.colors.accent
    Canvas(Modifier.fillMaxSize()) {
        val stroke = RING_WIDTH.toPx()
        // For a 200dp circle with a 3dp stroke, the arc box is 197dp wide at a 1.5dp offset. The
        // stroke's outer edge then touches the canvas edge.
        val inset = stroke / 2f                                          // обводка не выходит за холст
        drawArc(
            color = accent,
            startAngle = START_ANGLE,                                    // с «12 ч.», по часовой стрелке
            sweepAngle = FULL_CIRCLE * progress,
            useCenter = false,                                           // разомкнутый контур, не сектор
            topLeft = Offset(inset, inset),
            size = Size(size.width - stroke, size.height - stroke),
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
    }
}

private const val DIM = .45f                            // затемнение под знаком Play
private const val START_ANGLE = -90f                    // дуга прогресса с «12 ч.»
private const val FULL_CIRCLE = 360f

/** Толщина кольца прогресса кружка. */
private val RING_WIDTH = 3.dp

/** Диаметр кружка. */
val NOTE_SIZE = 200.dp

/** Ключи кружков, у которых упал поток: им больше не показывается Play. */
private val brokenNotes = mutableStateListOf<String>()

/** Сообщение — видео-кружок: есть вложение VideoNote или такая заливка. */
fun Message.isNote(ctx: BubbleContext): Boolean = when {
    // A deleted message is never a note, even if it still has attachments.
    deleted -> false
    attachments.any { it.kind == AttachmentKind.VideoNote } -> true
    else -> ctx.uploads[clientMsgId]?.media?.kind == AttachmentKind.VideoNote
}

/** Сообщение с фотографиями: есть вложение Image или заливка без медиа и без исходящего файла. */
fun Message.hasPhotos(ctx: BubbleContext): Boolean = when {
    deleted -> false
    attachments.any { it.kind == AttachmentKind.Image } -> true
    else -> ctx.uploads[clientMsgId].let { upl -> upl != null && upl.media == null && upl.outgoing == null }
}
