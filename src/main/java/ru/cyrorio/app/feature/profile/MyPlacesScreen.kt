/*
 * Renders the saved-places screen from a shared picker view model's state: a tab switcher showing
 * each list's count, a search field that appears only for longer lists, the locally filtered
 * lists, and an error toast on top. A tap on a saved place goes to onOpen, and every other list
 * action goes to the view model. The header plus button opens a separate picker built by
 * newPicker, and when that picker finishes it sends Retry to this screen's view model. The search
 * query lives only in this composable and is applied through filtered; it is never sent to the
 * view model.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import java.util.Locale
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.me_places
import cyrorio.shared.generated.resources.place_tab_favorites
import cyrorio.shared.generated.resources.places_add
import cyrorio.shared.generated.resources.places_search
import cyrorio.shared.generated.resources.places_tab_all
import ru.cyrorio.app.core.designsystem.HeaderButton
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.Segmented
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.rememberKeyboardHider
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.feature.place.PlacePicker
import ru.cyrorio.app.feature.place.PlacePickerAction
import ru.cyrorio.app.feature.place.PlacePickerState
import ru.cyrorio.app.feature.place.PlacePickerViewModel
import ru.cyrorio.app.feature.place.PlaceTab
import ru.cyrorio.app.feature.place.SavedLists
import ru.cyrorio.app.feature.place.SavedPlace

/** Поиск показывается, когда в текущем списке больше стольких мест. */
private const val SEARCH_FROM = 5

/**
 * Экран «Мои места»: вкладки «все» и «избранное». Тап по месту вызывает [onOpen],
 * [+] открывает выбор нового места. Поиск — по имени/адресу, когда записей больше
 * [SEARCH_FROM]. [onBack] — возврат назад.
 */
@Composable
fun MyPlacesScreen(
    viewModel: PlacePickerViewModel,
    newPicker: () -> PlacePickerViewModel,
    onBack: () -> Unit,
    onOpen: (SavedPlace) -> Unit,
) {
    // Collected with lifecycle awareness, so new states are gathered only while the lifecycle is
    // at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Counts [+] presses and is never reset; pickerOpen tracks whether the picker is shown.
    var addCount by rememberSaveable { mutableIntStateOf(0) }
    // Uses remember rather than rememberSaveable, so unlike addCount and query this flag starts as
    // false again after the activity is recreated.
    var pickerOpen by remember { mutableStateOf(false) }
    // The query is kept even while the field is hidden, so it applies again if the current list
    // grows past the threshold.
    var query by rememberSaveable { mutableStateOf("") }
    // Only PickSaved is intercepted and turned into onOpen. Every other action from SavedLists
    // reaches viewModel.onAction unchanged.
    val onAction: (PlacePickerAction) -> Unit = { a ->
        if (a is PlacePickerAction.PickSaved) onOpen(a.place) else viewModel.onAction(a)
    }
    val hider = rememberKeyboardHider()
    // Toast is the Box's later child, so it is drawn over the content column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CyrorioTheme.colors.bg)
            .then(hider.modifier),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            ScreenHeader(
                title = stringResource(Res.string.me_places),
                onBack = onBack,
                trailing = {
                    HeaderButton(
                        icon = CyrorioIcons.plus,
                        label = stringResource(Res.string.places_add),
                        onClick = { addCount++; pickerOpen = true },
                    )
                },
            )
            // The whole content column scrolls as one, so SavedLists is laid out inside a vertical
            // scroll.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = CyrorioTheme.spacing.s4,
                        top = CyrorioTheme.spacing.s2,
                        end = CyrorioTheme.spacing.s4,
                        bottom = CyrorioTheme.spacing.s6,
                    ),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            ) {
                // Вкладки с числом мест в каждом списке.
                val tabs = listOf(
                    stringResource(Res.string.places_tab_all) + count(state.mine),
                    stringResource(Res.string.place_tab_favorites) + count(state.favorites),
                )
                // The selected index is the tab's ordinal, and a tap maps back through
                // PlaceTab.entries, so the options list must follow the enum's declaration order.
                Segmented(
                    label = stringResource(Res.string.me_places),
                    options = tabs,
                    selected = state.tab.ordinal,
                    onSelect = { i -> viewModel.onAction(PlacePickerAction.Tab(PlaceTab.entries[i])) },
                )
                // Any tab other than Mine reads the favorites list.
                val current = if (state.tab == PlaceTab.Mine) state.mine else state.favorites
                // A null list counts as empty. Search appears from six places on, e.g. 6 > 5.
                // While the field is hidden, filtered below gets an empty query.
                val showSearch = (current ?: emptyList()).size > SEARCH_FROM
                if (showSearch) {
                    PlacesSearch(query = query, onQuery = { query = it })
                }
                // Both lists are filtered, not only the current tab's. For example, query "park"
                // with the field shown narrows mine and favorites alike.
                SavedLists(
                    state = filtered(state, if (showSearch) query else ""),
                    onAction = onAction,
                )
            }
        }
        // A null toast gives a null message. Every toast is shown as an error notice, and
        // dismissing it sends ToastShown.
        Toast(
            message = state.toast?.let { t -> ToastMessage(t.resolve(), Notice.Error) },
            onDismiss = { viewModel.onAction(PlacePickerAction.ToastShown) },
        )
    }
    // Каждое нажатие [+] даёт новый выбор места со своим ключом ViewModel.
    if (pickerOpen) {
        // With addCount in the key, each press gets a fresh ViewModel from newPicker: the first
        // press uses "add-place-1" and the second "add-place-2". Recomposition with the same count
        // reuses the stored instance.
        val pickerVm = viewModel(key = "add-place-$addCount") { newPicker() }
        // onPicked ignores what was picked and only sends Retry to the screen's view model.
        // onDismiss just hides the picker.
        PlacePicker(
            viewModel = pickerVm,
            onPicked = { viewModel.onAction(PlacePickerAction.Retry) },
            onDismiss = { pickerOpen = false },
        )
    }
}

/**
 * Stateless field: the text comes from query and each edit goes back through onQuery. The keyboard
 * shows a search action, but no handler for it is attached here.
 */
@Composable
private fun PlacesSearch(query: String, onQuery: (String) -> Unit) {
    CyrorioTextField(
        value = query,
        onValueChange = onQuery,
        modifier = Modifier.fillMaxWidth(),
        placeholder = stringResource(Res.string.places_search),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        leading = { Icon(icon = CyrorioIcons.search, contentDescription = null) },
    )
}

/** Хвост подписи вкладки: « · N» или пустая строка. */
private fun count(places: List<SavedPlace>?): String =
    if (places != null && places.isNotEmpty()) " · ${places.size}" else ""

/** Оставляет в обоих списках места, чьё имя или адрес содержит [query] (без регистра). */
private fun filtered(state: PlacePickerState, query: String): PlacePickerState {
    // A blank query, including one of only spaces, returns the same state object, so SavedLists
    // gets the unfiltered lists.
    if (query.isBlank()) return state
    // Trimmed and lowercased with Locale.ROOT, like the fields below, so matching does not depend
    // on the device locale. For example, "  Park " becomes "park" and matches the address "Gorky
    // Park".
    val q = query.trim().lowercase(Locale.ROOT)
    // A place stays if q is a substring of its name or of its address.
    fun List<SavedPlace>.matching() = filter {
        it.name.lowercase(Locale.ROOT).contains(q) || it.address.lowercase(Locale.ROOT).contains(q)
    }
    // Null lists stay null, so count and the search threshold still treat them as empty. Only mine
    // and favorites differ in the copy.
    return state.copy(mine = state.mine?.matching(), favorites = state.favorites?.matching())
}
