/*
 * Shows a full-height sheet that edits one wish, either a new one or an existing one, and keeps a
 * local copy of its title, note, place and visibility until Save. The child composables hold no
 * state: they draw values passed down and report every change back through callbacks that write
 * into the sheet's remembered variables. Save passes a draft and the item's id to the view model,
 * while remove calls the view model and then dismisses. Choosing a place opens a second sheet
 * whose view model is created fresh for each opening and dropped again on close.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.edit_save
import cyrorio.shared.generated.resources.wishlist_edit
import cyrorio.shared.generated.resources.wishlist_idea
import cyrorio.shared.generated.resources.wishlist_new
import cyrorio.shared.generated.resources.wishlist_note
import cyrorio.shared.generated.resources.wishlist_place
import cyrorio.shared.generated.resources.wishlist_place_choose
import cyrorio.shared.generated.resources.wishlist_place_clear
import cyrorio.shared.generated.resources.wishlist_remove
import cyrorio.shared.generated.resources.wishlist_visible
import cyrorio.shared.generated.resources.wishlist_visible_text

import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SwitchRow
import ru.cyrorio.app.feature.friends.WishItem
import ru.cyrorio.app.feature.friends.WishPlace
import ru.cyrorio.app.feature.place.PlacePicker
import ru.cyrorio.app.feature.place.PlacePickerViewModel
import ru.cyrorio.app.feature.place.rememberPickerStore

/** Editing a single wish, either a new one or an existing one. */
@Composable
fun WishSheet(
    edit: WishEdit,
    state: WishlistState,
    viewModel: WishlistViewModel,
    places: () -> PlacePickerViewModel,
    onDismiss: () -> Unit,
) {
    // Null for any edit that is not Existing, which means a new wish; it picks the sheet title,
    // the starting field values, whether Remove appears and the id passed to save.
    val item = (edit as? WishEdit.Existing)?.item
    // remember has no keys, so the fields are seeded only on first composition; a different edit
    // passed while the sheet stays composed keeps the old values.
    var title by remember { mutableStateOf(item?.title.orEmpty()) }
    var note by remember { mutableStateOf(item?.note.orEmpty()) }
    // The wish's place is optional; the picker opens in a sheet.
    var place by remember { mutableStateOf(item?.place) }
    // A new wish starts out visible.
    var visible by remember { mutableStateOf(item?.visible ?: true) }
    // Counter rather than a flag: 0 means the picker is closed, and any positive value both opens
    // it and becomes part of its view-model key.
    var pickingPlace by remember { mutableIntStateOf(0) }

    /** Removes the wish, then closes the sheet. */
    val remove: (WishItem) -> Unit = { it ->
        viewModel.remove(it)
        onDismiss()
    }

    // A title of only spaces counts as empty and disables Save; note and place may be left empty.
    val canSave = title.isNotBlank()

    PageSheet(title = stringResource(if (item == null) Res.string.wishlist_new else Res.string.wishlist_edit), onDismiss = onDismiss, fullHeight = true) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(CyrorioTheme.spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            // Every keystroke or place change goes back through these lambdas into the remembered
            // vars, which recomposes the fields with the new values.
            WishFields(
                title = title,
                onTitle = { title = it },
                place = place,
                onChoosePlace = { pickingPlace += 1 },
                onClearPlace = { place = null },
                note = note,
                onNote = { note = it },
            )
            // Switching changes only the local copy; nothing reaches the view model until Save.
            GroupCard {
                SwitchRow(stringResource(Res.string.wishlist_visible), stringResource(Res.string.wishlist_visible_text), visible, { visible = it })
            }

            // onSave reads the vars when clicked, so it sends the latest values; a null id asks
            // for a new wish. The sheet does not call onDismiss after a save, and state.saving
            // drives the button's loading look.
            WishActions(
                item = item,
                canSave = canSave,
                saving = state.saving,
                onSave = { viewModel.save(item?.id, WishDraft(title, note, place?.id, visible)) },
                onRemove = remove,
            )
        }
    }

    // The picker is composed only while the counter is positive; its onDismiss resets it to 0,
    // which removes the picker and lets its store be cleared.
    if (pickingPlace > 0) {
        // Key by the open-count: a fresh picker per open, held in a store that is cleared on close.
        val placePicker = viewModel(viewModelStoreOwner = rememberPickerStore(pickingPlace), key = "wish-place-$pickingPlace", initializer = { places() })
        // A pick without an id is ignored and the previous place stays; a pick with an id replaces
        // the place with its name, address and point. Picking does not close the picker by itself.
        PlacePicker(
            viewModel = placePicker,
            onPicked = { pick ->
                pick.id?.let { place = WishPlace(id = it, name = pick.name, address = pick.address, point = pick.point) }
            },
            onDismiss = { pickingPlace = 0 },
        )
    }
}

/**
 * Draws title, place row and note in that order straight into the caller's Column, so that
 * Column's spacing and scrolling apply to them.
 */
@Composable
private fun WishFields(
    title: String,
    onTitle: (String) -> Unit,
    place: WishPlace?,
    onChoosePlace: () -> Unit,
    onClearPlace: () -> Unit,
    note: String,
    onNote: (String) -> Unit,
) {
    // The 100-character limit is handed to the text field, which decides how extra input is
    // handled.
    CyrorioTextField(
        value = title,
        onValueChange = onTitle,
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(Res.string.wishlist_idea),
        maxLength = TITLE_MAX,
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
    )
    PlaceField(place = place, onClick = onChoosePlace, onClear = onClearPlace)
    CyrorioTextField(
        value = note,
        onValueChange = onNote,
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(Res.string.wishlist_note),
        maxLength = NOTE_MAX,
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
    )
}

/**
 * Save is enabled only while canSave holds; Remove exists only for a wish that has already been
 * stored.
 */
@Composable
private fun WishActions(
    item: WishItem?,
    canSave: Boolean,
    saving: Boolean,
    onSave: () -> Unit,
    onRemove: (WishItem) -> Unit,
) {
    CyrorioButton(
        text = stringResource(Res.string.edit_save),
        onClick = onSave,
        modifier = Modifier.fillMaxWidth(),
        enabled = canSave,
        loading = saving,
    )
    if (item != null) {
        CyrorioButton(
            text = stringResource(Res.string.wishlist_remove),
            onClick = { onRemove(item) },
            style = ButtonStyle.PlainDanger,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * The whole row is one button that opens the picker, and the clear button inside it has its own
 * click target.
 */
@Composable
private fun PlaceField(place: WishPlace?, onClick: () -> Unit, onClear: () -> Unit) {
    // Pin, the place name and an optional address line; the whole row opens the picker,
    // and a ✕ clears the place when one is attached.
    val colors = CyrorioTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        Text(
            text = stringResource(Res.string.wishlist_place),
            style = CyrorioTheme.typography.footnote,
            color = colors.inkMuted,
            modifier = Modifier.padding(start = CyrorioTheme.spacing.s4),
        )
        GroupCard {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(role = Role.Button, onClick = onClick)
                    .heightIn(min = CyrorioTheme.sizes.row)
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(CyrorioIcons.pin, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconMd), tint = colors.inkMuted)
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                    // With no place the row shows the choose prompt in muted ink, and a chosen
                    // place shows its name in normal ink; either way it is cut to one line.
                    Text(
                        text = place?.name ?: stringResource(Res.string.wishlist_place_choose),
                        style = CyrorioTheme.typography.body,
                        color = if (place == null) colors.inkMuted else colors.ink,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The address line appears only when it is not blank and differs from the
                    // name; for example, a place named "Park" with address "Park" shows one line,
                    // not two.
                    place?.address?.takeIf { it.isNotBlank() && it != place.name }?.let {
                        Text(
                            text = it,
                            style = CyrorioTheme.typography.footnote,
                            color = colors.inkMuted,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The clear button appears only when a place is attached.
                if (place != null) {
                    ClearPlace(onClear = onClear)
                }
            }
        }
    }
}

/**
 * 44dp circular touch target that sits inside the clickable row, so a tap here clears the place
 * rather than opening the picker.
 */
@Composable
private fun ClearPlace(onClear: () -> Unit) {
    val clearLabel = stringResource(Res.string.wishlist_place_clear)
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = onClear)
            .semantics { contentDescription = clearLabel },
        contentAlignment = Alignment.Center,
    ) {
        Icon(CyrorioIcons.close, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconMd), tint = CyrorioTheme.colors.inkMuted)
    }
}

/**
 * Limits handed to the text fields, 100 characters for the title and 300 for the note.
 */
private const val TITLE_MAX = 100
private const val NOTE_MAX = 300
