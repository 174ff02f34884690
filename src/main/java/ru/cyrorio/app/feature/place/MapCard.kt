/*
 * Draws the card under the place picker map. It gives a title and text for the point under the
 * pin, a list of nearby places and one choose button, all taken from a MapDraft. Taps become
 * PlacePickerAction values sent through onAction. A chat mode, when given, only changes the
 * button's label; the button always sends the same Choose action.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.map_choose_point
import cyrorio.shared.generated.resources.map_here
import cyrorio.shared.generated.resources.map_near
import cyrorio.shared.generated.resources.map_not_found_text
import cyrorio.shared.generated.resources.map_not_found_title
import cyrorio.shared.generated.resources.map_zoom_text
import cyrorio.shared.generated.resources.map_zoom_title
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Карточка под картой: адрес точки под пином, места рядом и кнопка выбора. Пока [show] ложно,
 * карточки нет. В режиме чата ([mode]) кнопка отправляет точку, своё место или найденное.
 */
@Composable
internal fun MapCard(draft: MapDraft, show: Boolean, onAction: (PlacePickerAction) -> Unit, mode: ChatMapMode? = null) {
    // While hidden, the function emits nothing at all, not even an empty column.
    if (!show) return
    // The theme colors are read once and reused for every text below.
    val colors = CyrorioTheme.colors
    val found = draft.found
    Column(
        Modifier.fillMaxWidth()
            .clip(CyrorioTheme.shapes.lg)
            .background(colors.bgRaised)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // Отдалённая карта — просим приблизить; адреса нет — так и говорим; иначе адрес под пином.
        val (title, text) = when {
            // Zoomed out wins over every other case, even when an address was found.
            draft.zoomedOut -> stringResource(Res.string.map_zoom_title) to stringResource(Res.string.map_zoom_text)
            draft.noAddress -> stringResource(Res.string.map_not_found_title) to stringResource(Res.string.map_not_found_text)
            // At the user's own location the title is a fixed string, while the text is still the
            // found address, or empty when nothing was found.
            draft.atMe -> stringResource(Res.string.map_here) to found?.address.orEmpty()
            else -> found?.pinTitle.orEmpty() to found?.address.orEmpty()
        }
        // The title is kept to one line so long place names do not push the button down.
        Text(title, color = colors.ink, style = CyrorioTheme.typography.headline, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // An empty or blank text, for example when found is null, is skipped rather than drawn as
        // an empty line.
        if (text.isNotBlank()) Text(text, color = colors.inkMuted, style = CyrorioTheme.typography.subhead)
        // A missing found result counts as no nearby places.
        val nearby = found?.nearby.orEmpty()
        // Nearby places are hidden while zoomed out, even if the draft still holds some.
        if (!draft.zoomedOut && nearby.isNotEmpty()) {
            Text(stringResource(Res.string.map_near), color = colors.inkMuted, style = CyrorioTheme.typography.footnote)
            // Each nearby title is a full-width button that sends PickNearby with that place.
            nearby.forEach { place ->
                Text(
                    place.title,
                    Modifier.fillMaxWidth().clickable(role = Role.Button) { onAction(PlacePickerAction.PickNearby(place)) }
                        .padding(vertical = CyrorioTheme.spacing.s1),
                    color = colors.accentInk,
                    style = CyrorioTheme.typography.subhead,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Without a chat mode the label is always the plain choose text. In chat mode the checks
        // run in order, so a named place at the user's own location is still labelled as sending
        // the user's place. For example, with atMe false and a found name, the label is sendPlace.
        val label = when {
            mode == null -> Res.string.map_choose_point
            draft.atMe -> mode.sendMe
            found?.name != null -> mode.sendPlace
            else -> mode.sendPoint
        }
        // The button is disabled unless the draft allows a choice, and it shows progress while the
        // point is still resolving.
        CyrorioButton(
            stringResource(label),
            onClick = { onAction(PlacePickerAction.Choose) },
            enabled = draft.canChoose,
            loading = draft.resolving,
            fullWidth = true,
        )
    }
}
