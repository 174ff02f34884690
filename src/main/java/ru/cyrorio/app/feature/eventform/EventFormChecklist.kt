/*
 * Renders the checklist part of the event form: theme suggestions as tappable chips, a free-text
 * field for own items, the current items as editable rows, and a hint line. The list itself is
 * never changed here; every add, edit and removal goes out through onAction as an EventFormAction,
 * and the draft that comes back drives recomposition. rememberFreshItem compares each checklist
 * with the previous one to find a just-appended item, and ChecklistRow uses that to tint the row
 * and, for the first such item, scroll it into view. Tapping a row swaps its text for
 * EditItemField, which reports one finished edit.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_checklist
import cyrorio.shared.generated.resources.form_checklist_add
import cyrorio.shared.generated.resources.form_checklist_hint
import cyrorio.shared.generated.resources.form_checklist_own
import cyrorio.shared.generated.resources.form_remove_item
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Holds no copy of the list; draft.checklist is read on each composition, and only the fresh-item
 * tracking and the reveal flag are remembered here.
 */
@Composable
internal fun ChecklistField(draft: EventDraft, onAction: (EventFormAction) -> Unit) {
    val colors = CyrorioTheme.colors
    // Suggestions already on the list are dropped case-insensitively, so with "tent" on the
    // checklist a suggestion "Tent" is no longer offered.
    val suggestions = stringArrayResource(draft.theme.suggestions()).filterNot { suggestion ->
        draft.checklist.any { it.equals(suggestion, ignoreCase = true) }
    }
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        SectionLabel(stringResource(Res.string.form_checklist))
        // At ITEMS_MAX items both suggestions and the own-item field are hidden, so nothing here
        // can grow the list past ITEMS_MAX.
        if (suggestions.isNotEmpty() && draft.checklist.size < ITEMS_MAX) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            ) {
                for (suggestion in suggestions) {
                    // The chip shows the formatted add label, while the action carries the bare
                    // suggestion text.
                    val add = stringResource(Res.string.form_checklist_add, suggestion)
                    Text(
                        text = add,
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(colors.bgRaised)
                            .border(1.dp, colors.separator, CircleShape)
                            .clickable(role = Role.Button) { onAction.invoke(EventFormAction.AddItem(suggestion)) }
                            .heightIn(min = CyrorioTheme.sizes.chip)
                            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                        style = CyrorioTheme.typography.subhead,
                        color = colors.ink,
                    )
                }
            }
        }
        // Uses the same ITEMS_MAX bound as the suggestions, so the own-item field disappears once
        // the list is full.
        if (draft.checklist.size < ITEMS_MAX) {
            OwnItemField { onAction.invoke(EventFormAction.AddItem(it)) }
        }
        val fresh = rememberFreshItem(draft.checklist)
        // Flips to true on the first reveal and is not reset in this composable, so only the first
        // fresh item while this field stays composed is scrolled to; later fresh items only glow.
        val revealed = remember { mutableStateOf(false) }
        if (draft.checklist.isNotEmpty()) {
            // Rows are matched to fresh by string equality, so the item text itself serves as the
            // row's identity.
            GroupList(draft.checklist, spacing = 16.dp) { _, item ->
                ChecklistRow(
                    item = item,
                    fresh = item == fresh,
                    reveal = item == fresh && !revealed.value,
                    onRevealed = { revealed.value = true },
                    onEdit = { onAction.invoke(EventFormAction.EditItem(item, it)) },
                    onRemove = { onAction.invoke(EventFormAction.RemoveItem(item)) },
                )
            }
        }
        // Shown whether or not the list is empty, and names the current theme's label.
        Text(
            text = stringResource(Res.string.form_checklist_hint, themeLabel(draft.theme)),
            modifier = Modifier.padding(start = CyrorioTheme.spacing.s1),
            style = CyrorioTheme.typography.footnote,
            color = colors.inkMuted,
        )
    }
}

/**
 * One checklist entry: a square marker, the text or its editor, and a remove button, with a fading
 * accent tint when fresh is true.
 */
@Composable
private fun ChecklistRow(
    item: String,
    fresh: Boolean,
    reveal: Boolean,
    onRevealed: () -> Unit,
    onEdit: (String) -> Unit,
    onRemove: () -> Unit,
) {
    // Keyed by item, so once an accepted edit changes the text the row starts again in display
    // mode with a new glow state.
    val editing = remember(item) { mutableStateOf(false) }
    val colors = CyrorioTheme.colors
    // Runs from 0 to 1; the background alpha is glow times GLOW_ALPHA, so the strongest tint is
    // 0.22 alpha.
    val glow = remember(item) { Animatable(0f) }
    val reach = remember { BringIntoViewRequester() }
    // A freshly added item is scrolled into view once, then flashes and fades out.
    LaunchedEffect(item, fresh) {
        // When the row stops being fresh, for example because another item was appended, the
        // effect restarts and fades any remaining tint over GLOW_OFF_MS instead of finishing the
        // slow fade.
        if (!fresh) {
            glow.animateTo(0f, tween(GLOW_OFF_MS))
            return@LaunchedEffect
        }
        if (reveal) {
            // reveal is not an effect key, so the recomposition caused by onRevealed does not
            // cancel this coroutine; it then waits one frame before asking the enclosing container
            // to bring the row into view.
            onRevealed()
            withFrameNanos { }
            reach.bringIntoView()
        }
        // Full tint at once, then a 500 ms hold (the tween delay) and a 900 ms fade, about 1.4 s
        // in total.
        glow.snapTo(1f)
        glow.animateTo(0f, tween(GLOW_MS, GLOW_HOLD_MS))
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(reach)
            .background(colors.accent.copy(alpha = glow.value * GLOW_ALPHA))
            .heightIn(min = 48.dp)
            .padding(start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Outlined square drawn before each item; it has no click handler.
        Box(
            Modifier
                .size(20.dp)
                .border(1.5.dp, colors.lineStrong, RoundedCornerShape(6.dp)),
        )
        if (editing.value) {
            EditItemField(item, modifier = Modifier.weight(1f)) { edited ->
                editing.value = false
                // Text that is unchanged after trimming, such as " Tent " for item "Tent", leaves
                // the list alone; otherwise the untrimmed text is sent.
                if (edited.trim() != item) onEdit.invoke(edited)
            }
        } else {
            // Tapping the text enters edit mode; the remove button is only shown outside edit
            // mode.
            ItemText(item, modifier = Modifier.weight(1f)) { editing.value = true }
            RemoveButton(item, onRemove)
        }
    }
}

@Composable
private fun ItemText(item: String, modifier: Modifier, onClick: () -> Unit) {
    Text(
        text = item,
        modifier = modifier
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = CyrorioTheme.spacing.s3),
        style = CyrorioTheme.typography.body,
        color = CyrorioTheme.colors.ink,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun RemoveButton(item: String, onRemove: () -> Unit) {
    // The item name goes into the accessibility label because the icon is given no description.
    val description = stringResource(Res.string.form_remove_item, item)
    // A 44 dp circular touch target around a smaller icon.
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onRemove)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            CyrorioIcons.close,
            null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = CyrorioTheme.colors.inkMuted,
        )
    }
}

// Returns the item appended by the latest change of the list, or null when the list did not grow.
@Composable
private fun rememberFreshItem(items: List<String>): String? {
    // Starts as the list seen at first composition, so items present then are never reported as
    // fresh.
    val baseline = remember { mutableStateOf(items) }
    val fresh = remember { mutableStateOf<String?>(null) }
    // Checked during composition: a same-size change (an edit) or a shorter list (a removal)
    // clears fresh. Example: [a, b] to [a, b, c] gives c, then [a, c] gives null.
    if (items != baseline.value) {
        fresh.value = if (items.lastOrNull() != null && items.size > baseline.value.size) {
            items.last()
        } else {
            null
        }
        // fresh keeps its value across recompositions until the list differs from this baseline
        // again.
        baseline.value = items
    }
    return fresh.value
}

/**
 * Entry field for a new item; its text lives only here and is cleared after each add.
 */
@Composable
private fun OwnItemField(onAdd: (String) -> Unit) {
    val text = remember { mutableStateOf("") }
    val colors = CyrorioTheme.colors
    fun commit() {
        // Only the IME Done action commits; blank input is ignored and kept in the field, and
        // non-blank text is passed on untrimmed.
        if (text.value.isNotBlank()) {
            onAdd(text.value)
            text.value = ""
        }
    }
    CyrorioTextField(
        value = text.value,
        hint = stringResource(Res.string.form_checklist_own),
        onValueChange = { text.value = it },
        minHeight = 48.dp,
        maxLength = ITEM_MAX,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = { commit() }),
        leading = {
            Icon(
                CyrorioIcons.plus,
                null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                tint = colors.accentInk,
            )
        },
    )
}

/**
 * Inline editor for an existing item that hands back its final text exactly once.
 */
@Composable
private fun EditItemField(item: String, modifier: Modifier, onDone: (String) -> Unit) {
    // Keyed by item so that a different item starts from its own text.
    val text = remember(item) { mutableStateOf(item) }
    // onFocusChanged can report an unfocused state before the field has ever had focus; this flag
    // keeps that first report from ending the edit immediately.
    val focused = remember { mutableStateOf(false) }
    val done = remember { mutableStateOf(false) }
    // Reports the edit only once, whether it ends by the IME action or by losing focus.
    fun finish() {
        // done is never set back to false, so after the first report any later focus loss or Done
        // press is ignored.
        if (!done.value) {
            done.value = true
            onDone(text.value)
        }
    }
    CyrorioTextField(
        value = text.value,
        onValueChange = { text.value = it },
        modifier = modifier
            .padding(vertical = CyrorioTheme.spacing.s1)
            .onFocusChanged { state ->
                if (state.hasFocus) {
                    focused.value = true
                } else if (focused.value) {
                    finish()
                }
            },
        minHeight = 48.dp,
        singleLine = true,
        maxLength = ITEM_MAX,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = { finish() }),
    )
}

/**
 * Strongest alpha of the accent tint on a fresh row.
 */
private const val GLOW_ALPHA = 0.22f
/**
 * Delay in milliseconds before the fresh-row tint starts to fade.
 */
private const val GLOW_HOLD_MS = 500
/**
 * Duration in milliseconds of the fresh-row fade.
 */
private const val GLOW_MS = 900
/**
 * Shorter fade in milliseconds used when a row stops being fresh.
 */
private const val GLOW_OFF_MS = 250
