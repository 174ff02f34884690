/*
 * Draws the place card from the view model's state and turns taps into PlaceRatingAction values
 * sent back through onAction. While state.place is null only the top bar with the back button and
 * a skeleton are shown; once it is set, PlaceCardBody lays out the details, map, gather button and
 * reviews. Screen-level callbacks (back, gather) go straight to the caller, while favourite,
 * review reloads and toast dismissal go through the view model. The error toast sits in the outer
 * Box, so it is drawn over the column.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.place_card_gather
import ru.cyrorio.app.core.designsystem.BackButton
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.profile.ProfileSkeleton

/**
 * The place card screen: a top bar with back and favourite buttons, the place name and
 * address, a map, the gather action and the reviews. Reviews are loaded on first composition;
 * a skeleton is shown until the place is known.
 */
@Composable
fun PlaceCardScreen(
    viewModel: PlaceRatingViewModel,
    styleUrl: (dark: Boolean) -> String,
    onBack: () -> Unit,
    onGather: (PlacePick) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so reviews load once when the screen enters composition, not on every
    // recomposition; leaving and re-entering composition loads them again.
    LaunchedEffect(Unit) { viewModel.onAction(PlaceRatingAction.LoadReviews) }

    Box(
        modifier = Modifier.fillMaxSize().background(CyrorioTheme.colors.bg),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Top bar: back + favourite.
            val info = state.place
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        start = CyrorioTheme.spacing.s1,
                        top = CyrorioTheme.spacing.s12,
                        end = CyrorioTheme.spacing.s2,
                        bottom = 0.dp,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BackButton(onBack)
                // This weighted empty Box takes up all the width left over, which pushes the
                // favourite button to the end of the row.
                Box(Modifier.weight(1f))
                // The favourite button appears only once the place is known; the tap changes
                // nothing locally, and the new flag arrives back through state.place.
                if (info != null) FavoriteButton(info.favorite, background = CyrorioTheme.colors.bgRaised) {
                    viewModel.onAction(PlaceRatingAction.ToggleFavorite)
                }
            }

            // The skeleton stands in for the whole body until the view model supplies a place.
            if (info == null) {
                ProfileSkeleton(Modifier, false)
            } else {
                PlaceCardBody(info, state, viewModel, styleUrl, onGather)
            }
        }

        // The toast is always composed; a null message means nothing is shown.
        Toast(
            message = state.toast?.let { t -> ToastMessage(t.resolve(), Notice.Error) },
            onDismiss = { viewModel.onAction(PlaceRatingAction.ToastShown) },
        )
    }
}

/**
 * Lays out a loaded place in one scrolling column, keeping the place maps from rememberPlaceMaps
 * for the map card, the reviews and the chooser drawn after the column.
 */
@Composable
private fun PlaceCardBody(
    info: PlaceInfo,
    state: PlaceRatingState,
    viewModel: PlaceRatingViewModel,
    styleUrl: (dark: Boolean) -> String,
    onGather: (PlacePick) -> Unit,
) {
    val colors = CyrorioTheme.colors
    val maps = rememberPlaceMaps(info)

    // Scrolling comes before padding in the chain, so the padding scrolls together with the
    // content.
    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(info.name, color = colors.ink, style = CyrorioTheme.typography.title2)
            // An empty or whitespace-only address leaves out the second line entirely, so only the
            // name is shown.
            if (info.address.isNotBlank()) {
                Text(info.address, color = colors.inkMuted, style = CyrorioTheme.typography.subhead)
            }
        }
        PlaceMapCard(info, maps, styleUrl = styleUrl)
        // Gather does not go through the view model; it hands the caller a PlacePick built from
        // the place's id, name, address and point.
        CyrorioButton(
            text = stringResource(Res.string.place_card_gather),
            onClick = { onGather(PlacePick(info.id, info.name, info.address, info.point)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Reviews; retrying reloads them.
        PlaceReviews(info, state.reviews, state.reviewsFailed, maps) {
            // A retry sends the same LoadReviews action as the first load in PlaceCardScreen.
            viewModel.onAction(PlaceRatingAction.LoadReviews)
        }
    }
    // Runs only when both maps and its chooser are non-null, and it is called after the scrolling
    // column.
    maps?.chooser?.invoke()
}
