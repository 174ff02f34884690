/*
 * Builds the Compose pieces of a place-details form: a set of fields that depends on the place
 * kind, a comment field, a switch row and a street address field. KindFields picks fields by
 * PlaceKind and binds each to one property of PlaceDetails. Every edit copies the whole
 * PlaceDetails with that one property replaced and passes it to onChange, so the caller holds the
 * state and must pass the new value back in. CommentField tracks its own focus and cuts input to
 * COMMENT_MAX. Its placeholder comes from commentHint, chosen by the same kind. All labels are
 * resource strings shown in upper case.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.details_address_hint
import cyrorio.shared.generated.resources.details_address_label
import cyrorio.shared.generated.resources.details_apartment
import cyrorio.shared.generated.resources.details_area_entry
import cyrorio.shared.generated.resources.details_area_entry_hint
import cyrorio.shared.generated.resources.details_booking
import cyrorio.shared.generated.resources.details_booking_hint
import cyrorio.shared.generated.resources.details_building
import cyrorio.shared.generated.resources.details_building_hint
import cyrorio.shared.generated.resources.details_comment
import cyrorio.shared.generated.resources.details_comment_apartment
import cyrorio.shared.generated.resources.details_comment_area
import cyrorio.shared.generated.resources.details_comment_house
import cyrorio.shared.generated.resources.details_comment_street
import cyrorio.shared.generated.resources.details_comment_venue
import cyrorio.shared.generated.resources.details_entrance
import cyrorio.shared.generated.resources.details_floor
import cyrorio.shared.generated.resources.details_hall
import cyrorio.shared.generated.resources.details_hall_hint
import cyrorio.shared.generated.resources.details_house_entry
import cyrorio.shared.generated.resources.details_house_entry_hint
import cyrorio.shared.generated.resources.details_intercom
import cyrorio.shared.generated.resources.details_intercom_hint
import cyrorio.shared.generated.resources.details_landmark
import cyrorio.shared.generated.resources.details_landmark_hint
import cyrorio.shared.generated.resources.details_parking
import cyrorio.shared.generated.resources.details_parking_hint
import cyrorio.shared.generated.resources.details_pass
import cyrorio.shared.generated.resources.details_pass_text
import ru.cyrorio.app.core.designsystem.FieldFrame
import ru.cyrorio.app.core.designsystem.FocusedEditMenu
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SwitchRow

/**
 * Character limits for the free-form comment, single-line fields and the narrow numeric fields.
 * Only the comment is cut in this file; the other two go to CyrorioTextField as maxLength.
 */
private const val COMMENT_MAX = 500
private const val FIELD_MAX = 200
private const val SHORT_MAX = 20

/** The kind-specific mini-form that changes shape with the chosen [PlaceKind]. */
@Composable
fun KindFields(kind: PlaceKind?, d: PlaceDetails, onChange: (PlaceDetails) -> Unit) {
    // The when covers each PlaceKind plus null. House and Area both read and write d.entry, so
    // text typed under one kind shows up again after switching to the other.
    when (kind) {
        PlaceKind.Apartment -> {
            // Each of the three narrow fields has weight 1f, so the row splits its width into
            // equal thirds.
            Row(horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3), verticalAlignment = Alignment.Top) {
                // Each lambda copies the d of the current composition. If the caller does not
                // store the result and recompose with it, the next edit starts again from the old
                // d and drops the earlier change.
                Short(Res.string.details_entrance, d.entrance, Modifier.weight(1f)) { onChange(d.copy(entrance = it)) }
                Short(Res.string.details_floor, d.floor, Modifier.weight(1f)) { onChange(d.copy(floor = it)) }
                Short(Res.string.details_apartment, d.apartment, Modifier.weight(1f)) { onChange(d.copy(apartment = it)) }
            }
            Line(Res.string.details_intercom, Res.string.details_intercom_hint, d.intercom) { onChange(d.copy(intercom = it)) }
        }
        PlaceKind.House -> {
            Line(Res.string.details_house_entry, Res.string.details_house_entry_hint, d.entry) { onChange(d.copy(entry = it)) }
            Line(Res.string.details_parking, Res.string.details_parking_hint, d.parking) { onChange(d.copy(parking = it)) }
        }
        PlaceKind.Venue -> {
            Line(Res.string.details_hall, Res.string.details_hall_hint, d.hall) { onChange(d.copy(hall = it)) }
            Line(Res.string.details_booking, Res.string.details_booking_hint, d.bookingName) { onChange(d.copy(bookingName = it)) }
        }
        PlaceKind.Street -> {
            Line(Res.string.details_landmark, Res.string.details_landmark_hint, d.landmark) { onChange(d.copy(landmark = it)) }
        }
        PlaceKind.Area -> {
            Line(Res.string.details_area_entry, Res.string.details_area_entry_hint, d.entry) { onChange(d.copy(entry = it)) }
            Line(Res.string.details_building, Res.string.details_building_hint, d.building) { onChange(d.copy(building = it)) }
            // Unlike Line and Short, ToggleRow takes strings that are already resolved, so the
            // resources are looked up here.
            ToggleRow(
                stringResource(Res.string.details_pass),
                stringResource(Res.string.details_pass_text),
                d.needsPass,
            ) { onChange(d.copy(needsPass = it)) }
        }
        // With no kind chosen yet, no extra fields are shown; the comment and address fields are
        // outside this function.
        null -> Unit
    }
}

/**
 * Short is a narrow field for the entrance, floor and apartment values. It asks for a number
 * keyboard and passes SHORT_MAX as the length limit. It has no hint, so it relies on the caller's
 * modifier for its width share.
 */
@Composable
private fun Short(label: StringResource, value: String, modifier: Modifier, onChange: (String) -> Unit) {
    CyrorioTextField(
        value,
        onChange,
        modifier = modifier,
        label = stringResource(label).uppercase(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        maxLength = SHORT_MAX,
    )
}

/**
 * Line is a full-width single-line field with a label and a hint, FIELD_MAX as the limit and
 * sentence capitalisation.
 */
@Composable
private fun Line(label: StringResource, hint: StringResource, value: String, onChange: (String) -> Unit) {
    CyrorioTextField(
        value,
        onChange,
        label = stringResource(label).uppercase(),
        hint = stringResource(hint),
        maxLength = FIELD_MAX,
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
    )
}

/** Free-form comment — inline placeholder when empty, up to [COMMENT_MAX] chars. */
@Composable
fun CommentField(kind: PlaceKind?, text: String, onChange: (String) -> Unit) {
    // focused starts false and is set from the field's onFocusChanged. FieldFrame gets it to draw
    // the frame's focused look. Because it lives in remember, it resets when the composable leaves
    // the composition.
    var focused by remember { mutableStateOf(false) }
    val c = CyrorioTheme.colors
    FieldFrame(stringResource(Res.string.details_comment).uppercase(), focused, minHeight = 88.dp) {
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // The Box stacks its children at TopStart, so the placeholder sits under the text
            // field's start. It is drawn only while the text is empty and goes away with the first
            // character.
            if (text.isEmpty()) Text(stringResource(commentHint(kind)), color = c.inkMuted, style = CyrorioTheme.typography.body)
            // FocusedEditMenu hands over a modifier that is chained last onto the text field.
            // onValueChange cuts input with take, so a 520-character paste reaches the caller as
            // its first 500 characters. Unlike the other fields, this limit is applied here and
            // not through maxLength.
            FocusedEditMenu { menu ->
                BasicTextField(
                    value = text,
                    onValueChange = { onChange(it.take(COMMENT_MAX)) },
                    modifier = Modifier.fillMaxWidth().onFocusChanged { focused = it.isFocused }.then(menu),
                    textStyle = CyrorioTheme.typography.body.copy(color = c.ink),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                    cursorBrush = SolidColor(c.accent),
                    minLines = 2,
                )
            }
        }
    }
}

/** A titled switch row on a rounded, raised background. */
@Composable
fun ToggleRow(title: String, text: String, on: Boolean, onChange: (Boolean) -> Unit) {
    // clip comes before background, so the bgRaised colour is painted only inside the lg rounded
    // shape and does not fill square corners.
    SwitchRow(
        title = title, text = text, checked = on, onChange = onChange,
        modifier = Modifier.clip(CyrorioTheme.shapes.lg).background(CyrorioTheme.colors.bgRaised),
    )
}

/**
 * commentHint maps a kind to its comment placeholder. Apartment and null share one hint, so a form
 * with no kind chosen yet shows the apartment wording.
 */
private fun commentHint(kind: PlaceKind?): StringResource = when (kind) {
    PlaceKind.House -> Res.string.details_comment_house
    PlaceKind.Venue -> Res.string.details_comment_venue
    PlaceKind.Street -> Res.string.details_comment_street
    PlaceKind.Area -> Res.string.details_comment_area
    PlaceKind.Apartment, null -> Res.string.details_comment_apartment
}

/** The street address field with its label and hint. */
@Composable
fun AddressField(street: String, onChange: (String) -> Unit) {
    // The street address uses the same FIELD_MAX limit and sentence capitalisation as Line, but it
    // does not depend on the kind and is bound to a plain string and not to PlaceDetails.
    CyrorioTextField(
        street,
        onChange,
        label = stringResource(Res.string.details_address_label).uppercase(),
        hint = stringResource(Res.string.details_address_hint),
        maxLength = FIELD_MAX,
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
    )
}
