/*
 * Builds a people-search screen in which the search bar sends typed text to PeopleSearchViewModel
 * and the body draws whatever PeopleSearch state the view model exposes. Every state change
 * recomposes the bar, the body and the toast. SearchBody turns the search state into a hint, a
 * too-short message, a spinner, an empty result, a retryable problem or a list of hits. Each hit
 * row hands its trailing control to HitAction, which picks it from the relation to that person.
 * InviteCard appears under the hint and empty-result states, and errors appear as a toast.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.friends_invite_card
import cyrorio.shared.generated.resources.friends_invite_card_text
import cyrorio.shared.generated.resources.requests_accept
import cyrorio.shared.generated.resources.search_add
import cyrorio.shared.generated.resources.search_friends
import cyrorio.shared.generated.resources.search_hint_text
import cyrorio.shared.generated.resources.search_hint_title
import cyrorio.shared.generated.resources.search_none_text
import cyrorio.shared.generated.resources.search_none_title
import cyrorio.shared.generated.resources.search_placeholder
import cyrorio.shared.generated.resources.search_sent
import cyrorio.shared.generated.resources.search_short
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SearchBar
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.personLineInset
import ru.cyrorio.app.core.designsystem.rememberKeyboardHider
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.designsystem.shareIcon

/** Search. Finds people by username. */
@Composable
fun PeopleSearchScreen(
    viewModel: PeopleSearchViewModel,
    onBack: () -> Unit,
    onPerson: (String) -> Unit,
    onInvite: () -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED, so a backgrounded screen stops
    // observing the view model.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The hider's modifier goes on the root Box, so it covers the whole screen area and not just
    // the list.
    val dismissKeyboard = rememberKeyboardHider()

    Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg).then(dismissKeyboard.modifier)) {
        // statusBars padding keeps the search bar below the status bar. imePadding shrinks the
        // column while the keyboard is open, so the end of the results list stays above it.
        Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars).imePadding()) {
            // The query is cut to 21 characters before it reaches the view model. Pasting 30
            // characters, for example, keeps only the first 21. No capitalization and no
            // autocorrect leave a typed username exactly as entered.
            SearchBar(
                query = state.query,
                onQuery = { viewModel.onQuery(it.take(21)) },
                onBack = onBack,
                placeholder = stringResource(Res.string.search_placeholder),
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, autoCorrectEnabled = false, imeAction = ImeAction.Search),
            )
            // The whole view model is passed down so that rows can call add and the problem block
            // can call retry.
            SearchBody(state.result, viewModel, onPerson, onInvite)
        }

        // The toast is declared after the Column inside the Box, so it draws above the content. A
        // null toast passes a null message. Any other toast is resolved to text and shown as an
        // error, with toastShown as its callback.
        Toast(state.toast?.let { ToastMessage(it.resolve(), Notice.Error) }, viewModel::toastShown)
    }
}

@Composable
private fun SearchBody(
    search: PeopleSearch,
    model: PeopleSearchViewModel,
    onPerson: (String) -> Unit,
    onInvite: () -> Unit,
) {
    // Hint and Nothing both offer the invite card as an action. TooShort shows only a title, with
    // no text and no actions.
    when (search) {
        PeopleSearch.Hint -> EmptyState(
            icon = CyrorioIcons.search,
            title = stringResource(Res.string.search_hint_title),
            text = stringResource(Res.string.search_hint_text),
            art = {},
            actions = { InviteCard(onInvite) },
        )
        PeopleSearch.TooShort -> EmptyState(
            icon = CyrorioIcons.search,
            title = stringResource(Res.string.search_short),
            text = null,
            art = {},
        )
        // The spinner is a small fixed-size indicator centred in a padded strip at the top, not a
        // full-screen overlay.
        PeopleSearch.Loading -> Box(Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s6), Alignment.Center) {
            CircularProgressIndicator(Modifier.size(22.dp), color = CyrorioTheme.colors.inkMuted, strokeWidth = 2.5.dp, trackColor = CyrorioTheme.colors.bgFill)
        }
        PeopleSearch.Nothing -> EmptyState(
            icon = CyrorioIcons.search,
            title = stringResource(Res.string.search_none_title),
            text = stringResource(Res.string.search_none_text),
            art = {},
            actions = { InviteCard(onInvite) },
        )
        is PeopleSearch.Problem -> ProblemBlock(search.problem, model::retry)
        is PeopleSearch.Found -> LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s6),
        ) {
            // All hits sit inside a single lazy item, so GroupList lays them out as one grouped
            // block and the LazyColumn does not recycle individual rows.
            item {
                // Tapping a row navigates only when the person has a username. A null username
                // makes the tap do nothing. The trailing action calls model.add with the whole
                // hit.
                GroupList(search.hits, inset = personLineInset) { _, hit ->
                    PersonRow(
                        person = hit.person,
                        subtitle = hit.person.handle(),
                        onClick = { hit.person.username?.let(onPerson) },
                        trailing = { HitAction(hit, onAdd = { model.add(hit) }) },
                    )
                }
            }
        }
    }
}

@Composable
private fun HitAction(hit: SearchHit, onAdd: () -> Unit) {
    val c = CyrorioTheme.colors
    // Add and Accept both call the same onAdd. Sent and Friends show status text instead of a
    // button, and Blocked and Unknown show nothing.
    when (hit.relation) {
        Relation.None -> CyrorioButton(stringResource(Res.string.search_add), onAdd, compact = true)
        Relation.RequestReceived -> CyrorioButton(stringResource(Res.string.requests_accept), onAdd, compact = true)
        Relation.RequestSent -> Text(stringResource(Res.string.search_sent), color = c.inkMuted, style = CyrorioTheme.typography.footnote)
        Relation.Friends -> Text(stringResource(Res.string.search_friends), color = c.go, style = CyrorioTheme.typography.footnote)
        Relation.Blocked, Relation.Unknown -> Unit
    }
}

@Composable
private fun InviteCard(onInvite: () -> Unit) {
    val c = CyrorioTheme.colors
    // clip comes before background and clickable, so the fill and the ripple follow the rounded
    // shape. padding comes after clickable, so the padded area is also tappable. heightIn keeps
    // the card at least one row tall.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(c.bgRaised)
            .clickable(role = Role.Button, onClick = onInvite)
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // The share icon has no content description. The two texts beside it carry the meaning for
        // accessibility.
        Box(Modifier.size(CyrorioTheme.sizes.chip).clip(CyrorioTheme.shapes.sm).background(c.bgFill), contentAlignment = Alignment.Center) {
            Icon(shareIcon, null, Modifier.size(CyrorioTheme.sizes.iconMd), c.accentInk)
        }
        // weight(1f) gives the text column all leftover width, which pins the chevron to the end.
        // Each text is capped at two lines with an ellipsis.
        Column(Modifier.weight(1f)) {
            Text(stringResource(Res.string.friends_invite_card), color = c.ink, style = CyrorioTheme.typography.headline, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(stringResource(Res.string.friends_invite_card_text), color = c.inkMuted, style = CyrorioTheme.typography.subhead, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        Icon(CyrorioIcons.chevronRight, null, Modifier.size(CyrorioTheme.sizes.iconMd), c.inkMuted)
    }
}
