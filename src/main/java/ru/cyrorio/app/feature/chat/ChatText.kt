/*
 * Renders the text parts of a chat bubble: message text with tappable links and mentions, a time
 * and send-status line, a layout that places that line in the bubble, and reaction chips below it.
 * MessageText publishes how far its last line reaches through the LastLineRight alignment line,
 * and TextWithMeta reads that value to decide whether the meta fits on the same row or must drop
 * below. Reactions and the "+N" overflow chip are both drawn through ChipBox, so they share the
 * same look, click handling and semantics.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.VerticalAlignmentLine
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.datetime.TimeZone
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_edited
import cyrorio.shared.generated.resources.chat_react_mine
import cyrorio.shared.generated.resources.chat_react_more
import cyrorio.shared.generated.resources.chat_status_read
import cyrorio.shared.generated.resources.chat_status_sending
import cyrorio.shared.generated.resources.chat_status_sent
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import kotlin.math.ceil
import kotlin.math.max

/** Сколько реакций держим в чипах, остальные под «ещё N». */
private const val MAX_SHOWN = 6

/** Масштаб чипа при появлении своей реакции: старт и пик анимации. */
private const val POP_FROM = 0.6f
private const val POP_PEAK = 1.12f

/** Ссылки со схемой http(s) или начинающиеся с www. */
private val URL = Regex("(https?://|www\\.)\\S+")

/** Правый край последней строки текста, в пикселях; при слиянии берётся больший. */
internal val LastLineRight = VerticalAlignmentLine { a, b -> maxOf(a, b) }

/**
 * Подчёркивает ссылки в тексте. С [onMention] кликабельными становятся и
 * @-упоминания, если они не начинаются внутри ссылки.
 */
@Composable
internal fun linkified(
    text: String,
    linkInk: Color,
    onMention: ((String) -> Unit)? = null,
): AnnotatedString {
    // Because the lambda is read through this state, the cached string can stay keyed only on
    // whether a mention callback exists, and clicks still reach the newest callback.
    val tap = rememberUpdatedState(onMention)
    return remember(text, linkInk, onMention != null) {
        buildAnnotatedString {
            var last = 0
            for (match in URL.findAll(text)) {
                val url = match.value.trimEnd('.', ',', ')', '!', '?', ':', ';', '»')
                // Each source character is appended exactly once and in order, so builder offsets
                // match offsets in text. The mention ranges below depend on this.
                append(text.substring(last, match.range.first))
                val href = if (url.startsWith("www.")) "https://$url" else url
                withLink(
                    LinkAnnotation.Url(
                        href,
                        TextLinkStyles(SpanStyle(linkInk, textDecoration = TextDecoration.Underline)),
                    ),
                ) { append(url) }
                // This moves past the trimmed link only, not the full match, so the trimmed
                // punctuation goes out with the next plain segment.
                last = match.range.first + url.length
            }
            append(text.substring(last))
            if (onMention != null) {
                // These are the untrimmed match ranges. A mention whose first character falls
                // anywhere inside a matched URL, including trimmed punctuation, is skipped.
                val urlRanges = URL.findAll(text).map { it.range }.toList()
                val styles = TextLinkStyles(
                    SpanStyle(linkInk, fontWeight = FontWeight.SemiBold, textDecoration = TextDecoration.Underline),
                )
                val mentions = mentionRanges(text).filter { hit ->
                    urlRanges.none { it.first <= hit.first && hit.first <= it.last }
                }
                for (range in mentions) {
                    // This drops the range's first character, so the callback and tag get the name
                    // without that leading character.
                    val name = text.substring(range.first + 1, range.last + 1)
                    val link = LinkAnnotation.Clickable(
                        tag = "@$name",
                        styles = styles,
                    ) { tap.value?.invoke(name) }
                    addLink(link, range.first, range.last + 1)
                }
            }
        }
    }
}

/** Текст пузыря; отдаёт [LastLineRight] по последнему результату раскладки. */
@Composable
internal fun MessageText(
    text: AnnotatedString,
    ink: Color,
    service: Boolean,
    maxLines: Int,
    onLayout: (TextLayoutResult) -> Unit,
) {
    // Последний результат раскладки: из него модификатор берёт правый край последней строки.
    val shown = remember { arrayOfNulls<TextLayoutResult>(1) }
    // The result is stored in a plain array rather than Compose state, so writing it during layout
    // does not trigger recomposition.
    Text(
        text = text,
        modifier = Modifier.layout { wrapped, bounds ->
            val placeable = wrapped.measure(bounds)
            // This reports the right edge of the last laid-out line, rounded up. With maxLines and
            // ellipsis, that is the last visible line. Until a layout result has been stored, it
            // falls back to the full text width.
            val line = shown[0]?.let { result ->
                ceil(result.getLineRight(result.lineCount - 1)).toInt()
            } ?: placeable.width
            layout(placeable.width, placeable.height, mapOf(LastLineRight to line)) { placeable.place(0, 0) }
        },
        color = ink,
        fontSize = 17.sp,
        fontWeight = if (service) FontWeight.SemiBold else null,
        lineHeight = 22.sp,
        onTextLayout = {
            shown[0] = it
            onLayout(it)
        },
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Shows an optional edited label and the creation time on one row. For the user's own messages
 * that are not deleted, it adds a status icon.
 */
@Composable
internal fun MessageMeta(
    message: Message,
    mine: Boolean,
    zone: TimeZone,
    ink: Color,
    /** Прочитано ли сообщение — две галочки, только для своих. */
    read: Boolean = false,
) {
    // A deleted message never shows the edited label, even if it has an edit time.
    val edited = if (message.editedAt != null && !message.deleted) "${stringResource(Res.string.chat_edited)} · " else ""
    // The read check must come before the plain Sent case, or read messages would show a single
    // check. Any other status gets no icon.
    val status = when {
        !mine || message.deleted -> null
        message.status == SendStatus.Sending -> CyrorioIcons.clock to Res.string.chat_status_sending
        message.status == SendStatus.Sent && read -> CyrorioIcons.doubleCheck to Res.string.chat_status_read
        message.status == SendStatus.Sent -> CyrorioIcons.check to Res.string.chat_status_sent
        else -> null
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        Text(
            text = edited + clockText(message.createdAt, zone),
            color = ink,
            fontSize = 12.sp,
            lineHeight = 15.sp,
            maxLines = 1,
        )
        status?.let { (icon, label) ->
            Icon(
                icon = icon,
                contentDescription = stringResource(label),
                modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
                tint = ink,
            )
        }
    }
}

/**
 * Ставит [meta] справа от последней строки [text], если хватает ширины,
 * иначе — под текстом у правого края.
 */
@Composable
internal fun TextWithMeta(
    modifier: Modifier,
    meta: @Composable () -> Unit,
    text: @Composable () -> Unit,
) = Layout(content = { text(); meta() }, modifier = modifier) { measurables, constraints ->
    val slate = constraints.copy(minWidth = 0, minHeight = 0)
    // The minimum size is removed so the text can wrap to its natural width instead of being
    // stretched.
    val text = measurables[0].measure(slate)
    // The meta is measured with no limits, so it keeps its single-line width.
    val meta = measurables[1].measure(Constraints())
    val gap = 10.dp.roundToPx()
    // The alignment line is missing, or zero, when the text child does not provide it. Then the
    // whole text width counts as the end of the last line.
    val inkTail = text[LastLineRight].takeIf { it > 0 } ?: text.width
    val pair = inkTail + gap
    // Example at density 1: with maxWidth 300, inkTail 120 and gap 10, a 50 px meta fits (180 ≤
    // 300) and shares the last line. With inkTail 260, the total is 320, so the meta moves below.
    val beside = pair + meta.width <= slate.maxWidth
    val width = if (beside) max(text.width, pair + meta.width) else max(text.width, meta.width)
    val height = if (beside) text.height else text.height + meta.height
    // The width is raised to the incoming minimum, then capped at the maximum.
    val size = max(width, constraints.minWidth).coerceAtMost(slate.maxWidth)
    layout(size, height) {
        text.place(0, 0)
        // The meta is pinned to the bottom-right corner and pushed 2 dp lower.
        meta.place(size - meta.width, height - meta.height + 2.dp.roundToPx())
    }
}

/** Реакции под пузырём; сверх [MAX_SHOWN] свёрнуты в чип «+N». */
@Composable
internal fun Reactions(message: Message, mine: Boolean, onToggle: (String) -> Unit) {
    // The expanded state resets when the message key changes. Nothing in this code collapses it
    // again.
    var expanded by remember(message.key) { mutableStateOf(false) }
    // Example: with 9 reactions, 6 chips show and the last chip reads "+3".
    val shown = if (expanded) message.reactions else message.reactions.take(MAX_SHOWN)
    val hidden = message.reactions.size - shown.size
    FlowRow(
        modifier = Modifier.padding(top = 3.dp).animateContentSize(),
        horizontalArrangement = Arrangement.spacedBy(0.dp, if (mine) Alignment.End else Alignment.Start),
    ) {
        // ключ — эмодзи, не индекс
        for (reaction in shown) key(reaction.emoji) { ReactionChip(reaction) { onToggle(reaction.emoji) } }
        // Tapping this chip only expands the list. After that, shown is the full list and hidden
        // is 0, so the chip disappears.
        if (hidden > 0) {
            val label = stringResource(Res.string.chat_react_more, "+$hidden")
            ChipBox(selected = false, label = label, onClick = { expanded = true }) {
                Text("+$hidden", color = CyrorioTheme.colors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** Чип одной реакции: эмодзи и счётчик. */
@Composable
private fun ReactionChip(reaction: Reaction, onClick: () -> Unit) {
    // The same count string is used for the visible text and the spoken description.
    val count = reactionCount(reaction.count)
    val describe = if (reaction.mine) {
        stringResource(Res.string.chat_react_mine, reaction.emoji, count)
    } else {
        "${reaction.emoji} $count"
    }
    val pop = remember { Animatable(1f) }
    // This marks the first effect run so that existing reactions do not pop when they first
    // appear.
    var first by remember { mutableStateOf(true) }
    LaunchedEffect(reaction.mine) {
        // Первый запуск — исходное состояние, без анимации.
        if (first) { first = false; return@LaunchedEffect }
        // The chip animates only when mine changes from false to true. Removing the user's
        // reaction does not animate.
        if (!reaction.mine) return@LaunchedEffect
        // It jumps to 0.6 and settles at 1 over ChatMotion.REACTION_MS, passing through 1.12 at
        // 250 ms.
        pop.snapTo(POP_FROM)
        pop.animateTo(
            1f,
            keyframes {
                durationMillis = ChatMotion.REACTION_MS
                POP_PEAK at 250
            },
        )
    }
    // The scale applies to the whole chip, including its outer padding.
    ChipBox(reaction.mine, describe, Modifier.scale(pop.value), onClick) {
        Text(reaction.emoji, fontSize = 15.sp)
        Box(Modifier.width(4.dp))
        Text(count, color = CyrorioTheme.colors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Общий чип для реакций и «+N». */
@Composable
private fun ChipBox(
    selected: Boolean,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The pill shape is used for both the clip and the border, so they line up.
    val colors = CyrorioTheme.colors
    val shape = CyrorioTheme.shapes.pill
    val press = remember { MutableInteractionSource() }
    // The padding comes after clickable, so the spacing around the pill is also tappable. The
    // press source passed to clickable is never read, and there is no ripple.
    Box(
        modifier
            .clickable(press, indication = null, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label; this.selected = selected }
            .padding(horizontal = 2.dp, vertical = CyrorioTheme.spacing.s2),
    ) {
        // Selected chips get an accent tint and a thicker accent border. Other chips use the
        // raised background with a separator border.
        Row(
            Modifier
                .heightIn(min = 28.dp)
                .clip(shape)
                .background(if (selected) compositeOverRaised(colors.accent.copy(alpha = 0.18f)) else colors.bgRaised)
                .border(if (selected) 1.5.dp else 1.dp, if (selected) colors.accent else colors.separator, shape)
                .padding(horizontal = CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

/**
 * Blends the given color over the raised background, so the selected chip's translucent accent
 * looks the same whatever is behind the chip.
 */
@Composable
private fun compositeOverRaised(color: Color): Color = color.compositeOver(CyrorioTheme.colors.bgRaised)
