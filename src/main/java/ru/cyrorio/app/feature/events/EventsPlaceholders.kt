/*
 * Renders the events feature's non-content states: the first-load failure, the empty states for
 * the past and friends tabs, the paging footer and a loading skeleton. Each composable gets its
 * state and callbacks from the caller and holds no state of its own. Failed and FriendsEmpty each
 * choose between two design-system screens by one boolean. Footer picks one of three footers from
 * the EventsList paging flags. Skeleton builds card or row placeholders from the private Block
 * helper and the constants at the end.
 */
package ru.cyrorio.app.feature.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.events_friends_intro
import cyrorio.shared.generated.resources.events_friends_quiet_text
import cyrorio.shared.generated.resources.events_friends_quiet_title
import cyrorio.shared.generated.resources.events_loading
import cyrorio.shared.generated.resources.events_loading_more
import cyrorio.shared.generated.resources.events_more_failed
import cyrorio.shared.generated.resources.events_no_friends_text
import cyrorio.shared.generated.resources.events_no_friends_title
import cyrorio.shared.generated.resources.events_past_empty_text
import cyrorio.shared.generated.resources.events_past_empty_title
import cyrorio.shared.generated.resources.home_create
import cyrorio.shared.generated.resources.home_find_friends
import cyrorio.shared.generated.resources.retry

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.ErrorScreen
import ru.cyrorio.app.core.designsystem.OfflineScreen
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SkeletonBlock
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.designsystem.skeletonPulse

/**
 * Full-screen first-load failure. Both branches receive the same onRetry and modifier, so retry is
 * wired the same way whatever the cause.
 */
@Composable
internal fun Failed(
    failure: FirstLoad.Failed,
    modifier: Modifier,
    onRetry: () -> Unit,
) {
    // The offline flag is checked first, so failure.message is never shown while offline is true.
    if (failure.offline) {
        OfflineScreen(onRetry = onRetry, modifier = modifier)
    } else {
        // The message is resolved to text here, and the retry label always comes from the shared
        // retry string.
        ErrorScreen(
            message = failure.message.resolve(),
            retryText = stringResource(Res.string.retry),
            onRetry = onRetry,
            modifier = modifier,
        )
    }
}

/** Empty state for past events. */
@Composable
internal fun PastEmpty(modifier: Modifier) {
    EmptyState(
        icon = CyrorioIcons.clock,
        title = stringResource(Res.string.events_past_empty_title),
        text = stringResource(Res.string.events_past_empty_text),
        modifier = modifier,
    )
}

/**
 * Explanatory line above the friends tab, padded vertically by the s2 spacing step and drawn in
 * muted ink.
 */
@Composable
internal fun FriendsIntro() {
    Text(
        text = stringResource(Res.string.events_friends_intro),
        style = CyrorioTheme.typography.subhead,
        color = CyrorioTheme.colors.inkMuted,
        modifier = Modifier.padding(vertical = CyrorioTheme.spacing.s2),
    )
}

/**
 * Empty friends tab, where noFriends decides which navigation callback the single action button
 * calls.
 */
@Composable
internal fun FriendsEmpty(
    noFriends: Boolean,
    navigation: EventsNavigation,
    modifier: Modifier,
) {
    // With no friends the button calls navigation.onFindFriends.
    if (noFriends) {
        EmptyState(
            icon = CyrorioIcons.personAdd,
            title = stringResource(Res.string.events_no_friends_title),
            text = stringResource(Res.string.events_no_friends_text),
            modifier = modifier,
            actions = {
                CyrorioButton(
                    text = stringResource(Res.string.home_find_friends),
                    onClick = navigation.onFindFriends,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
        )
    } else {
        // Friends exist but nothing is listed, so the button calls navigation.onCreate instead.
        EmptyState(
            icon = CyrorioIcons.calendar,
            title = stringResource(Res.string.events_friends_quiet_title),
            text = stringResource(Res.string.events_friends_quiet_text),
            modifier = modifier,
            actions = {
                CyrorioButton(
                    text = stringResource(Res.string.home_create),
                    onClick = navigation.onCreate,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
        )
    }
}

/**
 * Bottom item of the paged list, chosen only from the EventsList flags. onRetry is reachable only
 * in the failure branch.
 */
@Composable
internal fun Footer(
    list: EventsList,
    onRetry: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Branches are tried in order, so moreFailed wins even when loadingMore is also true.
    when {
        list.moreFailed ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s4),
                horizontalArrangement = Arrangement.spacedBy(
                    CyrorioTheme.spacing.s3,
                    Alignment.CenterHorizontally,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(Res.string.events_more_failed),
                    style = CyrorioTheme.typography.subhead,
                    color = colors.inkMuted,
                )
                CyrorioButton(
                    text = stringResource(Res.string.retry),
                    onClick = onRetry,
                    style = ButtonStyle.Secondary,
                )
            }

        // The spinner shows while loading, or whenever a non-empty list has not reached its end.
        // For example, loadingMore false, endReached false and 10 items gives !(false || false) =
        // true, so the spinner shows. With zero items or with endReached true, the else branch's
        // 8dp Spacer is used.
        list.loadingMore || !(list.endReached || list.items.isEmpty()) ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s4),
                horizontalArrangement = Arrangement.spacedBy(
                    CyrorioTheme.spacing.s3,
                    Alignment.CenterHorizontally,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 20dp indicator with a 2.5dp stroke, tinted to match the muted label beside it.
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.5.dp,
                    color = colors.inkMuted,
                    trackColor = colors.bgFill,
                )
                Text(
                    text = stringResource(Res.string.events_loading_more),
                    style = CyrorioTheme.typography.subhead,
                    color = colors.inkMuted,
                )
            }

        else -> Spacer(Modifier.height(8.dp))
    }
}

/**
 * Loading placeholder. When cards is true it draws tall cover cards, otherwise compact rows with a
 * thumbnail.
 */
@Composable
internal fun Skeleton(cards: Boolean, modifier: Modifier) {
    // Read before the Column so the semantics lambda captures a plain string, and the whole
    // skeleton carries one loading description.
    val loadingLabel = stringResource(Res.string.events_loading)
    val spacing = CyrorioTheme.spacing
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.s4, vertical = spacing.s4)
            .skeletonPulse()
            .semantics { contentDescription = loadingLabel },
        verticalArrangement = Arrangement.spacedBy(spacing.s6),
    ) {
        // A header placeholder, so the loading state mirrors the header's shape.
        Block(Modifier.size(width = 120.dp, height = 20.dp))
        // Repeats 2 card placeholders or 5 row placeholders. The same cards flag then picks the
        // layout inside each repetition.
        repeat(if (cards) SKELETON_CARDS else SKELETON_ROWS) {
            if (cards) {
                Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
                    // The cover keeps the COVER_SHAPE ratio, so at 360dp wide it is 360 / (16/9) =
                    // 202.5dp tall.
                    Block(
                        Modifier.fillMaxWidth().aspectRatio(COVER_SHAPE),
                        radius = 18.dp,
                    )
                    // Three text lines at 70%, 46% and 58% of the card width give an uneven
                    // outline.
                    Block(Modifier.fillMaxWidth(LINE_TITLE).height(16.dp))
                    Block(Modifier.fillMaxWidth(LINE_SHORT).height(12.dp))
                    Block(Modifier.fillMaxWidth(LINE_MID).height(12.dp))
                }
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A fixed 56dp square thumbnail with a 10dp corner radius.
                    Block(Modifier.size(56.dp), radius = 10.dp)
                    // weight(1f) gives the text lines the width left after the thumbnail and the
                    // s3 gap. The LINE_ fractions apply to that remainder.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(spacing.s2),
                    ) {
                        Block(Modifier.fillMaxWidth(LINE_TITLE).height(16.dp))
                        Block(Modifier.fillMaxWidth(LINE_SHORT).height(12.dp))
                    }
                }
            }
        }
    }
}

/**
 * A single rounded placeholder shape. The radius defaults to 8dp, and callers pass 18dp for covers
 * and 10dp for thumbnails.
 */
@Composable
internal fun Block(modifier: Modifier, radius: Dp = 8.dp) {
    SkeletonBlock(modifier = modifier, shape = RoundedCornerShape(radius))
}

/**
 * Fractions of the parent width for placeholder text lines. For example, LINE_TITLE in a 300dp
 * column gives 210dp.
 */
private const val LINE_TITLE = 0.7f
private const val LINE_SHORT = 0.46f
private const val LINE_MID = 0.58f
/**
 * Repeat counts for the card layout and the row layout of Skeleton.
 */
private const val SKELETON_CARDS = 2
private const val SKELETON_ROWS = 5

/** 16:9 cover aspect ratio. */
private const val COVER_SHAPE = 16f / 9f
