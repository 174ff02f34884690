/*
 * Composable pieces for a bill-split screen: a rounded card container, name and avatar lookups by
 * member id, a summary card with totals and a confirmation progress bar, a transfer status badge
 * and an overlapping avatar row. nameOf, SplitAvatar and AvatarRow resolve member ids through
 * split.person and split.people, and AvatarRow reuses SplitAvatar for each id. SummaryCard wraps
 * its content in SplitCard and draws the private Progress bar and counter only when the split has
 * transfers.
 */
package ru.cyrorio.app.feature.split

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_deleted_user
import cyrorio.shared.generated.resources.split_all_confirmed
import cyrorio.shared.generated.resources.split_confirmed
import cyrorio.shared.generated.resources.split_share_of
import cyrorio.shared.generated.resources.split_status_pending
import cyrorio.shared.generated.resources.split_status_received
import cyrorio.shared.generated.resources.split_status_sent
import cyrorio.shared.generated.resources.split_total
import cyrorio.shared.generated.resources.split_you
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.avatar

/**
 * Clipping comes before background, so the raised background takes the rounded large shape. The
 * caller's content is placed straight into a full-width Column.
 */
@Composable
fun SplitCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    Column(
        modifier.fillMaxWidth().clip(CyrorioTheme.shapes.lg).background(CyrorioTheme.colors.bgRaised),
        content = { content() },
    )

@Composable
fun nameOf(split: Split, id: String, me: String?): String {
    // The current user gets the localized "you" label. A null me never equals the non-null id, so
    // it falls through to the member lookup.
    if (id == me) return stringResource(Res.string.split_you)
    // An id with no matching member yields an empty string instead of failing.
    val member = split.person(id)?.person ?: return ""
    // Deleted members show a placeholder label in place of their stored name.
    return if (member.deleted) stringResource(Res.string.events_deleted_user) else member.name
}

@Composable
fun SplitAvatar(split: Split, id: String, size: Dp) {
    // indexOfFirst returns -1 for an unknown id, and coerceAtLeast(0) clamps it, so an unknown id
    // is passed the same index as the first member.
    val index = split.people.indexOfFirst { it.id == id }.coerceAtLeast(0)
    val person = split.person(id)?.person
    // When the member or its avatar is missing, a fixed fallback AvatarData is used, so Avatar
    // always receives a value.
    val data = person?.avatar() ?: AvatarData("", null, true)
    Avatar(data, size, index)
}

/** Сумма, её доля и прогресс подтверждений. */
@Composable
fun SummaryCard(split: Split) {
    val c = CyrorioTheme.colors
    SplitCard {
        Column(Modifier.padding(CyrorioTheme.spacing.s4), verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
            Row(verticalAlignment = Alignment.Bottom) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(Res.string.split_total), color = c.inkMuted, style = CyrorioTheme.typography.footnote)
                    Text(
                        rubles(split.total),
                        color = c.ink,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 36.sp,
                    )
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        stringResource(Res.string.split_share_of, split.sharers),
                        color = c.inkMuted,
                        style = CyrorioTheme.typography.footnote,
                    )
                    Text(
                        rubles(split.share),
                        color = c.ink,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 26.sp,
                    )
                }
            }
            // This guard avoids dividing by zero: with no transfers, neither the bar nor the
            // counter is drawn.
            if (split.transfers.isNotEmpty()) {
                // For example, 2 confirmed out of 4 transfers gives 0.5, which fills half the bar.
                Progress(split.confirmed / split.transfers.size.toFloat())
                // A settled split shows the "all confirmed" text. Otherwise the counter shows the
                // confirmed count out of the transfer total.
                Text(
                    if (split.settled) stringResource(Res.string.split_all_confirmed)
                    else stringResource(Res.string.split_confirmed, split.confirmed, split.transfers.size),
                    color = c.inkMuted,
                    style = CyrorioTheme.typography.footnote,
                )
            }
        }
    }
}

@Composable
private fun Progress(fraction: Float) {
    val c = CyrorioTheme.colors
    Box(Modifier.fillMaxWidth().height(6.dp).clip(CircleShape).background(c.bgFill)) {
        // At zero, no inner box is drawn and only the bgFill track shows.
        if (fraction > 0f) {
            // The inner bar takes the given fraction of the track's width, at the same height and
            // with the same rounded ends.
            Box(Modifier.fillMaxWidth(fraction).height(6.dp).clip(CircleShape).background(c.go))
        }
    }
}

@Composable
fun StatusBadge(status: TransferStatus) {
    val tone = CyrorioTheme.colors.notice
    // Only Sent and Received have their own label and tone. Every other status falls back to the
    // pending wording in the neutral tone.
    val (label, hue) = when (status) {
        TransferStatus.Sent -> stringResource(Res.string.split_status_sent) to tone.info
        TransferStatus.Received -> stringResource(Res.string.split_status_received) to tone.success
        else -> stringResource(Res.string.split_status_pending) to tone.neutral
    }
    Row(
        Modifier.clip(CircleShape).background(hue.bg).padding(horizontal = CyrorioTheme.spacing.s2, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The box has no content, so its size comes only from the 3dp padding on each side, which
        // makes a 6dp dot.
        Box(Modifier.clip(CircleShape).background(hue.dot).padding(3.dp))
        Text(
            label,
            color = hue.ink,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CyrorioTheme.typography.caption.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/** Аватары участников в ряд, с наложением друг на друга. */
@Composable
fun AvatarRow(split: Split, ids: List<String>, size: Dp = 24.dp) {
    // Negative spacing pulls each avatar PAIR_OVERLAP over the previous one, and later avatars are
    // drawn on top.
    Row(horizontalArrangement = Arrangement.spacedBy(-PAIR_OVERLAP), verticalAlignment = Alignment.Top) {
        for (id in ids) SplitAvatar(split, id, size)
    }
}

/**
 * This is the overlap between neighbouring avatars; AvatarRow uses it negated as the spacing.
 */
private val PAIR_OVERLAP = 6.dp
