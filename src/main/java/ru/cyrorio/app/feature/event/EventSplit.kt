/*
 * Renders the split section of an event page from a per-event SplitViewModel. EventSplit collects
 * the model's state, returns early until a split is loaded, then stacks a totals head, at most one
 * debt card, a card of navigation rows and an add row, with SplitSheets drawn alongside. Two
 * pieces of local state tie it together: `sheet` picks the open sheet, and `loadPending` links the
 * navigation callback to the ON_RESUME listener. Each Load action goes through `model.onAction`,
 * fired by the event refresh hook or by a resume after navigating away.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.split_add_expense
import cyrorio.shared.generated.resources.split_confirmed
import cyrorio.shared.generated.resources.split_empty
import cyrorio.shared.generated.resources.split_expenses_count
import cyrorio.shared.generated.resources.split_head
import cyrorio.shared.generated.resources.split_title
import cyrorio.shared.generated.resources.split_transfers
import cyrorio.shared.generated.resources.split_transfers_count
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.split.AvatarRow
import ru.cyrorio.app.feature.split.DebtCard
import ru.cyrorio.app.feature.split.Split
import ru.cyrorio.app.feature.split.SplitAction
import ru.cyrorio.app.feature.split.SplitCard
import ru.cyrorio.app.feature.split.SplitSheet
import ru.cyrorio.app.feature.split.SplitSheets
import ru.cyrorio.app.feature.split.SplitViewModel
import ru.cyrorio.app.feature.split.rubles

/**
 * Split on the event page: a head of totals, the first of my debts, nav rows to the
 * expenses and the transfers, and "Add expense". Renders nothing until the split is loaded.
 */
@Composable
internal fun EventSplit(eventId: String, factory: () -> SplitViewModel, onOpen: () -> Unit) {
    // The key gives each event its own model in the current ViewModelStoreOwner, and `factory`
    // runs only when no model exists yet for that key.
    val model: SplitViewModel = viewModel(key = "split-$eventId") { factory() }
    OnEventRefresh { model.onAction(SplitAction.Load) }
    val state by model.state.collectAsStateWithLifecycle()
    // Null means no sheet is shown. AddRow sets it to Add and the dismiss callback of SplitSheets
    // sets it back to null.
    var sheet by remember { mutableStateOf<SplitSheet?>(null) }
    // Set when leaving via `onOpen`, so the split reloads on return.
    var loadPending by remember { mutableStateOf(false) }
    // Remembered per model so the listener keeps one identity. It reads `loadPending` when called,
    // so it always sees the current flag.
    val onResume = remember(model) {
        {
            if (loadPending) {
                loadPending = false
                model.onAction(SplitAction.Load)
            }
        }
    }
    // ON_RESUME fires on every return to the foreground. The flag limits reloading to resumes that
    // follow a tap on a navigation row.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME, onEvent = onResume)
    // The hooks above are registered before this return, so refresh and resume handling work while
    // the split is still null.
    val split = state.split ?: return
    // The flag is set before calling `onOpen`, so the resume that follows the return finds it true
    // and reloads.
    val openExpenses = remember(onOpen) {
        {
            loadPending = true
            onOpen()
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
        SplitTitle(split)
        // The card appears only when the user id is known and they owe something. It shows just
        // the first debt in compact form (`full = false`) and ignores copy events.
        state.myId?.let { me ->
            split.myDebts(me).firstOrNull()?.let { debt ->
                DebtCard(
                    split = split,
                    transfer = debt,
                    me = me,
                    busy = state.busy,
                    onAction = model::onAction,
                    onCopied = {},
                    full = false,
                )
            }
        }
        SplitCard {
            // With no expenses, only the empty text and the add row are shown. The text has no
            // bottom padding because the add row follows directly.
            if (split.expenses.isEmpty()) {
                Text(stringResource(Res.string.split_empty), style = CyrorioTheme.typography.subhead,
                    color = CyrorioTheme.colors.inkMuted,
                    modifier = Modifier.padding(
                        start = CyrorioTheme.spacing.s4,
                        top = CyrorioTheme.spacing.s4,
                        end = CyrorioTheme.spacing.s4,
                    ))
            } else {
                ExpensesRow(split, onOpen = openExpenses)
                ListDivider(inset = 14.dp)
                // Both rows share `openExpenses`, so either tap navigates and marks the split for
                // reload.
                TransfersRow(split, onOpen = openExpenses)
                ListDivider(inset = 14.dp)
            }
            AddRow { sheet = SplitSheet.Add }
        }
    }
    // Placed outside the Column, so the sheets do not take part in the section's vertical spacing.
    SplitSheets(sheet, state, model::onAction) { sheet = null }
}

/** The head: section label left, totals right. */
@Composable
private fun SplitTitle(split: Split) {
    Row(verticalAlignment = Alignment.Bottom) {
        SectionTitle(stringResource(Res.string.split_title), null)
        Box(Modifier.weight(1f))
        // With a zero total, only the label shows. The weighted Box pushes the totals to the right
        // edge.
        if (split.total > 0) {
            Text(stringResource(Res.string.split_head, rubles(split.total), rubles(split.share)),
                style = CyrorioTheme.typography.footnote, color = CyrorioTheme.colors.inkMuted)
        }
    }
}

@Composable
private fun ExpensesRow(split: Split, onOpen: () -> Unit) {
    // Payers are deduplicated in first-seen order. For example, expenses paid by A, B, A, C, D
    // give A, B, C, D, and the avatars show A, B, C.
    val payers = split.expenses.map { it.paidBy }.distinct()
    val count = split.expenses.size
    // The subtitle joins the lowercased expense titles with commas, and NavRow cuts it to one
    // ellipsized line.
    NavRow(
        title = pluralStringResource(Res.plurals.split_expenses_count, count, count),
        subtitle = split.expenses.joinToString(", ") { it.title.lowercase() },
        onClick = onOpen,
        leading = { AvatarRow(split, payers.take(MAX_AVATARS)) },
    )
}

@Composable
private fun TransfersRow(split: Split, onOpen: () -> Unit) {
    // The subtitle joins the plural transfer count and the lowercased confirmed-of-total text with
    // a middle dot. It is empty when there are no transfers, and NavRow then hides it.
    val count = split.transfers.size
    val progress = pluralStringResource(Res.plurals.split_transfers_count, count, count) +
        " · " + stringResource(Res.string.split_confirmed, split.confirmed, split.transfers.size).lowercase()
    NavRow(
        title = stringResource(Res.string.split_transfers),
        subtitle = if (split.transfers.isEmpty()) "" else progress,
        onClick = onOpen,
    )
}

/** Leading avatar cap. */
private const val MAX_AVATARS = 3

/**
 * A full-width tappable row with an optional leading slot, a title and subtitle column that takes
 * the free width, and a trailing chevron.
 */
@Composable
private fun NavRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    leading: (@Composable () -> Unit)? = null,
) {
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading?.invoke()
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(title, style = CyrorioTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
                color = colors.ink)
            // A blank subtitle is skipped, so the title is centred alone against the chevron.
            if (subtitle.isNotBlank()) {
                Text(subtitle, style = CyrorioTheme.typography.footnote, color = colors.inkMuted,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        RowIcon(CyrorioIcons.chevronRight, colors.inkMuted)
    }
}

/**
 * Uses the control minimum height instead of the row height, and the accent colour marks it as an
 * action rather than navigation.
 */
@Composable
private fun AddRow(onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = CyrorioTheme.sizes.control)
            .padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RowIcon(CyrorioIcons.plus, colors.accentInk)
        Text(stringResource(Res.string.split_add_expense), style = CyrorioTheme.typography.body,
            color = colors.accentInk)
    }
}

/** Decorative row glyph: the semantic label carries the meaning, the row the tap target. */
@Composable
private fun RowIcon(icon: CyrorioIcon, tint: Color) {
    Icon(icon, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconMd), tint = tint)
}
