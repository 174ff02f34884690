/*
 * Shows a floating card of mention suggestions drawn above its own layout slot. MentionPicker asks
 * mentionCandidates for a number of matches that depends on screen height, and emits no UI when
 * none come back. Otherwise it renders each match as a MentionRow inside a raised, bordered card.
 * Tapping a row hands that person to onPick, and the first row is always drawn highlighted.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.isCompactHeight

/**
 * These are the caps passed to mentionCandidates: LIMIT in normal layouts, and COMPACT_LIMIT when
 * isCompactHeight() is true, so a short screen gets one row fewer.
 */
private const val LIMIT = 5
private const val COMPACT_LIMIT = 4

/**
 * Floating mention autocomplete card. Tapping a candidate calls [onPick].
 * Renders nothing when there are no matching candidates.
 */
@Composable
fun MentionPicker(people: List<MentionPerson>, query: String, onPick: (MentionPerson) -> Unit) {
    val candidates = mentionCandidates(people, query, if (isCompactHeight()) COMPACT_LIMIT else LIMIT)
    if (candidates.isEmpty()) return
    val colors = CyrorioTheme.colors
    // Anchor the card's bottom at the top of this slot: measure the card normally,
    // report zero height and place it at -height.
    val hang = Modifier.fillMaxWidth().layout { m, cs ->
        val p = m.measure(cs)
        // For example, a card measured 200 px tall reports a height of 0 and is placed at y =
        // -200. It then sits wholly above the slot and does not push sibling content down.
        layout(p.width, 0) { p.place(0, -p.height) }
    }
    Column(
        modifier = hang
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s1)
            .shadow(CyrorioTheme.spacing.s2, CyrorioTheme.shapes.lg)
            .clip(CyrorioTheme.shapes.lg)
            .background(colors.bgRaised)
            .border(0.5.dp, colors.separator, CyrorioTheme.shapes.lg)
            .padding(CyrorioTheme.spacing.s1),
    ) {
        candidates.forEachIndexed { i, p ->
            val onClick = remember(p, onPick) { { onPick(p) } }
            // Only index 0 is marked selected; no other selection state is tracked here.
            MentionRow(p, i == 0, onClick)
        }
    }
}

@Composable
private fun MentionRow(p: MentionPerson, selected: Boolean, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = CyrorioTheme.sizes.control)
            .clip(CyrorioTheme.shapes.md)
            .background(if (selected) colors.bgFill else colors.bgRaised)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(AvatarData(p.name, p.avatarUrl), size = 36.dp)
        // weight(1f) gives the text column the width left after the avatar, so long names and
        // usernames are cut off with an ellipsis instead of overflowing the row.
        Column(Modifier.weight(1f)) {
            Text(p.name, style = CyrorioTheme.typography.body, fontWeight = FontWeight.SemiBold,
                color = colors.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("@${p.username}", style = CyrorioTheme.typography.footnote,
                color = colors.inkMuted, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
