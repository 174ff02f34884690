/*
 * Shows who is going to an invite, either as a single count line or as overlapping initial circles
 * followed by a sentence naming attendees. GoingRow chooses between the two layouts by whether the
 * going list is empty, and only the circle layout calls goingText. goingText names at most two
 * attendees and phrases the rest from goingCount. The circles and the sentence are offset by the
 * same 7dp step per index, so the two stay visually joined.
 */
package ru.cyrorio.app.feature.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.invite_going
import cyrorio.shared.generated.resources.invite_going_and
import cyrorio.shared.generated.resources.invite_going_many
import cyrorio.shared.generated.resources.invite_going_more
import cyrorio.shared.generated.resources.invite_going_one

import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.home.firstName

/**
 * Circle fills cycle by index modulo three, so the fourth avatar (i = 3) reuses the first colour.
 */
private val circleColors = listOf(CoverPalette.lime, CoverPalette.sky, CoverPalette.peach)
/**
 * Caps how many names the sentence spells out; the circle row still draws one circle per entry in
 * going.
 */
private const val NAMED = 2

/**
 * The "going" row — stacked avatar circles followed by a line naming who is going.
 */
@Composable
fun GoingRow(preview: InvitePreview) {
    val colors = CyrorioTheme.colors
    // participantCount serves both as the plural selector and as the number formatted into the
    // text.
    if (preview.going.isEmpty()) {
        // No named attendees — a count-only line, no circles.
        Text(
            pluralStringResource(Res.plurals.invite_going, preview.participantCount, preview.participantCount),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.subhead
        )
        return
    }
    Row(horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3), verticalAlignment = Alignment.CenterVertically) {
        // Clears the circles' semantics so screen readers skip the initials; the sentence carries
        // the names.
        Row(Modifier.clearAndSetSemantics {}) {
            preview.going.forEachIndexed { i, name ->
                Box(
                    Modifier
                        .offset(x = (-7 * i).dp)
                        .size(28.dp)
                        .border(2.dp, colors.bg, CircleShape)
                        .background(circleColors[i % circleColors.size], CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // If firstName yields an empty string, take(1) leaves the circle blank.
                    Text(firstName(name).take(1).uppercase(), fontSize = 12.sp, color = CoverPalette.navy, fontWeight = FontWeight.Bold)
                }
            }
        }
        // Offset does not shrink layout width, so this pulls the text left by the last circle's
        // shift, e.g. 3 circles give -14dp.
        Text(goingText(preview), Modifier.offset(x = (-7 * (preview.going.size - 1)).dp), color = colors.inkMuted, textAlign = TextAlign.Start, style = CyrorioTheme.typography.subhead)
    }
}

@Composable
private fun goingText(preview: InvitePreview): AnnotatedString {
    val ink = CyrorioTheme.colors.ink
    // Falls back to the whole entry when firstName returns empty.
    val names = preview.going.map { firstName(it).ifEmpty { it } }.take(NAMED)
    // Counts attendees beyond the shown names, floored at zero; goingCount 5 with two names gives
    // 3.
    val more = (preview.goingCount - names.size).coerceAtLeast(0)
    val and = stringResource(Res.string.invite_going_and)
    val one = stringResource(Res.string.invite_going_one)
    val both = stringResource(Res.string.invite_going_many)
    val others = stringResource(Res.string.invite_going_more, more)
    return buildAnnotatedString {
        val nameStyle = SpanStyle(color = ink, fontWeight = FontWeight.SemiBold)
        when {
            // Any remaining attendees win over the one- and two-name phrasings, joining the names
            // with commas.
            more > 0 -> {
                pushStyle(nameStyle); append(names.joinToString(", ")); pop(); append(" $others")
            }
            names.size == 1 -> {
                pushStyle(nameStyle); append(names[0]); pop(); append(" $one")
            }
            else -> {
                // Reached when there are exactly two names and no remainder.
                pushStyle(nameStyle); append(names[0]); pop(); append(" $and ")
                pushStyle(nameStyle); append(names[1]); pop(); append(" $both")
            }
        }
    }
}
