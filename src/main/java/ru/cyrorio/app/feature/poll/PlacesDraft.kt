/*
 * Models a place poll draft and renders its editor. PlacesPoll never mutates the draft: each
 * removal or toggle passes a changed copy to onChange, so the caller owns the state and must pass
 * the new draft back in, while adding a place is left to onAdd. ready defers to minPlaces, so one
 * place is enough with suggestions on, and otherwise the draft needs MIN_VOTE_PLACES.
 */
package ru.cyrorio.app.feature.poll

import ru.cyrorio.app.feature.place.MAX_VOTE_PLACES
import ru.cyrorio.app.feature.place.MIN_VOTE_PLACES
import ru.cyrorio.app.feature.place.PlacePick
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_new_multiple
import cyrorio.shared.generated.resources.poll_places_close_hint
import cyrorio.shared.generated.resources.poll_places_label
import cyrorio.shared.generated.resources.vote_places_add
import cyrorio.shared.generated.resources.vote_places_need
import cyrorio.shared.generated.resources.vote_places_remove
import cyrorio.shared.generated.resources.vote_suggest
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * The defaults give an empty place list with multiple choice and suggestions both turned on.
 */
data class PlacesDraft(
    val places: List<PlacePick> = emptyList(),
    val multiple: Boolean = true,
    val suggestions: Boolean = true,
) {
    /**
     * For example, a two-place draft with suggestions off is ready only if MIN_VOTE_PLACES is at
     * most two.
     */
    val ready: Boolean get() = places.size >= minPlaces(suggestions)
}

@Composable
fun PlacesPoll(
  draft: PlacesDraft,
  onAdd: () -> Unit,
  onChange: (PlacesDraft) -> Unit,
) {
  val colors = CyrorioTheme.colors
  Text(
    stringResource(Res.string.poll_places_label).uppercase(),
    color = colors.inkMuted,
    style = CyrorioTheme.typography.footnote,
  )
  Card {
    // Each row's remove lambda is remembered per onChange, draft and place, so it is rebuilt
    // whenever the draft changes and always subtracts from the current list; minus drops only the
    // first equal place.
    draft.places.forEach { place ->
      val remove = remember(onChange, draft, place) { { onChange(draft.copy(places = draft.places - place)) } }
      PlaceLine(place, remove)
      // A divider follows every place, the last one included.
      ListDivider(inset = 16.dp)
    }
    // The add row disappears once the draft holds MAX_VOTE_PLACES places, so no more can be added
    // from here.
    if (draft.places.size < MAX_VOTE_PLACES) {
      Text(
        stringResource(Res.string.vote_places_add),
        modifier = Modifier
          .fillMaxWidth()
          .clickable(role = Role.Button, onClick = onAdd)
          .heightIn(min = CyrorioTheme.sizes.row)
          .padding(CyrorioTheme.spacing.s4),
        color = colors.accentInk,
        style = CyrorioTheme.typography.body,
      )
    }
  }
  Card {
    val multiple = stringResource(Res.string.poll_new_multiple)
    // Both toggle setters copy the current draft with one field changed, so each change keeps the
    // places and the other flag.
    val setMultiple = remember(onChange, draft) { { value: Boolean -> onChange(draft.copy(multiple = value)) } }
    Toggle(multiple, draft.multiple, setMultiple)
    ListDivider(inset = 16.dp)
    val suggest = stringResource(Res.string.vote_suggest)
    val setSuggestions = remember(onChange, draft) { { value: Boolean -> onChange(draft.copy(suggestions = value)) } }
    Toggle(suggest, draft.suggestions, setSuggestions)
  }
  // short is true only for exactly one place with suggestions off, which shows the need hint in
  // the danger colour; zero places with suggestions off still gets the muted close hint.
  val short = draft.places.size == 1 && !draft.suggestions
  val hint = stringResource(if (short) Res.string.vote_places_need else Res.string.poll_places_close_hint)
  Text(
    hint,
    color = if (short) colors.dangerInk else colors.inkMuted,
    style = CyrorioTheme.typography.footnote,
  )
}

@Composable
private fun PlaceLine(place: PlacePick, onRemove: () -> Unit) {
  val colors = CyrorioTheme.colors
  val name = place.name.ifBlank { place.address }
  Row(
    Modifier
      .fillMaxWidth()
      .padding(
        start = CyrorioTheme.spacing.s4,
        top = CyrorioTheme.spacing.s3,
        bottom = CyrorioTheme.spacing.s3,
      ),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // When the name is blank, the address already serves as the title, so the second line is left
    // empty rather than showing the address twice.
    PlaceText(name, if (place.name.isBlank()) "" else place.address, Modifier.weight(1f))
    val remove = stringResource(Res.string.vote_places_remove, name)
    // The close icon has no description of its own; the tap target's semantics supply the remove
    // label that names the place.
    Box(
      Modifier
        .size(CyrorioTheme.sizes.tap)
        .clip(CircleShape)
        .clickable(role = Role.Button, onClick = onRemove)
        .semantics(mergeDescendants = false) { contentDescription = remove },
      contentAlignment = Alignment.Center,
    ) {
      Icon(CyrorioIcons.close, null, Modifier.size(CyrorioTheme.sizes.iconSm), tint = colors.inkMuted)
    }
  }
}

/**
 * 1 when suggestions are on, otherwise [MIN_VOTE_PLACES].
 */
fun minPlaces(suggestions: Boolean): Int = if (suggestions) 1 else MIN_VOTE_PLACES
