/*
 * Draws the events screen's header controls: a search bar that acts as a button, and two
 * alternative switchers for the EventsTab values. Both switchers walk the shared tabTitles list,
 * so its order is the on-screen order and an entry added there shows up in both. Neither switcher
 * keeps selection state: the caller passes the current tab and gets taps through onSelect, and the
 * highlight only moves once the caller passes the new tab back in. Segment also reads isLargeFont
 * to choose between one row and a vertical stack.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_search
import cyrorio.shared.generated.resources.events_tab_friends
import cyrorio.shared.generated.resources.events_tab_past
import cyrorio.shared.generated.resources.events_tab_upcoming
import cyrorio.shared.generated.resources.events_tabs
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Pairs each tab with its label resource. Tabs and Segment show only the tabs listed here, in this
 * order.
 */
val tabTitles: List<Pair<EventsTab, StringResource>> = listOf(
    EventsTab.Upcoming to Res.string.events_tab_upcoming,
    EventsTab.Past to Res.string.events_tab_past,
    EventsTab.Friends to Res.string.events_tab_friends,
)

/**
 * Shows a search bar that cannot be typed into. A tap only calls onClick. The same label string is
 * both the visible text and the row's contentDescription.
 */
@Composable
internal fun SearchField(onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    val label = stringResource(Res.string.events_search)
    // Modifier order matters here. The first padding comes before clip and background, so the
    // margin stays outside the filled rounded shape. clickable comes after clip, so the ripple is
    // cut to the rounded corners. The last padding insets the content inside the fill.
    Row(
        modifier = Modifier
            .padding(start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s3)
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .clip(CyrorioTheme.shapes.md)
            .background(colors.bgFill)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label }
            .padding(horizontal = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon gets a null description because the row's semantics already carry the label.
        Icon(CyrorioIcons.search, null, Modifier.size(CyrorioTheme.sizes.iconMd), colors.inkMuted)
        Text(label, color = colors.inkMuted, style = CyrorioTheme.typography.body, maxLines = 1)
    }
}

/**
 * Underline-style tab bar. Each tab takes an equal share of the width, and the selected one is
 * shown by accentInk text plus a bar at its bottom edge.
 */
@Composable
internal fun Tabs(current: EventsTab, onSelect: (EventsTab) -> Unit) {
    val colors = CyrorioTheme.colors
    val tabsLabel = stringResource(Res.string.events_tabs)
    Column {
        Row(
            modifier = Modifier.fillMaxWidth().selectableGroup().semantics { contentDescription = tabsLabel },
        ) {
            tabTitles.forEach { (tab, title) ->
                val isSelected = tab == current
                // The 48 dp minimum height keeps each tab a full-size touch target, whatever the
                // text size.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 48.dp)
                        .selectable(selected = isSelected, role = Role.Tab, onClick = { onSelect(tab) }),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(title),
                        modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s1, vertical = CyrorioTheme.spacing.s2),
                        color = if (isSelected) colors.accentInk else colors.inkMuted,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                    // The indicator is laid out for every tab and is only transparent when the tab
                    // is not selected, so changing the selection never changes the layout.
                    Box(
                        Modifier
                            .align(Alignment.BottomCenter)
                            .size(width = 56.dp, height = 3.dp)
                            .background(
                                if (isSelected) colors.accentInk else Color.Transparent,
                                RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp),
                            ),
                    )
                }
            }
        }
        // A divider under the whole row separates the tabs from the content below.
        ListDivider()
    }
}

/**
 * Pill-style segmented control. The selected segment gets a raised background and a shadow.
 */
@Composable
internal fun Segment(current: EventsTab, onSelect: (EventsTab) -> Unit) {
    val colors = CyrorioTheme.colors
    val large = isLargeFont()
    val groupLabel = stringResource(Res.string.events_tabs)
    // The cells are built with a caller-supplied modifier, so the same cells fit both layouts:
    // weight(1f) inside the Row, fillMaxWidth inside the Column.
    val tabRow: @Composable (Modifier) -> Unit = { cellModifier ->
        tabTitles.forEach { (tab, title) ->
            val isSelected = tab == current
            Box(
                modifier = cellModifier
                    .heightIn(min = if (large) 52.dp else 34.dp)
                    .then(
                        if (isSelected) {
                            // The shadow comes before the background, so only the raised selected
                            // pill casts it.
                            Modifier.shadow(1.dp, CyrorioTheme.shapes.pill)
                        } else {
                            Modifier
                        },
                    )
                    .background(if (isSelected) colors.bgRaised else Color.Transparent, CyrorioTheme.shapes.pill)
                    .selectable(selected = isSelected, role = Role.Tab, onClick = { onSelect(tab) })
                    .padding(horizontal = CyrorioTheme.spacing.s1, vertical = CyrorioTheme.spacing.s1),
                contentAlignment = Alignment.Center,
            ) {
                // In large mode the text may wrap onto a second line. Otherwise it stays on one
                // line and is cut with an ellipsis.
                Text(
                    text = stringResource(title),
                    color = colors.ink,
                    fontSize = if (large) 22.sp else 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = large,
                    maxLines = if (large) 2 else 1,
                )
            }
        }
    }

    // These margins come before the group background, so the bgFill track sits inside them.
    val baseModifier = Modifier
        .padding(
            start = CyrorioTheme.spacing.s4,
            top = CyrorioTheme.spacing.s3,
            end = CyrorioTheme.spacing.s4,
            bottom = CyrorioTheme.spacing.s1,
        )
        .fillMaxWidth()
    // The 3 dp padding after the background lets the track show around the segments. The track
    // uses the lg shape in large mode and the pill shape otherwise.
    val groupModifier = baseModifier
        .background(colors.bgFill, if (large) CyrorioTheme.shapes.lg else CyrorioTheme.shapes.pill)
        .padding(3.dp)
        .selectableGroup()
        .semantics { contentDescription = groupLabel }
    // With large fonts the segments are stacked vertically instead of sharing one row.
    if (large) {
        // Stacked layout: every segment spans the full width, with a 2 dp gap between them.
        Column(groupModifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
            tabRow(Modifier.fillMaxWidth())
        }
    } else {
        Row(groupModifier, horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
            // weight(1f) splits the width evenly. With three tabs, each gets a third of the width
            // left after the two 2 dp gaps.
            tabRow(Modifier.weight(1f))
        }
    }
}
