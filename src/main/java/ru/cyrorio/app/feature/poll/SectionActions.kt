package ru.cyrorio.app.feature.poll

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.place_results_pick
import cyrorio.shared.generated.resources.place_results_tie_guest
import cyrorio.shared.generated.resources.place_results_tie_owner
import cyrorio.shared.generated.resources.poll_results_unvote
import cyrorio.shared.generated.resources.poll_results_vote
import cyrorio.shared.generated.resources.poll_votes
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * The actions offered under a results list. [vote] casts or withdraws the vote, [pick] settles the winner;
 * either may be absent.
 */
class SectionActions(val vote: (() -> Unit)?, val pick: (() -> Unit)?)

/**
 * The buttons under the results list: "pick" first and "vote" below it, stacked. Either may be absent;
 * once [mine] is set the vote button withdraws the vote and wears the danger tint.
 */
@Composable
fun SectionButtons(actions: SectionActions, mine: Boolean) {
    /**
     * Pick is laid out first with no bottom padding, so the vote button's top padding alone sets
     * the gap between the two.
     */
    actions.pick?.let {
        CyrorioButton(
            text = stringResource(Res.string.place_results_pick),
            onClick = it,
            modifier = Modifier.fillMaxWidth().padding(
                start = CyrorioTheme.spacing.s4,
                top = CyrorioTheme.spacing.s1,
                end = CyrorioTheme.spacing.s4,
                bottom = 0.dp
            ),
            fullWidth = true
        )
    }
    /**
     * Top padding is s2 below a pick button and s1 when vote stands alone; its bottom s4 closes
     * the section, and with pick alone nothing adds bottom padding.
     */
    actions.vote?.let {
        CyrorioButton(
            text = stringResource(if (mine) Res.string.poll_results_unvote else Res.string.poll_results_vote),
            onClick = it,
            modifier = Modifier.fillMaxWidth().padding(
                start = CyrorioTheme.spacing.s4,
                top = if (actions.pick != null) CyrorioTheme.spacing.s2 else CyrorioTheme.spacing.s1,
                end = CyrorioTheme.spacing.s4,
                bottom = CyrorioTheme.spacing.s4
            ),
            style = if (mine) ButtonStyle.Danger else ButtonStyle.Secondary,
            fullWidth = true
        )
    }
}

/** The "it's a tie" warning, worded for the owner or for a guest. */
@Composable
fun TieBanner(poll: EventPoll, owner: Boolean) {
    // Leaders must be non-empty, since first() throws otherwise; the vote count shown is the first
    // leader's, and leaders.size gives how many share the lead.
    val votes = poll.leaders.first().votes
    Banner(
        text = stringResource(
            if (owner) Res.string.place_results_tie_owner else Res.string.place_results_tie_guest,
            poll.leaders.size,
            pluralStringResource(Res.plurals.poll_votes, votes, votes)
        ),
        notice = Notice.Warning
    )
}
