/*
 * Shows the mutual friends for one view model under a header with a back action, collecting its
 * state flow with lifecycle awareness. The body is chosen from that state: an error block with
 * retry before the first successful load, a skeleton while loading, an empty message, or a grouped
 * list. Tapping a row reports that person's username to the caller.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.mutual_title
import cyrorio.shared.generated.resources.person_mutual_none
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.personLineInset
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.PeopleSkeleton

/** «Общие друзья с …»: список строк [PersonRow]. */
@Composable
fun MutualFriendsScreen(
    viewModel: MutualFriendsViewModel,
    onBack: () -> Unit,
    onPerson: (String) -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        ScreenHeader(stringResource(Res.string.mutual_title), onBack)
        val problem = state.problem
        when {
            // The problem block only shows while nothing has loaded. It stays up during a retry,
            // because load clears problem only on success.
            problem != null && !state.loaded -> ProblemBlock(problem, viewModel::load)
            // No problem yet and not loaded means the first request is still running.
            !state.loaded -> PeopleSkeleton()
            state.people.isEmpty() ->
                EmptyState(CyrorioIcons.friends, stringResource(Res.string.person_mutual_none), null)
            else -> LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s3,
                    end = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s6,
                ),
            ) {
                // The whole group sits in one lazy item, so every row is composed together rather
                // than one by one as it scrolls into view.
                item {
                    // The index is ignored. A person with a null username gets a null click
                    // handler and so cannot be opened.
                    GroupList(state.people, inset = personLineInset) { _, person ->
                        PersonRow(person, person.handle(), person.username?.let { u -> { onPerson(u) } })
                    }
                }
            }
        }
    }
}
