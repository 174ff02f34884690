/*
 * Builds the place-choosing UI in Compose. PlacePicker shows a modal sheet with a search field,
 * saved and favorite lists, a place info card, and a full-screen map that is drawn on top while
 * the view model holds a draft. PointPicker is the chat variant: it opens straight onto the map.
 * Both collect PlacePickerViewModel.state and send user input back as PlacePickerAction through
 * onAction. The sheet closes when state.picked is set or when the user taps Cancel, Back or Done.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_location_primer
import cyrorio.shared.generated.resources.chat_location_send
import cyrorio.shared.generated.resources.chat_my_location
import cyrorio.shared.generated.resources.chat_send_my_location
import cyrorio.shared.generated.resources.chat_send_point
import cyrorio.shared.generated.resources.chat_to_meeting
import cyrorio.shared.generated.resources.cancel
import cyrorio.shared.generated.resources.form_close
import cyrorio.shared.generated.resources.form_done
import cyrorio.shared.generated.resources.form_where
import cyrorio.shared.generated.resources.place_search_hint
import cyrorio.shared.generated.resources.place_tab_favorites
import cyrorio.shared.generated.resources.place_tab_mine
import cyrorio.shared.generated.resources.vote_places_count
import cyrorio.shared.generated.resources.vote_places_full
import cyrorio.shared.generated.resources.vote_places_title
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ModalSheetHost
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Segmented
import ru.cyrorio.app.core.designsystem.SheetScope
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.rememberKeyboardHider
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.event.GeoPoint

@Composable
fun PlacePicker(
  viewModel: PlacePickerViewModel,
  onPicked: (PlacePick) -> Unit,
  onDismiss: () -> Unit,
  onPickedAll: (List<PlacePick>) -> Unit = {},
) {
  // The dismiss-attempt handler does nothing here. The body itself calls close with onDismiss from
  // Cancel, Android Back, Done and a finished pick.
  ModalSheetHost(onDismissAttempt = {}, onDismiss = onDismiss) {
    PlacePickerBody(viewModel, onPicked, onPickedAll, onDismiss)
  }
}

/**
 * A view-model store of the picker's own for the opening [key] names, cleared when the picker
 * leaves composition, so a counter that starts over can't bring back an earlier picker.
 */
@Composable
internal fun rememberPickerStore(key: Any): ViewModelStoreOwner {
  // Keyed on key, so a new key creates a fresh owner with an empty store instead of reusing the
  // previous one.
  val owner = remember(key) {
    object : ViewModelStoreOwner {
      override val viewModelStore = ViewModelStore()
    }
  }
  // Keyed on owner, so the old store is cleared both when the composable leaves composition and
  // when a key change replaces the owner.
  DisposableEffect(owner) { onDispose { owner.viewModelStore.clear() } }
  return owner
}

@Composable
private fun SheetScope.PlacePickerBody(
  model: PlacePickerViewModel,
  onPicked: (PlacePick) -> Unit,
  onPickedAll: (List<PlacePick>) -> Unit,
  onDismiss: () -> Unit,
) {
  // The whole body recomposes from this one state snapshot. The map layer collects the same flow
  // on its own in MapPickHost.
  val state by model.state.collectAsStateWithLifecycle()
  // Remembered per model so the reference passed to the child composables stays the same across
  // recompositions.
  val dispatch = remember(model) { model::onAction }
  val colors = CyrorioTheme.colors
  // Local UI state, not kept in the view model. It holds the saved place whose card is open.
  // onInfo sets it and the card's close callback clears it.
  val card = remember { mutableStateOf<SavedPlace?>(null) }
  val picked = state.picked
  // Место выбрано — закрываем лист и отдаём его наружу.
  LaunchedEffect(picked) {
    // The effect restarts on every change of picked. When picked is null it returns without
    // closing. Inside the lambda, onPicked runs before onDismiss, so the caller receives the place
    // first.
    val p = state.picked ?: return@LaunchedEffect
    close { onPicked(p); onDismiss() }
  }
  // Системная «Назад» на Android закрывает лист, пока не открыта карта.
  if (currentPlatform == Platform.Android && state.draft == null) {
    // Not composed while a draft exists, so Back is not handled here while the map is open.
    SystemBackHandler { close(onDismiss) }
  }
  // Пока текущее местоположение неизвестно — ловим его.
  if (state.here == null) KnownLocation { coord ->
    dispatch(PlacePickerAction.Here(coord))
  }
  // The hider's modifier goes on the root box, and the search IME action calls the hider to hide
  // the keyboard.
  val keyboard = rememberKeyboardHider()
  Box(
    Modifier
      .fillMaxSize()
      .background(colors.bg)
      .then(keyboard.modifier),
    contentAlignment = Alignment.TopStart,
  ) {
    // On iOS the top is padded by a fixed small spacing. On Android it is padded by the status bar
    // insets.
    Column(
      if (currentPlatform == Platform.Ios) {
        Modifier.fillMaxSize().padding(top = CyrorioTheme.spacing.s2)
      } else {
        Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars)
      },
      Arrangement.Top,
      Alignment.Start,
    ) {
      // A non-null selection means several places are being chosen. Done, the count caption and
      // the vote title then appear. Done hands over the selection captured in this composition.
      val selection = state.selection
      PickerBar(
        onCancel = { close(onDismiss) },
        done = if (selection == null) null else PickerDone(
          enabled = true,
          onClick = { close { onPickedAll(selection); onDismiss() } },
        ),
      )
      // Submitting a search only hides the keyboard. Each edit dispatches Query right away.
      SearchInput(
        query = state.query,
        onSearch = { keyboard.invoke() },
        onChange = { dispatch(PlacePickerAction.Query(it)) },
      )
      if (selection != null) SelectionCaption(selection.size)
      // weight(1f) gives the lists the height left under the bar, the field and the caption, so
      // only the lists scroll.
      PickerLists(
        state = state,
        onAction = dispatch,
        modifier = Modifier.weight(1f),
        onInfo = { card.value = it },
      )
    }
    // Drawn after the column inside the Box, so the card covers the lists.
    card.value?.let { shown ->
      PlaceCard(model, shown) { card.value = null }
    }
    // Drawn after the card, so the map covers both the lists and the card. The host gets no-op
    // dismiss handlers.
    if (state.draft != null) {
      // Карта во весь экран поверх всего листа.
      ModalSheetHost({}, {}, true) { MapPickHost(model) }
    }
    // Drawn last in the Box. A null toast passes a null message, and dismissal reports ToastShown
    // back to the view model.
    Toast(
      message = state.toast?.let { ToastMessage(it.resolve(), Notice.Error) },
      onDismiss = { dispatch(PlacePickerAction.ToastShown) },
    )
  }
}

@Composable
private fun MapPickHost(model: PlacePickerViewModel) {
  val state by model.state.collectAsStateWithLifecycle()
  // The draft is read again from this layer's own state. If it is already null, nothing is drawn.
  val draft = state.draft ?: return
  MapPickScreen(
    state = state,
    draft = draft,
    styleUrl = model.styleUrl,
    onAction = remember(model) { model::onAction },
  )
}

/**
 * Maximum length passed to the search field.
 */
private const val QUERY_MAX = 100

@Composable
private fun PickerLists(
  state: PlacePickerState,
  onAction: (PlacePickerAction) -> Unit,
  modifier: Modifier,
  onInfo: (SavedPlace) -> Unit,
) {
  Column(
    modifier
      .verticalScroll(rememberScrollState())
      .padding(
        start = CyrorioTheme.spacing.s4,
        top = CyrorioTheme.spacing.s3,
        end = CyrorioTheme.spacing.s4,
        bottom = CyrorioTheme.spacing.s6,
      )
      .windowInsetsPadding(WindowInsets.navigationBars),
    verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    horizontalAlignment = Alignment.Start,
  ) {
    // searchingMode replaces the map tile, tabs and saved lists with search results.
    if (state.searchingMode) {
      SearchResults(state, onAction)
    } else {
      MarkOnMapTile(onAction)
      // The favorites label gets a " · n" suffix only when favorites are loaded and not empty:
      // three favorites add " · 3", while null or zero add nothing. The selected index comes from
      // tab.ordinal and the chosen index maps back through PlaceTab.entries, so the option order
      // must match PlaceTab's declaration order.
      Segmented(
        label = stringResource(Res.string.form_where),
        options = listOf(
          stringResource(Res.string.place_tab_mine),
          stringResource(Res.string.place_tab_favorites) +
            (state.favorites?.size?.takeIf { it > 0 }?.let { " · $it" }.orEmpty()),
        ),
        selected = state.tab.ordinal,
        onSelect = { onAction(PlacePickerAction.Tab(PlaceTab.entries[it])) },
      )
      SavedLists(state, onAction, onInfo)
    }
  }
}

/** Кнопка «Готово» в шапке листа выбора. */
private data class PickerDone(val enabled: Boolean, val onClick: () -> Unit)

/** «Готово» справа в шапке — текстом в акценте, без заливки. */
@Composable
private fun DoneButton(done: PickerDone, modifier: Modifier) {
  /**
   * When the button is disabled, it stops reacting to clicks and its text switches from accent to
   * muted.
   */
  val colors = CyrorioTheme.colors
  Text(
    text = stringResource(Res.string.form_done),
    modifier
      .clip(CyrorioTheme.shapes.sm)
      .clickable(enabled = done.enabled, role = Role.Button, onClick = done.onClick)
      .heightIn(min = CyrorioTheme.sizes.tap)
      .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s3),
    color = if (done.enabled) colors.accentInk else colors.inkMuted,
    style = CyrorioTheme.typography.headline,
  )
}

/** Подпись «сколько выбрано из [MAX_VOTE_PLACES]» под строкой поиска. */
@Composable
private fun SelectionCaption(count: Int) {
  // When count reaches or exceeds MAX_VOTE_PLACES, the full message is shown. Below it, the count
  // text receives both numbers: with two chosen, it gets 2 and MAX_VOTE_PLACES.
  val colors = CyrorioTheme.colors
  Text(
    text = if (count >= MAX_VOTE_PLACES) {
      stringResource(Res.string.vote_places_full, MAX_VOTE_PLACES)
    } else {
      stringResource(Res.string.vote_places_count, count, MAX_VOTE_PLACES)
    },
    modifier = Modifier.padding(
      start = CyrorioTheme.spacing.s4 + CyrorioTheme.spacing.s4,
      top = CyrorioTheme.spacing.s2,
      end = CyrorioTheme.spacing.s4,
    ),
    color = colors.inkMuted,
    style = CyrorioTheme.typography.footnote,
  )
}

/** Шапка листа выбора: «Отмена» или крестик слева, заголовок, «Готово» справа. */
@Composable
private fun PickerBar(onCancel: () -> Unit, done: PickerDone? = null) {
  // With done present, the title switches from form_where to vote_places_title and Done appears on
  // the right.
  val colors = CyrorioTheme.colors
  // На iOS — шапка листа с текстовой «Отмена», не круглая иконка.
  val ios = currentPlatform == Platform.Ios
  Box(
    Modifier
      .fillMaxWidth()
      .heightIn(min = if (ios) 52.dp else 64.dp)
      .padding(horizontal = if (ios) CyrorioTheme.spacing.s2 else CyrorioTheme.spacing.s1),
    contentAlignment = Alignment.TopStart,
  ) {
    // iOS gets a text Cancel and a centered title. Android gets a 48dp round close button, and the
    // title starts 56dp in so it clears that button.
    if (ios) {
      Text(
        text = stringResource(Res.string.cancel),
        modifier = Modifier
          .align(Alignment.CenterStart)
          .clip(CyrorioTheme.shapes.sm)
          .clickable(role = Role.Button, onClick = onCancel)
          .heightIn(min = CyrorioTheme.sizes.tap)
          .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s3),
        color = colors.accentInk,
        style = CyrorioTheme.typography.body,
      )
    } else {
      // The icon has no description of its own, so the clickable box carries the close label for
      // accessibility.
      val closeLabel = stringResource(Res.string.form_close)
      Box(
        Modifier
          .align(Alignment.CenterStart)
          .size(48.dp)
          .clip(CircleShape)
          .clickable(role = Role.Button, onClick = onCancel)
          .semantics { contentDescription = closeLabel },
        contentAlignment = Alignment.Center,
      ) {
        Icon(CyrorioIcons.close, null, Modifier.size(CyrorioTheme.sizes.iconLg), colors.ink)
      }
    }
    Text(
      text = stringResource(if (done == null) Res.string.form_where else Res.string.vote_places_title),
      modifier = Modifier
        .align(if (ios) Alignment.Center else Alignment.CenterStart)
        .padding(start = if (ios) 0.dp else 56.dp)
        .semantics { heading() },
      color = colors.ink,
      style = if (ios) CyrorioTheme.typography.headline else CyrorioTheme.typography.androidTitle,
    )
    // «Готово» — только при выборе нескольких мест.
    if (done != null) DoneButton(done, Modifier.align(Alignment.CenterEnd))
  }
}

@Composable
private fun SearchInput(query: String, onSearch: () -> Unit, onChange: (String) -> Unit) {
  // The search field caps input at QUERY_MAX characters and capitalizes sentences.
  val searchHint = stringResource(Res.string.place_search_hint)
  CyrorioTextField(
    value = query,
    onValueChange = onChange,
    modifier = Modifier
      .padding(horizontal = CyrorioTheme.spacing.s4)
      .fillMaxWidth(),
    placeholder = searchHint,
    maxLength = QUERY_MAX,
    keyboardOptions = KeyboardOptions(
      capitalization = KeyboardCapitalization.Sentences,
      imeAction = ImeAction.Search,
    ),
    keyboardActions = KeyboardActions(onSearch = { onSearch() }),
    leading = { Icon(CyrorioIcons.search, null, Modifier.size(CyrorioTheme.sizes.iconLg), CyrorioTheme.colors.inkMuted) },
  )
}

/**
 * Карточка [place] поверх списка выбора. Вьюмодель привязана к id места.
 */
@Composable
private fun PlaceCard(model: PlacePickerViewModel, place: SavedPlace, onClose: () -> Unit) {
  // Returns without drawing when the view model has no ratings handle or the rating model has not
  // produced a place yet. In both cases the card state stays set.
  val handle = model.ratings ?: return
  // Including the place id in the key gives each place its own PlaceRatingViewModel in the current
  // store owner. Reopening the same place reuses that model.
  val vm = viewModel(key = "place-card-${place.id}") {
    PlaceRatingViewModel(place.id, null, handle)
  }
  val cardState by vm.state.collectAsStateWithLifecycle()
  val card = cardState.place ?: return
  // Choose closes the card first, then dispatches PickSaved with the saved place.
  PlaceInfoSheet(
    place = card,
    reviews = cardState.reviews,
    onLoadReviews = { vm.onAction(PlaceRatingAction.LoadReviews) },
    onFavorite = { vm.onAction(PlaceRatingAction.ToggleFavorite) },
    onDismiss = onClose,
    onChoose = {
      onClose()
      model.onAction(PlacePickerAction.PickSaved(place))
    },
    reviewsFailed = cardState.reviewsFailed,
  )
}

/**
 * Выбор точки на карте для чата: карта открывается сразу.
 */
@Composable
fun PointPicker(
  viewModel: PlacePickerViewModel,
  meeting: GeoPoint?,
  onPicked: (GeoPoint, String?) -> Unit,
  onClose: () -> Unit,
) {
  // The sheet and the lists are skipped here. Only the map is shown, and its actions are wrapped
  // by the dispatch below.
  val state by viewModel.state.collectAsStateWithLifecycle()

  // Сразу открываем карту.
  LaunchedEffect(Unit) {
    // The check reads the current state value at launch and dispatches MarkOnMap only if no draft
    // exists yet, so an already open draft is not restarted.
    if (viewModel.state.value.draft == null) viewModel.onAction(PlacePickerAction.MarkOnMap)
  }

  val myLocation = stringResource(Res.string.chat_my_location)
  // The chat texts and the meeting point are rebuilt only when meeting changes.
  val copy = remember(meeting) {
    ChatMapMode(
      meeting = meeting,
      sendPlace = Res.string.chat_location_send,
      sendMe = Res.string.chat_send_my_location,
      sendPoint = Res.string.chat_send_point,
      toMeeting = Res.string.chat_to_meeting,
      primer = Res.string.chat_location_primer,
    )
  }

  // Nothing is drawn until the view model creates a draft.
  val draft = state.draft ?: return
  val style = viewModel.styleUrl
  // Choose and BackToSearch are handled here and never reach the view model. Every other action is
  // forwarded.
  val dispatch = remember(draft, onPicked, myLocation, onClose, viewModel) {
    { action: PlacePickerAction ->
      if (action == PlacePickerAction.Choose) {
        val found = draft.found
        // The label is the my-location text when the draft is at the user. Otherwise it is the
        // found name, then the address if not blank, else null. A result with no name and the
        // address "  " gives null.
        val at = draft.point
        // Своё место подписываем «Моё местоположение», иначе — имя или адрес найденного.
        val name =
          if (draft.atMe) myLocation
          else found?.name ?: found?.address?.takeIf { it.isNotBlank() }
        onPicked(at, name)
      } else if (action == PlacePickerAction.BackToSearch) {
        // This variant has no search list to return to, so going back closes the picker.
        onClose()
      } else {
        viewModel.onAction(action)
      }
    }
  }
  MapPickScreen(state = state, draft = draft, styleUrl = style, onAction = dispatch, chat = copy)
}
