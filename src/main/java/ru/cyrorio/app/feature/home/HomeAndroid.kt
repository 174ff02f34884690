/*
 * Lays out the Android home screen as a header, a content area and a bottom tab bar, with an
 * optional floating action button on top. The header shows the current tab's title and a people
 * action, and adds search and calendar buttons only on the Events tab. TabBar is read by both the
 * header and the navigation bar: its current tab, select callback and badge map drive the title,
 * the selected pill and the tab icons. HeaderActions only supplies click callbacks, and HomeFab
 * supplies the FAB's icon, label and click handler.
 */
package ru.cyrorio.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.calendar_open
import cyrorio.shared.generated.resources.home_search

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Used as both the ambient and the spot colour of the FAB shadow, so the shadow takes this tint
 * instead of the default.
 */
val FAB_SHADOW = Color(0xB33B5BFF)
/**
 * Equals the 80 dp height given to AndroidNavBar, so the FAB is lifted clear of the bar; change
 * both together.
 */
val FAB_SPACE = 80.dp

/**
 * Раскладка главной (android). Рендерит переданный [content] под хедером
 * и таб-баром [bar] снизу. FAB [fab] парит над контентом (`null` — не рисуется).
 */
@Composable
internal fun AndroidHome(
    bar: TabBar,
    actions: HeaderActions,
    fab: HomeFab?,
    content: @Composable (Modifier) -> Unit,
) {
    val colors = CyrorioTheme.colors
    val current = bar.current
    // A Box lets the FAB overlay the Column; children draw in order, so the FAB, added last, sits
    // above the content and the bar.
    Box(Modifier
        .fillMaxSize()
        .background(colors.bg)) {
        Column(Modifier.fillMaxSize()) {
            // Хедер: статус-бар-инсет → заголовок; поиск и календарь — только у «Событий».
            Row(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the title take all free width and pushes the action buttons to
                // the end; heading() marks it for screen-reader heading navigation.
                Text(
                    stringResource(current.title),
                    modifier = Modifier
                        .weight(1f)
                        .semantics { heading() },
                    color = colors.ink,
                    style = CyrorioTheme.typography.title2.copy(
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp,
                    ),
                )
                // Placed before the Events-only buttons so it keeps the same position on every
                // tab; it receives the current tab and bar.people.
                PeopleHeaderAction(current, bar.people, android = true)
                if (current == HomeTab.Events) {
                    val search = stringResource(Res.string.home_search)
                    // The 48 dp circle is the touch target; clip comes before clickable so the
                    // ripple is circular, and the description sits on the Box while the icon
                    // passes null, so it is announced once.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                            .clickable(role = Role.Button, onClick = actions.onSearch)
                            .semantics { contentDescription = search },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(CyrorioIcons.search, null, tint = colors.ink)
                    }
                    val calendar = stringResource(Res.string.calendar_open)
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                            .clickable(role = Role.Button, onClick = actions.onCalendar)
                            .semantics { contentDescription = calendar },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(CyrorioIcons.calendar, null, tint = colors.ink)
                    }
                }
            }
            // weight(1f) gives the caller all the height left between the 64 dp header and the nav
            // bar; the content has no bounded height unless it applies this modifier.
            content(Modifier.weight(1f))
            AndroidNavBar(bar)
        }
        // With a null fab nothing is drawn and the content gets no extra bottom space.
        if (fab != null) {
            // The bottom offset is the navigation-bar inset plus FAB_SPACE plus s4; with an inset
            // of 24 dp the FAB sits 104 dp plus s4 above the screen edge, which is s4 above the
            // top of the tab bar.
            ExtendedFab(
                fab,
                Modifier
                    .align(Alignment.BottomEnd)
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(
                        end = CyrorioTheme.spacing.s4,
                        bottom = FAB_SPACE + CyrorioTheme.spacing.s4,
                    ),
            )
        }
    }
}

/**
 * Builds a 56 dp pill. The shadow is applied before clip so it is not cut off, and clickable comes
 * after clip so the ripple follows the rounded shape. The padding is applied last, so the whole
 * pill, padding included, reacts to taps.
 */
@Composable
fun ExtendedFab(fab: HomeFab, modifier: Modifier) {
    val colors = CyrorioTheme.colors
    val lg = CyrorioTheme.shapes.lg
    Row(
        modifier = modifier
            .height(56.dp)
            .shadow(
                elevation = 10.dp,
                shape = lg,
                ambientColor = FAB_SHADOW,
                spotColor = FAB_SHADOW,
            )
            .clip(lg)
            .background(colors.accent)
            .clickable(role = Role.Button, onClick = fab.onClick)
            .padding(start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s6),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no description because the label text beside it is read instead.
        Icon(fab.icon, null, tint = colors.onAccent)
        Text(
            fab.label,
            color = colors.onAccent,
            style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * The background is applied before the inset padding, so bgRaised also fills the area behind the
 * system navigation bar. The 80 dp height then applies only to the area above that inset.
 * selectableGroup, together with Role.Tab on each item, exposes the row to accessibility services
 * as a single tab set.
 */
@Composable
fun AndroidNavBar(bar: TabBar) {
    val current = bar.current
    val select = bar.select
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgRaised)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .height(80.dp)
            .padding(top = CyrorioTheme.spacing.s3, bottom = CyrorioTheme.spacing.s4)
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        // One item per HomeTab entry in declaration order; exactly the entry equal to bar.current
        // is marked selected, and a tap calls select with that tab.
        HomeTab.entries.forEach { tab ->
            val selected = tab == current
            Column(
                modifier = Modifier
                    .widthIn(min = 80.dp)
                    .selectable(selected = selected, role = Role.Tab) { select(tab) },
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Таблетка 64×32 — подложка состояния:
                // активная — акцент 18 %, неактивная — прозрачная.
                Box(
                    modifier = Modifier
                        .size(width = 64.dp, height = 32.dp)
                        .background(
                            if (selected) colors.accent.copy(alpha = INDICATOR_ALPHA) else Color.Transparent,
                            CyrorioTheme.shapes.lg,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // A tab missing from the badge map is passed 0.
                    TabIcon(
                        tab,
                        if (selected) colors.accentInk else colors.inkMuted,
                        24.dp,
                        bar.badges[tab] ?: 0,
                    )
                }
                // maxLines = 1 keeps each label to one line so the items stay aligned within the
                // fixed 80 dp bar.
                Text(
                    stringResource(tab.title),
                    color = if (selected) colors.ink else colors.inkMuted,
                    // Подпись таба 12/16.
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp,
                    maxLines = 1,
                )
            }
        }
    }
}
