/*
 * Draws a floating bar for the voice message that is playing in the chat, and shows it only while
 * the shared audio object from LocalChatAudio has a current item. VoiceBar animates the bar in and
 * out, and on a tap it scrolls the list to the bubble that holds that item. VoiceBarContent shows
 * a pause button, a title line, a detail line, a stop button and a progress strip. The buttons
 * call pauseOrResume and stop on that same audio object, so playback state lives there and not in
 * this file.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_pause
import cyrorio.shared.generated.resources.chat_play
import cyrorio.shared.generated.resources.chat_voice_bar
import cyrorio.shared.generated.resources.chat_voice_bar_show
import cyrorio.shared.generated.resources.chat_voice_bar_stop
import cyrorio.shared.generated.resources.chat_you
import cyrorio.shared.generated.resources.events_deleted_user
import ru.cyrorio.app.core.designsystem.ChatIcons
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Divisor of the viewport height used as the scroll offset, which puts the bubble's top about a
 * third of the way down the list: a 900 px viewport gives an offset of -300.
 */
private const val SHOW_AT = 3

/** Имя автора голосового для плашки. */
@Composable
internal fun voiceAuthor(message: Message, mine: Boolean): String {
    val author = message.author
    // The "mine" check comes first, so it applies even when the author is null. A missing author
    // gives an empty string, not a placeholder.
    return when {
        mine -> stringResource(Res.string.chat_you)
        author == null -> ""
        author.deleted -> stringResource(Res.string.events_deleted_user)
        else -> author.shownName
    }
}

/**
 * Плашка воспроизведения голосового: видна, пока что-то играет.
 *
 * Нажатие на плашку прокручивает ленту к пузырю с играющим голосовым так,
 * чтобы он оказался на трети высоты ленты от верха.
 */
@Composable
internal fun VoiceBar(rows: List<ChatRow>, listState: LazyListState, shift: Int) {
    // Without an audio object in the composition, no bar is composed at all.
    val audio = LocalChatAudio.current ?: return
    // This value is read once per composition, and the click lambda below uses the value from that
    // moment.
    val current = audio.current
    val scope = rememberCoroutineScope()
    AnimatedVisibility(
        visible = current != null,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut(),
    ) {
        VoiceBarContent(audio) {
            // Gives -1 when no row holds the playing message, for example when it is not among the
            // rows, and then the tap does nothing.
            val index = rows.indexOfFirst { current != null && it is ChatRow.Bubble && it.holds(current) }
            if (index >= 0) {
                scope.launch {
                    // The viewport size is read when the tap happens, so it reflects the list's
                    // current layout.
                    val layout = listState.layoutInfo
                    val viewport = layout.viewportEndOffset - layout.viewportStartOffset
                    // The shift value is added to turn a row index into a list item index. The
                    // negative offset leaves space above the item: row 4 with a shift of 1 and a
                    // 600 px viewport scrolls to item 5, 200 px below the top.
                    listState.animateScrollToItem(index + shift, -viewport / SHOW_AT)
                }
            }
        }
    }
}

/**
 * Относится ли пузырь к голосовому с этим id: само сообщение или одно из его вложений.
 */
private fun ChatRow.Bubble.holds(id: String): Boolean =
    message.key == id || message.attachments.any { it.id == id }

/**
 * The elapsed time is total times progress: 90000 ms at 0.5 gives 45000 ms. When the duration is
 * unknown the time is null, and the detail line leaves it out.
 */
@Composable
private fun VoiceBarContent(audio: ChatAudio, onShow: () -> Unit) {
    val colors = CyrorioTheme.colors
    val shape = CyrorioTheme.shapes.lg
    val show = stringResource(Res.string.chat_voice_bar_show)
    // Прошло / всего, если длительность известна.
    val time = audio.durationMs?.let { total ->
        val at = (total * audio.progress).toInt()
        "${durationText(at)} / ${durationText(total)}"
    }
    val label = stringResource(Res.string.chat_voice_bar)
    // Shadow comes before clip, so the shadow is drawn outside the rounded shape. Clip comes
    // before background and clickable, so the fill and the press ripple stay inside it.
    Box(
        Modifier
            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2)
            .fillMaxWidth()
            .shadow(6.dp, shape)
            .clip(shape)
            .background(colors.bgRaised)
            // Нажатие возвращает ленту к пузырю с голосовым.
            .clickable(role = Role.Button, onClick = onShow)
            .semantics { contentDescription = show },
    ) {
        // The Box stacks its children in order, so the progress strip declared after this row is
        // drawn over its bottom edge. Its width fraction is clamped to 0..1.
        Row(
            Modifier
                .heightIn(min = CyrorioTheme.sizes.row)
                .padding(start = CyrorioTheme.spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PauseButton(audio)
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // A blank name falls back to the bar label, so the title line is never empty.
                Text(
                    audio.who.ifBlank { label },
                    color = colors.ink,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Подпись плашки здесь только если сверху имя, иначе она уже там.
                // Время - если известна длительность.
                val detail = listOfNotNull(if (audio.who.isBlank()) null else label, time)
                // With a name and a known duration, the line reads "label · time". With a blank
                // name and no duration the list is empty and the line shows nothing.
                Text(
                    detail.joinToString(" · "),
                    color = colors.inkMuted,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            StopButton(audio)
        }
        // Полоска прогресса воспроизведения у нижней кромки плашки.
        Box(
            Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(audio.progress.coerceIn(0f, 1f))
                .height(2.dp)
                .background(colors.accent),
        )
    }
}

/** Кнопка "стоп": останавливает воспроизведение. */
@Composable
private fun StopButton(audio: ChatAudio) {
    val stop = stringResource(Res.string.chat_voice_bar_stop)
    Box(
        Modifier
            .size(CyrorioTheme.sizes.tap)
            .clickable(role = Role.Button, onClick = audio::stop)
            .semantics { contentDescription = stop },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no content description because the surrounding Box already carries the stop
        // description.
        Icon(
            ChatIcons.close,
            null,
            Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = CyrorioTheme.colors.inkMuted,
        )
    }
}

/** Пауза/продолжение воспроизведения. */
@Composable
private fun PauseButton(audio: ChatAudio) {
    val colors = CyrorioTheme.colors
    // Описание для озвучки: действие, которое выполнит нажатие.
    val label = if (audio.paused) stringResource(Res.string.chat_play)
    else stringResource(Res.string.chat_pause)
    // The chip-sized accent circle shows the action the next tap will perform, in both its icon
    // and its spoken label.
    Box(
        Modifier
            .size(CyrorioTheme.sizes.chip)
            .clip(CircleShape)
            .background(colors.accent)
            .clickable(role = Role.Button, onClick = audio::pauseOrResume)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The icon follows the same paused flag as the label above, so the picture and the spoken
        // action always agree.
        Icon(
            if (audio.paused) ChatIcons.play else ChatIcons.pause,
            null,
            Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = colors.onAccent,
        )
    }
}
