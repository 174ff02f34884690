/*
 * Renders the "how to find" block for an event's place, built from an EventDetail. HowToFind picks
 * one of two paths. If the details are hidden, it shows a lock notice and stops. Otherwise it
 * passes the PlaceDetails through apartmentChips into Chips, then into Lines, and ends with the
 * free-text comment and a pass notice. Each helper reads localized text through stringResource, so
 * the helpers are composables and must be called inside composition. The call order in HowToFind
 * sets the visual order: pills, then labeled lines, then the comment, then the pass notice.
 */
package ru.cyrorio.app.feature.event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.details_area_entry
import cyrorio.shared.generated.resources.details_booking
import cyrorio.shared.generated.resources.details_building
import cyrorio.shared.generated.resources.details_hall
import cyrorio.shared.generated.resources.details_house_entry
import cyrorio.shared.generated.resources.details_landmark
import cyrorio.shared.generated.resources.details_parking
import cyrorio.shared.generated.resources.event_how_apartment
import cyrorio.shared.generated.resources.event_how_entrance
import cyrorio.shared.generated.resources.event_how_floor
import cyrorio.shared.generated.resources.event_how_hidden
import cyrorio.shared.generated.resources.event_how_hidden_apartment
import cyrorio.shared.generated.resources.event_how_intercom
import cyrorio.shared.generated.resources.event_how_line
import cyrorio.shared.generated.resources.event_how_pass
import cyrorio.shared.generated.resources.event_how_pass_owner
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.place.PlaceDetails
import ru.cyrorio.app.feature.place.PlaceKind

/**
 * Per-event place block: how-to-find facts plus a pass notice. Hidden details show a
 * lock notice; an empty set renders nothing. Apartment facts are pilled; the rest is
 * quiet lines, followed by the comment and the pass notice.
 */
@Composable
internal fun HowToFind(detail: EventDetail) {
    val colors = CyrorioTheme.colors
    // The hidden flag is checked before placeDetails is read, so a hidden event never touches the
    // details object.
    if (detail.placeDetailsHidden) {
        Row(
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                CyrorioIcons.lock,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
                tint = colors.inkMuted,
            )
            Text(
                if (detail.placeKind == PlaceKind.Apartment) {
                    stringResource(Res.string.event_how_hidden_apartment)
                } else {
                    stringResource(Res.string.event_how_hidden)
                },
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        }
        return
    }

    val d = detail.placeDetails
    // Returning here also suppresses the comment and the pass notice, even if those fields hold
    // values.
    if (d.isEmpty) return
    Chips(apartmentChips(d))
    Lines(d, detail.placeKind)
    if (d.comment.isNotBlank()) {
        Text(
            d.comment,
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s1),
            color = colors.ink,
            style = CyrorioTheme.typography.subhead,
        )
    }
    if (d.needsPass) {
        Text(
            stringResource(
                if (detail.item.isOwner) Res.string.event_how_pass_owner else Res.string.event_how_pass,
            ),
            modifier = Modifier.padding(top = CyrorioTheme.spacing.s1),
            color = colors.notice.warning.ink,
            style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * Formats each non-blank apartment field into its own localized string, in the fixed order
 * entrance, floor, apartment, intercom, and drops blank ones. For example, entrance "2", a blank
 * floor, apartment "14" and a blank intercom yield two chips. It runs for every place kind, so
 * these fields produce chips whenever they are filled.
 */
@Composable
private fun apartmentChips(d: PlaceDetails): List<String> {
    val entry = d.entrance.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.event_how_entrance, it) }
    val floor = d.floor.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.event_how_floor, it) }
    val apartment = d.apartment.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.event_how_apartment, it) }
    val intercom = d.intercom.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.event_how_intercom, it) }
    return listOfNotNull(entry, floor, apartment, intercom)
}

@Composable
private fun Chips(chips: List<String>) {
    // Skipping the FlowRow on an empty list avoids adding its top padding as empty space.
    if (chips.isEmpty()) return
    val colors = CyrorioTheme.colors
    FlowRow(
        modifier = Modifier.padding(top = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // Each chip is a pill: a CircleShape background with horizontal padding, so short values
        // render as rounded capsules.
        chips.forEach { chip ->
            Text(
                chip,
                modifier = Modifier
                    .background(colors.bgFill, CircleShape)
                    .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s1),
                color = colors.ink,
                style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}

@Composable
private fun Lines(d: PlaceDetails, kind: PlaceKind?) {
    // The first row's label depends on kind: Area uses the area-entry label, and every other kind,
    // including null, uses the house-entry label. The filter removes rows with blank values while
    // keeping this order.
    val rows = listOf(
        (if (kind == PlaceKind.Area) Res.string.details_area_entry else Res.string.details_house_entry) to d.entry,
        Res.string.details_building to d.building,
        Res.string.details_parking to d.parking,
        Res.string.details_hall to d.hall,
        Res.string.details_booking to d.bookingName,
        Res.string.details_landmark to d.landmark,
    ).filter { it.second.isNotBlank() }
    rows.forEach { (labelRes, value) ->
        Text(
            stringResource(Res.string.event_how_line, stringResource(labelRes), value),
            modifier = Modifier.padding(top = 2.dp),
            color = CyrorioTheme.colors.ink,
            style = CyrorioTheme.typography.subhead,
        )
    }
}
