/*
 * Renders a page-sheet editor for the user's review of a place, with a star rating, toggleable tag
 * chips and a length-capped text body. All edits go into a local draft, seeded from the initial
 * review and replaced through copy on each change. Publish hands the whole draft to the caller.
 * The caller then reports progress through saving and completion through saved, and saved makes
 * the sheet acknowledge the flag and dismiss itself. Chip labels come from tagLabel, which maps
 * every ReviewTag to a string resource.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.review_body
import cyrorio.shared.generated.resources.review_body_hint
import cyrorio.shared.generated.resources.review_publish
import cyrorio.shared.generated.resources.review_tags
import cyrorio.shared.generated.resources.review_title
import cyrorio.shared.generated.resources.review_visible
import cyrorio.shared.generated.resources.tag_cozy
import cyrorio.shared.generated.resources.tag_crowded
import cyrorio.shared.generated.resources.tag_easy_access
import cyrorio.shared.generated.resources.tag_noisy
import cyrorio.shared.generated.resources.tag_parking
import cyrorio.shared.generated.resources.tag_pricey
import cyrorio.shared.generated.resources.tag_roomy

import ru.cyrorio.app.core.designsystem.FieldFrame
import ru.cyrorio.app.core.designsystem.FocusedEditMenu
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Upper bound on body characters. The body's onChange enforces it by truncating, and the counter
 * under the field displays it; for example, pasting 2,050 characters keeps only the first 2,000.
 */
private const val BODY_MAX = 2000

/**
 * The review editor page: the rating, tag picker and body in a scrolling column with the
 * "Publish" button pinned below, rendered inside the page sheet.
 */
@Composable
fun PlaceReviewSheet(
    placeName: String,
    initial: MyReview,
    saving: Boolean,
    saved: Boolean,
    onPublish: (MyReview) -> Unit,
    onSavedShown: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Close once the submission lands, acknowledging the flag first.
    LaunchedEffect(saved) {
        // The effect restarts whenever saved changes, but only a true value acts. If saved is
        // already true on first composition, the sheet closes at once.
        if (saved) {
            onSavedShown()
            onDismiss()
        }
    }
    // Wrapping saving as State lets the sheet's content lambda read the current value when it
    // recomposes, instead of a value captured when the lambda was created.
    val isSaving by rememberUpdatedState(saving)
    PageSheet(title = stringResource(Res.string.review_title), onDismiss = onDismiss, fullHeight = false) {
        // Remembered once inside the sheet content, so later changes to initial are ignored while
        // this content stays composed.
        var draft by remember { mutableStateOf(initial) }
        // weight requires the sheet content to be a column scope; it lets this column take the
        // sheet's remaining height. imePadding lifts both the form and the button above the
        // keyboard.
        Column(Modifier.weight(1f).imePadding()) {
            // Weighted children are measured after unweighted ones, so the button keeps its
            // natural height and the scrolling form gets whatever height is left.
            Column(
                modifier = Modifier.weight(1f)
                    .verticalScroll(rememberScrollState()).padding(
                    horizontal = CyrorioTheme.spacing.s4,
                    vertical = CyrorioTheme.spacing.s2,
                ),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
            ) {
                Text(
                    placeName,
                    style = CyrorioTheme.typography.headline,
                    color = CyrorioTheme.colors.ink,
                )
                // Only the rating is replaced. While it stays 0, the Publish button's enabled
                // check (rating > 0) keeps it disabled.
                StarsInput(value = draft.rating, size = 32.dp, onPick = { draft = draft.copy(rating = it) })
                // Toggling works by set difference or union. With {Cozy} selected, tapping Cozy
                // gives {} and tapping Noisy gives {Cozy, Noisy}.
                TagPicker(selectedTags = draft.tags, onToggle = { tag ->
                    draft = draft.copy(
                        tags =
                        if (tag in draft.tags) draft.tags - tag else draft.tags + tag,
                    )
                })
                // Over-long input is cut rather than rejected, so a large paste keeps its first
                // BODY_MAX characters.
                ReviewBody(text = draft.body, onChange = { draft = draft.copy(body = it.take(BODY_MAX)) })
            }
            // Below the scrollable body so it never scrolls out of reach.
            CyrorioButton(
                text = stringResource(Res.string.review_publish),
                onClick = { onPublish(draft) },
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3)
                    // Clear the navigation bar / gesture inset.
                    .windowInsetsPadding(WindowInsets.navigationBars),
                enabled = draft.rating > 0,
                loading = isSaving,
            )
        }
    }
}

/** Multi-select of the review tags. */
@Composable
private fun TagPicker(selectedTags: Set<ReviewTag>, onToggle: (ReviewTag) -> Unit) {
    // Stateless picker: selection is read from selectedTags and changes only through onToggle, so
    // the parent's draft stays the single source of truth.
    val colors = CyrorioTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        Text(
            stringResource(Res.string.review_tags).uppercase(),
            style = CyrorioTheme.typography.footnote,
            color = colors.inkMuted,
            modifier = Modifier.padding(start = CyrorioTheme.spacing.s1),
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            // Chips follow the enum's declaration order, not the order in which tags were picked.
            ReviewTag.entries.forEach { tag ->
                val selected = tag in selectedTags
                // A selected chip swaps its text and fill colours. Role.Checkbox together with the
                // selected semantics lets accessibility services announce both the chip's kind and
                // its state.
                Text(
                    stringResource(tagLabel(tag)),
                    style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.Medium),
                    color = if (selected) colors.bg else colors.ink,
                    modifier = Modifier.clip(CircleShape)
                        .background(if (selected) colors.ink else colors.bgFill)
                        .clickable(role = Role.Checkbox) { onToggle(tag) }
                        .semantics { this.selected = selected }
                        .heightIn(min = CyrorioTheme.sizes.chip)
                        .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                )
            }
        }
    }
}

/** Free-text review: a field with a hint and a character count. */
@Composable
private fun ReviewBody(text: String, onChange: (String) -> Unit) {
    // Tracked only so FieldFrame can draw its focused look; it is updated by the text field's
    // onFocusChanged.
    var focused by remember { mutableStateOf(false) }
    val colors = CyrorioTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        FieldFrame(
            label = stringResource(Res.string.review_body).uppercase(),
            focused = focused,
            minHeight = 110.dp,
        ) {
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The hint is drawn in the same Box beneath the field only while the text is
                // empty, since BasicTextField has no placeholder of its own.
                if (text.isEmpty()) {
                    Text(
                        stringResource(Res.string.review_body_hint),
                        style = CyrorioTheme.typography.body,
                        color = colors.inkMuted,
                    )
                }
                // FocusedEditMenu provides a modifier that is appended after focus tracking
                // through then(menu).
                FocusedEditMenu { menu ->
                    BasicTextField(
                        text, onChange, modifier = Modifier.fillMaxWidth().onFocusChanged {
                            focused = it.isFocused
                        }.then(menu), textStyle = CyrorioTheme.typography.body.copy(
                            color = colors.ink,
                        ), keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                        minLines = 3,
                        cursorBrush = SolidColor(colors.accent),
                    )
                }
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s1),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                stringResource(Res.string.review_visible),
                style = CyrorioTheme.typography.footnote,
                color = colors.inkMuted,
                modifier = Modifier.weight(1f),
            )
            // Both this count and take in the body's onChange use String.length, which counts
            // UTF-16 units. The counter therefore never shows more than 2000 / 2000.
            Text(
                "${text.length} / $BODY_MAX",
                style = CyrorioTheme.typography.footnote,
                color = colors.inkMuted,
            )
        }
    }
}

/**
 * The when has no else branch, so adding a ReviewTag entry fails compilation until it gets a label
 * here. It is public, and TagPicker calls it for every chip.
 */
fun tagLabel(tag: ReviewTag): StringResource =
    when (tag) {
        ReviewTag.Cozy -> Res.string.tag_cozy
        ReviewTag.Roomy -> Res.string.tag_roomy
        ReviewTag.EasyAccess -> Res.string.tag_easy_access
        ReviewTag.Parking -> Res.string.tag_parking
        ReviewTag.Crowded -> Res.string.tag_crowded
        ReviewTag.Noisy -> Res.string.tag_noisy
        ReviewTag.Pricey -> Res.string.tag_pricey
    }
