/*
 * Two stateless composables draw full-screen placeholders for a chat. ChatEmpty shows a group with
 * no messages: an optional tilted event cover, a title and three suggestion chips. ChatGoneState
 * shows a channel that no longer exists: an icon tile, a heading, an explanation chosen by the
 * ChatGone value, and a button back to the chat list. Both take colors, spacing and shapes from
 * CyrorioTheme and leave every reaction to the caller's lambdas. The private constants at the end
 * size the cover.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_empty_chip_grill
import cyrorio.shared.generated.resources.chat_empty_chip_when
import cyrorio.shared.generated.resources.chat_empty_chip_who
import cyrorio.shared.generated.resources.chat_empty_title
import cyrorio.shared.generated.resources.chat_gone_deleted
import cyrorio.shared.generated.resources.chat_gone_removed
import cyrorio.shared.generated.resources.chat_gone_title
import cyrorio.shared.generated.resources.chat_to_chats

import ru.cyrorio.app.core.designsystem.EventCover
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Пустое состояние группы: обложка плана + 3 чипа-предложения. */
@Composable
fun ChatEmpty(header: ChatHeader?, onChip: (String) -> Unit) {
    val c = CyrorioTheme.colors
    // Each chip's resolved string is both its label and the value passed to onChip, so the caller
    // receives the localized text rather than a resource key.
    val chips =
        listOf(
            stringResource(Res.string.chat_empty_chip_grill),
            stringResource(Res.string.chat_empty_chip_who),
            stringResource(Res.string.chat_empty_chip_when),
        )
    // The vertical scroll keeps content reachable on short screens, while spacedBy with
    // CenterVertically centers the group when it fits.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(horizontal = CyrorioTheme.spacing.s6, vertical = CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null header the cover is skipped and only the title and chips are shown.
        if (header != null) {
            EventCover(
                look = header.cover,
                title = header.title,
                modifier =
                    Modifier.widthIn(max = 260.dp / COVER_FRACTION).fillMaxWidth(COVER_FRACTION)
                        .aspectRatio(COVER_RATIO).rotate(COVER_TILT)
                        .shadow(elevation = 12.dp, shape = CyrorioTheme.shapes.lg),
            )
        }
        Text(
            stringResource(Res.string.chat_empty_title),
            modifier = Modifier.widthIn(max = 300.dp).padding(top = CyrorioTheme.spacing.s2),
            color = c.ink,
            fontSize = 19.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 25.sp,
        )
        // Chips wrap onto new lines inside a 320dp limit, centered, with s2 gaps both ways.
        FlowRow(
            modifier = Modifier.widthIn(max = 320.dp),
            horizontalArrangement =
                Arrangement.spacedBy(CyrorioTheme.spacing.s2, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) { chips.forEach { chip -> EmptyChip(chip) { onChip(chip) } } }
    }
}

/**
 * Modifier order matters: clip precedes background so the fill follows the pill shape, clickable
 * follows the border so the ripple stays clipped, and padding comes last so the whole padded pill
 * is the touch area; heightIn keeps it at least 40dp tall.
 */
@Composable
private fun EmptyChip(text: String, onClick: () -> Unit) {
    val c = CyrorioTheme.colors
    Text(
        text,
        modifier =
            Modifier.heightIn(min = 40.dp).clip(CyrorioTheme.shapes.pill).background(c.bgRaised)
                .border(1.dp, c.separator, CyrorioTheme.shapes.pill)
                .clickable(role = Role.Button, onClick = onClick)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        color = c.ink,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
    )
}

/** Канала больше нет: удалён/исключён. Кнопка — «к списку чатов». */
@Composable
fun ChatGoneState(gone: ChatGone, onToChats: () -> Unit) {
    val c = CyrorioTheme.colors
    Column(
        Modifier.fillMaxSize()
            .padding(start = CyrorioTheme.spacing.s8, end = CyrorioTheme.spacing.s8, bottom = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An 88dp rounded tile holds a 40dp icon; the null content description leaves the icon
        // decorative, so the heading carries the meaning.
        Box(
            Modifier.size(88.dp).clip(CyrorioTheme.shapes.xl).background(c.bgFill),
            contentAlignment = Alignment.Center,
        ) {
            Icon(CyrorioIcons.chatOff, null, modifier = Modifier.size(40.dp), tint = c.inkMuted)
        }
        Text(
            stringResource(Res.string.chat_gone_title),
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s4).semantics { heading() },
            color = c.ink,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 28.sp,
        )
        // Only ChatGone.Removed selects the removed text; any other value falls through to the
        // deleted text.
        Text(
            stringResource(
                if (gone == ChatGone.Removed) Res.string.chat_gone_removed else Res.string.chat_gone_deleted,
            ),
            modifier = Modifier.widthIn(max = 300.dp).padding(top = CyrorioTheme.spacing.s2),
            color = c.inkMuted,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )
        // Inside the padded column, fillMaxWidth spans the width minus s8 on each side.
        CyrorioButton(
            text = stringResource(Res.string.chat_to_chats),
            onClick = onToChats,
            modifier = Modifier.fillMaxWidth().padding(top = CyrorioTheme.spacing.s6),
        )
    }
}

/**
 * Share of the available width the cover takes; it also divides the 260dp cap so the final width
 * tops out at 260dp.
 */
private const val COVER_FRACTION = 0.7f

/**
 * Width-to-height ratio for the cover, so height is width / 1.6.
 */
private const val COVER_RATIO = 1.6f

/**
 * Rotation in degrees; the negative value turns the cover counterclockwise.
 */
private const val COVER_TILT = -3f
