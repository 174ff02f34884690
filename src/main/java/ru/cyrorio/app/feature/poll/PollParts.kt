package ru.cyrorio.app.feature.poll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_option_votes
import cyrorio.shared.generated.resources.poll_results_link
import cyrorio.shared.generated.resources.poll_results_link_label
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import kotlin.ranges.coerceIn

/** Opacity of the share bar fill. */
private const val BAR_ALPHA = 0.28f

/**
 * The votes-cast count followed by an accented link to the poll's results. The whole text is
 * announced with a single content description.
 */
@Composable
fun ResultsLink(
    votes: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CyrorioTheme.colors
    // This label replaces the visible text for accessibility, so the "·" separator is never read
    // aloud.
    val a11yLabel = stringResource(Res.string.poll_results_link_label, votes)
    val text = buildAnnotatedString {
        append("$votes · ")
        withStyle(SpanStyle(color = colors.accentInk, fontWeight = FontWeight.SemiBold)) {
            append(stringResource(Res.string.poll_results_link))
        }
    }
    // The clip comes before clickable so the ripple keeps the rounded corners. The 32dp minimum
    // height keeps the tap area usable when the footnote text is short.
    Text(
        text,
        modifier = modifier
            .clip(CyrorioTheme.shapes.sm)
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = 32.dp)
            .padding(vertical = CyrorioTheme.spacing.s2)
            .semantics { contentDescription = a11yLabel },
        style = CyrorioTheme.typography.footnote,
        color = colors.inkMuted,
    )
}

/**
 * One poll option row: a share bar behind the option's check mark, label and vote count.
 * Without [onRemove] the row is a toggle driven by [onToggle]; with it, a tap calls [onToggle]
 * and a long press calls [onRemove]. [share] is the option's fraction of the total (clamped to
 * 0..1), [chosen] adds the accent border.
 */
@Composable
fun PollOptionRow(
    option: PollChoice,
    label: String,
    share: Float,
    chosen: Boolean,
    enabled: Boolean,
    multiple: Boolean = false,
    onRemove: (() -> Unit)? = null,
    onToggle: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    val a11yLabel = stringResource(Res.string.poll_option_votes, label, option.votes)
    // Clipping comes before background so the fill and the pressed ripple follow the rounded
    // shape. The border uses the same shape so it lines up.
    val rowModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = CyrorioTheme.sizes.control)
        .clip(CyrorioTheme.shapes.md)
        .background(colors.bgFill)
        .then(if (chosen) Modifier.border(2.dp, colors.accent, CyrorioTheme.shapes.md) else Modifier)
        .then(
            if (onRemove == null) {
                // The new value from toggleable is dropped. onToggle decides the result, and the
                // row shows option.mine, not chosen, until the caller updates the option.
                Modifier.toggleable(value = option.mine, enabled = enabled, role = Role.Checkbox, onValueChange = { onToggle() })
            } else {
                // combinedClickable sets no checked state, so toggleableState is added by hand to
                // keep the Checkbox role reporting whether option.mine is set.
                Modifier
                    .combinedClickable(
                        enabled = enabled,
                        role = Role.Checkbox,
                        onLongClick = onRemove,
                        onClick = onToggle,
                    )
                    .semantics { toggleableState = ToggleableState(option.mine) }
            },
        )
        // The row is announced as one node: option label and vote count in the description,
        // the children's semantics are cleared below.
        .semantics { contentDescription = a11yLabel }
    Box(rowModifier) {
        // Share bar behind the content, sized to the whole row.
        Box(Modifier.matchParentSize()) {
            Box(
                Modifier
                    .fillMaxWidth(share.coerceIn(0f, 1f))
                    .fillMaxHeight()
                    .background(colors.accent.copy(alpha = BAR_ALPHA)),
            )
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3)
                .clearAndSetSemantics {},
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The mark follows option.mine, while the accent border follows chosen. The two can
            // differ.
            PollCheck(on = option.mine, multiple = multiple)
            Text(
                label,
                modifier = Modifier.weight(1f),
                style = CyrorioTheme.typography.body,
                color = colors.ink,
            )
            Text(option.votes.toString(), style = CyrorioTheme.typography.headline, color = colors.ink)
        }
    }
}

/** The leading choice mark: a circle for single choice, a rounded square for multiple. */
@Composable
fun PollCheck(on: Boolean, multiple: Boolean) {
    val colors = CyrorioTheme.colors
    // The same shape is used for the clip and the outline, so the border follows the clipped
    // corners.
    val shape = if (multiple) RoundedCornerShape(7.dp) else CircleShape
    Box(
        Modifier
            .size(24.dp)
            .clip(shape)
            .then(
                if (on) {
                    Modifier.background(colors.accent)
                } else {
                    Modifier.border(2.dp, colors.lineStrong, shape)
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (on) {
            // The icon has no description of its own. The row's single description already
            // announces the state.
            Icon(
                CyrorioIcons.check,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
                tint = colors.onAccent,
            )
        }
    }
}
