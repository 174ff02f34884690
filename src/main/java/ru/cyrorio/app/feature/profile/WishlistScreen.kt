/*
 * Draws the wishlist screen from the view model's state flow, picking one of four bodies: a
 * problem block, a skeleton, an empty state or the list. A locally remembered edit target decides
 * whether the add/edit sheet is shown, and the sheet gets the same state and view model. When the
 * state reports a save, an effect clears the edit target and calls savedShown. List cards open the
 * editor when the row is tapped, and their button passes the wish to the caller for event
 * creation; errors appear as a toast cleared through toastShown.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.wishlist_add
import cyrorio.shared.generated.resources.wishlist_empty
import cyrorio.shared.generated.resources.wishlist_empty_text
import cyrorio.shared.generated.resources.wishlist_gather
import cyrorio.shared.generated.resources.wishlist_hint
import cyrorio.shared.generated.resources.wishlist_new
import cyrorio.shared.generated.resources.wishlist_title

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.EmptyState
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.HeaderButton
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.PeopleSkeleton
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.friends.ProblemBlock
import ru.cyrorio.app.feature.friends.WishItem
import ru.cyrorio.app.feature.friends.WishRow
import ru.cyrorio.app.feature.place.PlacePickerViewModel

/**
 * Wishlist screen: the list of wishes, with a sheet for adding and editing them.
 */
@Composable
fun WishlistScreen(
    viewModel: WishlistViewModel,
    places: () -> PlacePickerViewModel,
    onBack: () -> Unit,
    onCreateEvent: (WishItem) -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen reads the latest value again when it returns to the foreground.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Null means no sheet is open. WishEdit.New opens an empty editor and WishEdit.Existing opens
    // one for a given wish. This is plain remember, not rememberSaveable, so an open sheet is not
    // restored if the host is recreated.
    var editing by remember { mutableStateOf<WishEdit?>(null) }

    // Close the editor once a save has gone through.
    LaunchedEffect(state.saved) {
        // The effect is keyed on the flag, so it also runs when the flag is false, and this check
        // skips that run. savedShown lets the view model reset the flag. If the flag stayed true,
        // a later save would not change the key, and the effect would not run again.
        if (state.saved) {
            editing = null
            viewModel.savedShown()
        }
    }

    Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        Column(Modifier.fillMaxSize()) {
            ScreenHeader(
                title = stringResource(Res.string.wishlist_title),
                onBack = onBack,
                trailing = {
                    HeaderButton(
                        icon = CyrorioIcons.plus,
                        label = stringResource(Res.string.wishlist_new),
                        onClick = { editing = WishEdit.New },
                    )
                },
            )
            // Order matters. The problem block replaces the body only before the first load. For
            // example, with loaded=true, a problem set and two items, the list still shows and the
            // problem does not hide it.
            when {
                state.problem != null && !state.loaded ->
                    ProblemBlock(state.problem!!, viewModel::load)
                // Loading is shown only until loaded becomes true. After that, an empty list goes
                // to the empty state rather than the skeleton.
                !state.loaded -> PeopleSkeleton()
                state.items.isEmpty() -> WishesEmpty { editing = WishEdit.New }
                else -> WishList(
                    items = state.items,
                    onEdit = { editing = WishEdit.Existing(it) },
                    onCreateEvent = onCreateEvent,
                )
            }
        }
        // Toast is placed last in the Box, so it draws above the column. A null toast in state
        // gives a null message.
        Toast(
            message = state.toast?.let { ToastMessage(it.resolve(), Notice.Error) },
            onDismiss = viewModel::toastShown,
        )
    }

    // The sheet is emitted after the Box, outside it. It stays open until onDismiss or a save
    // clears editing.
    editing?.let { edit ->
        WishSheet(
            edit = edit,
            state = state,
            viewModel = viewModel,
            places = places,
            onDismiss = { editing = null },
        )
    }
}

// ── Wishlist ─────────────────────────────────────────────────

@Composable
private fun WishList(
    items: List<WishItem>,
    onEdit: (WishItem) -> Unit,
    onCreateEvent: (WishItem) -> Unit,
) {
    // Padding comes from the theme spacing scale, with a larger bottom inset so the last card is
    // not flush with the edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2,
            end = CyrorioTheme.spacing.s4, bottom = CyrorioTheme.spacing.s6,
        ),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // The hint is always the first item, under a fixed key. Wish keys come from id, and
        // LazyColumn rejects duplicate keys, so ids must be unique and must not equal that key.
        item(key = "hint") { WishesHint() }
        // One card per wish, with its action beneath the row.
        itemsIndexed(items, key = { _, it -> it.id }) { index, wish ->
            GroupCard {
                // Tapping the row opens the editor for this wish, while the button below starts
                // event creation instead.
                WishRow(wish = wish, index = index, onClick = { onEdit(wish) })
                CyrorioButton(
                    text = stringResource(Res.string.wishlist_gather),
                    onClick = { onCreateEvent(wish) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s4,
                            bottom = CyrorioTheme.spacing.s4,
                        ),
                    style = ButtonStyle.Secondary,
                    compact = true,
                )
            }
        }
    }
}

/**
 * A tinted full-width row with a muted eye icon and the hint text. It is internal, so code
 * elsewhere in the module can reuse it.
 */
@Composable
internal fun WishesHint() {
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier.fillMaxWidth().clip(CyrorioTheme.shapes.lg)
            .background(colors.bgFill).padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(CyrorioIcons.eye, null, Modifier.size(CyrorioTheme.sizes.iconMd), colors.inkMuted)
        Text(
            stringResource(Res.string.wishlist_hint),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
    }
}

@Composable
private fun WishesEmpty(onAdd: () -> Unit) {
    // The empty state's only action opens the same new-wish editor as the header button.
    EmptyState(
        icon = CyrorioIcons.sparkle,
        title = stringResource(Res.string.wishlist_empty),
        text = stringResource(Res.string.wishlist_empty_text),
        modifier = Modifier.padding(top = CyrorioTheme.spacing.s6),
        art = { WishesArt() },
        actions = {
            CyrorioButton(
                text = stringResource(Res.string.wishlist_add),
                onClick = onAdd,
                modifier = Modifier.fillMaxWidth(),
            )
        },
    )
}

// Illustration for the empty wishlist: a tilted cover with two dots around it.
@Composable
internal fun WishesArt() {
    // Children stack from the top-start corner of a 148dp square unless they are aligned.
    Box(Modifier.size(ART)) {
        // Padding comes before size, so it offsets the 106x115dp cover inside the box. The right
        // edge sits at s6+106dp, which fits within 148dp only when s6 is at most 42dp. Rotation is
        // applied at draw time around the cover's centre, so the tilted corners can overhang the
        // layout bounds.
        Box(
            Modifier
                .padding(start = CyrorioTheme.spacing.s6, top = CyrorioTheme.spacing.s2)
                .size(106.dp, 115.dp)
                .rotate(ART_TILT)
                .clip(CyrorioTheme.shapes.xl)
                .background(CoverPalette.electric),
            contentAlignment = Alignment.Center,
        ) {
            Icon(CyrorioIcons.sparkle, null, Modifier.size(53.dp), Color.White)
        }
        // The coral dot sits at the left edge and spans 89 to 125dp vertically, overlapping the
        // cover's lower-left area.
        Box(
            Modifier.padding(top = 89.dp).size(36.dp).clip(CircleShape)
                .background(CoverPalette.coral),
        )
        // The lime dot is aligned top-end with 3dp inset, so it spans 118 to 145dp horizontally.
        Box(
            Modifier.align(Alignment.TopEnd).padding(end = 3.dp).size(27.dp)
                .clip(CircleShape).background(CoverPalette.lime),
        )
    }
}

/**
 * The value is in degrees, and in Compose a negative rotation turns counterclockwise.
 */
private const val ART_TILT = -6f
private val ART = 148.dp
