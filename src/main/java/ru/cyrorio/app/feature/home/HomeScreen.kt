/*
 * Renders the signed-in home screen. It keeps the selected tab in saveable state, builds one
 * composable lambda that draws the active tab's body, and hands that lambda and a shared tab bar
 * to a platform-specific shell. The chats surface can ask for a tab through `openTab`, and an
 * effect switches to that tab and then acknowledges the request. On Android, the current tab and
 * the events sub-tab decide whether a floating action button is shown. Each tab body gets bottom
 * clearance that matches the chrome drawn over it.
 */
package ru.cyrorio.app.feature.home

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.friends_find
import cyrorio.shared.generated.resources.home_create
import cyrorio.shared.generated.resources.home_find_friends
import cyrorio.shared.generated.resources.home_new_event
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.feature.events.EventsContent
import ru.cyrorio.app.feature.events.EventsNavigation
import ru.cyrorio.app.feature.events.EventsTab

/**
 * The signed-in shell: the tab body and its state are shared, while the navigation chrome around it
 * is platform-specific (see [IosHome] / [AndroidHome]).
 */
@Composable
@Suppress("LongParameterList")
fun HomeScreen(
    name: String,
    events: HomeEvents,
    chats: HomeChats,
    people: HomePeople,
    onCreateEvent: () -> Unit,
) {
    // Stores the ordinal rather than the enum so `rememberSaveable` can keep it as a plain Int
    // across recreation. The starting tab is Events.
    var tab by rememberSaveable { mutableIntStateOf(HomeTab.Events.ordinal) }
    // Turns the saved index back into a tab. This depends on `HomeTab.entries` keeping the same
    // order between saving and restoring.
    val current = HomeTab.entries[tab]
    // Writing the ordinal recomposes the screen, so `current`, `content`, the bar and the FAB are
    // all recomputed for the new tab.
    val select: (HomeTab) -> Unit = { tab = it.ordinal }

    // The active tab's body.
    val content: @Composable (Modifier) -> Unit = { mod ->
        when (current) {
            // The find-friends action switches the home tab to Friends in place rather than
            // navigating anywhere.
            HomeTab.Events -> EventsTabContent(name, events, mod, onCreateEvent, { select(HomeTab.Friends) })
            // On Android, Friends reserves `FAB_SPACE` because that tab shows a FAB. On iOS it
            // reserves 0 dp.
            HomeTab.Friends ->
                people.friends(mod, if (currentPlatform == Platform.Ios) 0.dp else FAB_SPACE)
            // Chats shows no FAB on Android, so only iOS reserves space, for its tab bar. The
            // trailing lambda returns the user to Events.
            HomeTab.Chats ->
                chats.content(
                    mod,
                    if (currentPlatform == Platform.Ios) IOS_TAB_SPACE else 0.dp,
                    { select(HomeTab.Events) },
                )
            // Profile gets no FAB and passes 0 dp on both platforms.
            HomeTab.Profile -> people.profile(mod, 0.dp)
        }
    }

    // Lands on the tab the chats surface asks for, then reports the request as consumed.
    LaunchedEffect(chats.openTab) {
        // The effect restarts each time `openTab` changes. When it is null, no tab is selected.
        chats.openTab?.let(select)
        // This runs even when `openTab` is null, so it is also called on the first composition.
        chats.onTabOpened()
    }

    // Badge counts go only to Chats and Friends; the other tabs have no entry in the map.
    val bar =
        TabBar(
            current,
            select,
            mapOf(HomeTab.Chats to chats.badge, HomeTab.Friends to people.requests),
            people,
        )
    // The iOS shell receives the create and calendar callbacks directly and gets no FAB or header
    // actions.
    if (currentPlatform == Platform.Ios) {
        IosHome(bar, onCreateEvent, events.onCalendar, content)
    } else {
        // The FAB belongs to the tab that needs it.
        val fab = when {
            // For example, if the home tab is Events but the events sub-tab is
            // `EventsTab.Friends`, this branch is skipped and no FAB is shown.
            current == HomeTab.Events && events.state.tab != EventsTab.Friends ->
                HomeFab(CyrorioIcons.plus, stringResource(Res.string.home_new_event), onCreateEvent)

            current == HomeTab.Friends ->
                HomeFab(CyrorioIcons.personAdd, stringResource(Res.string.friends_find), people.onFindPeople)

            else -> null
        }
        // Search and calendar go in the Android header. `fab` may be null, for example on Chats or
        // Profile.
        AndroidHome(bar, HeaderActions(events.onSearch, events.onCalendar), fab, content)
    }
}

/** The Events tab body, with the home actions and empty state wired in. */
@Composable
private fun EventsTabContent(
    name: String,
    events: HomeEvents,
    modifier: Modifier,
    onCreateEvent: () -> Unit,
    onFindFriends: () -> Unit,
) {
    // The clearance under the scrollable body: the iOS tab bar or the Android FAB area.
    val tabSpace = if (currentPlatform == Platform.Ios) IOS_TAB_SPACE else FAB_SPACE
    // The same `tabSpace` pads both the list bottom and the empty state, so neither ends up under
    // the tab bar or the FAB.
    EventsContent(
        state = events.state,
        onAction = events.onAction,
        navigation =
            EventsNavigation(
                onOpen = events.onOpen,
                onSearch = events.onSearch,
                onCreate = onCreateEvent,
                onFindFriends = onFindFriends,
                empty = { emptyModifier ->
                    HomeEmpty(name, emptyModifier.padding(bottom = tabSpace)) {
                        // Here `onFindFriends` is the `select(HomeTab.Friends)` lambda passed in
                        // from `HomeScreen`.
                        EmptyActions(onCreateEvent, onFindFriends)
                    }
                },
            ),
        modifier = modifier,
        bottomPadding = tabSpace,
    )
}

/**
 * Draws the empty-state actions. iOS shows a primary create button and a secondary find-friends
 * button at full width. Android shows only an outlined find-friends pill, because on the Events
 * tab the create action is offered by the FAB.
 */
@Composable
private fun EmptyActions(
    onCreateEvent: () -> Unit,
    onFindFriends: () -> Unit,
) {
    if (currentPlatform == Platform.Ios) {
        // Both actions stacked to full width.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            CyrorioButton(stringResource(Res.string.home_create), onCreateEvent, modifier = Modifier.fillMaxWidth(), icon = CyrorioIcons.plus)
            CyrorioButton(stringResource(Res.string.home_find_friends), onFindFriends, modifier = Modifier.fillMaxWidth(), style = ButtonStyle.Secondary, icon = CyrorioIcons.friends)
        }
    } else {
        // An outlined pill with a 48dp minimum height that finds friends.
        Row(
            modifier =
                Modifier
                    .heightIn(min = 48.dp)
                    .clip(CircleShape)
                    .border(1.dp, CyrorioTheme.colors.lineStrong, CircleShape)
                    .clickable(role = Role.Button, onClick = onFindFriends)
                    .padding(horizontal = CyrorioTheme.spacing.s6),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The content description is null because the text next to the icon already labels the
            // pill. Icon and text share the `accentInk` colour.
            Icon(CyrorioIcons.friends, null, Modifier.size(CyrorioTheme.sizes.iconMd), CyrorioTheme.colors.accentInk)
            Text(
                stringResource(Res.string.home_find_friends),
                style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
                color = CyrorioTheme.colors.accentInk,
            )
        }
    }
}

/** Alpha of the active-tab indicator fill. */
const val INDICATOR_ALPHA = 0.18f

const val LARGE_FONT = 1.3f

val UNDER_BAR: Set<HomeTab> = setOf(HomeTab.Events, HomeTab.Chats)

/** Shadow colour of the tab bar. */
val TAB_SHADOW = Color(0x4D0B0D1F)
