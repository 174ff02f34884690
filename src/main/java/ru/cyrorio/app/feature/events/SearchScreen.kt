/*
 * Renders the event search screen: a search bar with a body below it that shows one of an error, a
 * spinner, an idle hint, an empty state or a sectioned result list. Every view is chosen from the
 * SearchState passed in. The query and all actions go out through callbacks, so the caller must
 * supply a new state for the screen to change. SearchBody chooses the view, and SearchHeader and
 * Hint are small text helpers it uses.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_search
import cyrorio.shared.generated.resources.events_search_empty_text
import cyrorio.shared.generated.resources.events_search_empty_title
import cyrorio.shared.generated.resources.events_search_hint
import cyrorio.shared.generated.resources.events_tab_past
import cyrorio.shared.generated.resources.events_tab_upcoming
import cyrorio.shared.generated.resources.home_create
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SearchBar
import ru.cyrorio.app.core.designsystem.rememberKeyboardHider
import ru.cyrorio.app.core.designsystem.resolve

/**
 * Full-screen event search: a search bar above the results, padded for the
 * status bar and the keyboard.
 */
@Composable
fun SearchScreen(state: SearchState, onQuery: (String) -> Unit, onOpen: (String) -> Unit, onCreate: () -> Unit, onBack: () -> Unit) {
    // The hider's modifier is chained onto the full-screen column, so it spans the search bar and
    // the body.
    val keyboard = rememberKeyboardHider()
    // The background comes before the insets padding, so the colour also fills behind the status
    // bar and the keyboard area.
    Column(
        modifier = Modifier.fillMaxSize().background(CyrorioTheme.colors.bg).then(keyboard.modifier).windowInsetsPadding(WindowInsets.statusBars).imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bar only displays state.query and forwards edits; the text changes only when the
        // caller passes back a state with the new query.
        SearchBar(
            query = state.query,
            onQuery = onQuery,
            onBack = onBack,
            placeholder = stringResource(Res.string.events_search),
        )
        // weight(1f) gives the body the height left below the search bar, so the list's
        // fillMaxSize fills that space and not the whole screen.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) { SearchBody(state, onOpen, onCreate) }
    }
}

/**
 * The branches are tested in order, so an error with earlier results still present falls through
 * to the empty state or the list.
 */
@Composable
private fun SearchBody(state: SearchState, onOpen: (String) -> Unit, onCreate: () -> Unit) {
    val colors = CyrorioTheme.colors
    val results = state.results
    when {
        // An error is shown only when there are no results to show.
        state.error != null && results == null -> Hint(state.error.resolve())
        // The spinner shows only before any results; earlier results stay visible while loading.
        results == null && state.loading -> Box(Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s6), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(
                Modifier.size(22.dp),
                color = colors.inkMuted,
                strokeWidth = 2.5.dp,
                trackColor = colors.bgFill,
            )
        }
        // Reached with no results, no error and no loading in progress, as before the first
        // search.
        results == null -> Hint(stringResource(Res.string.events_search_hint))
        // The title is formatted with results.query, the query these results belong to, which can
        // differ from the text now in the bar.
        results.empty -> EmptyState(
            icon = CyrorioIcons.search,
            title = stringResource(Res.string.events_search_empty_title, results.query),
            text = stringResource(Res.string.events_search_empty_text),
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s12),
            {},
        ) {
            CyrorioButton(stringResource(Res.string.home_create), onCreate, Modifier.fillMaxWidth())
        }

        else -> {
            // The titles are resolved here because the LazyColumn builder block below is not a
            // composable context.
            val upcomingTitle = stringResource(Res.string.events_tab_upcoming)
            val pastTitle = stringResource(Res.string.events_tab_past)
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = CyrorioTheme.spacing.s4,
                    end = CyrorioTheme.spacing.s4,
                    bottom = CyrorioTheme.spacing.s6,
                ),
            ) {
                // A section and its header appear only when it has rows, and upcoming always comes
                // before past; if both are empty the list renders nothing.
                if (results.upcoming.isNotEmpty()) {
                    // Fixed header keys keep each header's list identity when the rows around it
                    // change.
                    item(key = "h-upcoming") { SearchHeader(upcomingTitle) }
                    rowGroup(results.upcoming, false, onOpen)
                }
                if (results.past.isNotEmpty()) {
                    item(key = "h-past") { SearchHeader(pastTitle) }
                    rowGroup(results.past, true, onOpen)
                }
            }
        }
    }
}

/**
 * Section title above a group of result rows.
 */
@Composable
private fun SearchHeader(text: String) {
    Text(
        text,
        style = CyrorioTheme.typography.title3,
        color = CyrorioTheme.colors.ink,
        modifier = Modifier.padding(top = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s2),
    )
}

/**
 * Muted text, used for both the error message and the idle prompt.
 */
@Composable
private fun Hint(text: String) {
    Text(
        text,
        style = CyrorioTheme.typography.subhead,
        color = CyrorioTheme.colors.inkMuted,
        modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s6),
    )
}
