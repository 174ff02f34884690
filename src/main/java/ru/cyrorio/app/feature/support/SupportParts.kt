/*
 * Shared Compose pieces for the support screens: a ticket status pill, screenshot thumbnails and
 * an add-screenshot tile. StatusPill maps each status to a string resource and a colour pair, then
 * hands both to the events feature's Pill. ShotThumb prefers in-memory JPEG bytes, which it
 * decodes once and caches. If the bytes are missing or fail to decode, it loads the url through
 * Coil instead. Both tile composables size themselves from SHOT_RATIO, so thumbnails and the add
 * tile keep the same proportions.
 */
package ru.cyrorio.app.feature.support

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.support_shot_add
import cyrorio.shared.generated.resources.support_shot_remove
import cyrorio.shared.generated.resources.support_shots_count
import cyrorio.shared.generated.resources.ticket_status_answered
import cyrorio.shared.generated.resources.ticket_status_closed
import cyrorio.shared.generated.resources.ticket_status_in_progress
import cyrorio.shared.generated.resources.ticket_status_new
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.Pill
import ru.cyrorio.app.feature.events.PillData
import ru.cyrorio.app.feature.events.PillStyle

/**
 * A 76dp tile is 114dp tall, and a 52dp tile is 78dp tall.
 */
private const val SHOT_RATIO = 1.5f // height / width of screenshot tiles

/**
 * This is the add tile's fixed width; at SHOT_RATIO it gives a 76 by 114 dp tile.
 */
internal val SHOT_WIDE = 76.dp

internal val SHOT_SMALL = 52.dp

/** Icon for the ticket kind — flag for [TicketKind.Bug], sparkle for the rest. */
internal fun TicketKind.icon(): CyrorioIcon =
    if (this == TicketKind.Bug) CyrorioIcons.flag else CyrorioIcons.sparkle

/** Ticket status as a pill. Text comes from strings, not `.label()`. */
@Composable
internal fun StatusPill(status: TicketStatus) {
    val c = CyrorioTheme.colors
    val mutedPill = PillStyle(c.bgFill, c.inkMuted)
    // New and Closed share the same muted grey style, so on screen they differ only by their text.
    val (text, style) = when (status) {
        TicketStatus.Answered -> Res.string.ticket_status_answered to
            PillStyle(c.notice.success.bg, c.notice.success.ink)
        TicketStatus.InProgress -> Res.string.ticket_status_in_progress to
            PillStyle(c.notice.info.bg, c.notice.info.ink)
        TicketStatus.New -> Res.string.ticket_status_new to mutedPill
        TicketStatus.Closed -> Res.string.ticket_status_closed to mutedPill
    }
    Pill(PillData(stringResource(text), style))
}

/** Screenshot thumbnail with an optional remove cross. A decodable [jpeg] wins over [url]. */
@Composable
internal fun ShotThumb(
    width: Dp,
    jpeg: ByteArray? = null,
    url: String? = null,
    onRemove: (() -> Unit)? = null,
) {
    val c = CyrorioTheme.colors
    // decodeToImageBitmap is sync and expensive — remembered per array.
    val bmp = remember(jpeg) { jpeg?.let { runCatching { it.decodeToImageBitmap() }.getOrNull() } }
    // The outer Box is not clipped, so the remove cross can extend past the clipped image.
    Box(Modifier.size(width, width * SHOT_RATIO)) {
        val thumb = Modifier
            .size(width, width * SHOT_RATIO)
            .clip(CyrorioTheme.shapes.md)
            .background(c.bgFill)
        if (bmp != null) {
            Image(
                bitmap = bmp,
                contentDescription = null,
                modifier = thumb,
                contentScale = ContentScale.Crop,
            )
        } else {
            // This branch also runs when decoding failed; the clipped bgFill background of the
            // modifier remains under whatever Coil draws.
            AsyncImage(url, null, thumb, contentScale = ContentScale.Crop)
        }
        if (onRemove != null) {
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .offset(REMOVE_OUTSET, -REMOVE_OUTSET)
                    .size(24.dp)
                    .border(2.dp, c.bg, CircleShape)
                    .background(c.ink, CircleShape)
                    .clickable(
                        onClickLabel = stringResource(Res.string.support_shot_remove),
                        role = Role.Button,
                        onClick = { onRemove() },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(CyrorioIcons.close, stringResource(Res.string.support_shot_remove), Modifier.size(CyrorioTheme.sizes.iconSm), c.bg)
            }
        }
    }
}

/** Add-shot tile with a counter. The trim is a solid 1.5dp `lineStrong` border. */
@Composable
internal fun ShotAddTile(count: Int, onClick: () -> Unit) {
    val c = CyrorioTheme.colors
    // Clipping before clickable keeps the press ripple inside the rounded shape.
    Column(
        Modifier
            .size(SHOT_WIDE, SHOT_WIDE * SHOT_RATIO)
            .clip(CyrorioTheme.shapes.md)
            .border(1.5.dp, c.lineStrong, CyrorioTheme.shapes.md)
            .clickable(role = Role.Button, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(CyrorioIcons.gallery, stringResource(Res.string.support_shot_add), Modifier.size(CyrorioTheme.sizes.iconLg), c.accentInk)
        // The count is passed as a format argument to the counter string.
        Text(stringResource(Res.string.support_shots_count, count), color = c.accentInk, style = CyrorioTheme.typography.caption)
    }
}

/** How far the remove cross sticks out past the thumbnail corner. */
private val REMOVE_OUTSET = 6.dp
