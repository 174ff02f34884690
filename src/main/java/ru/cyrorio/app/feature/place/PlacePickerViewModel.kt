/*
 * Holds the state of a place-picking sheet: saved lists are loaded at start, a delayed search
 * merges the user's own matching places with catalog results, and a map mode asks for the address
 * under a movable pin before a new place is created. Every change enters through onAction and is
 * written to one MutableStateFlow. Only the latest search or address lookup is kept, because
 * searchJob and resolveJob are cancelled before each relaunch. Favorite and hide changes are
 * applied to the lists first and rolled back if the repository returns Failure. A null draft means
 * search mode, and draft updates do nothing while it is null.
 */
package ru.cyrorio.app.feature.place

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.util.restored
import ru.cyrorio.app.feature.event.GeoPoint
import ru.cyrorio.app.feature.place.PlacePickerAction.*

/**
 * Состояние шторки выбора места: списки «Мои» и избранное, поиск
 * и режим карты с резолвом адреса под пином.
 */
class PlacePickerViewModel(
    private val repository: PlaceRepository,
    private val near: GeoPoint?,
    val ratings: PlaceReviewRepository? = null,
    selection: List<PlacePick>? = null,
) : ViewModel() {

    // The initial state carries only the passed-in selection; every other field starts from the
    // PlacePickerState defaults.
    private val mutableState = MutableStateFlow(
        PlacePickerState(
            selection = selection,
        ),
    )
    val state: StateFlow<PlacePickerState> = mutableState.asStateFlow()

    /** URL стиля карты по флагу темы. */
    val styleUrl: (Boolean) -> String = repository::styleUrl

    init {
        // Lists start loading as soon as the ViewModel is built, so the first screen can already
        // show them.
        loadLists()
    }

    fun onAction(action: PlacePickerAction) {
        when (action) {
            is Query -> query(action.text)
            is Tab -> mutableState.update { it.copy(tab = action.tab) }
            is PickSaved -> mutableState.update { it.withPicked(action.place.toPick()) }
            is PickFound -> {
                // A hint with refineQuery does not drop a pin. It runs a new search centred on the
                // hint's point, and return skips pinOn. query clears searchNear again if the
                // refined text is shorter than MIN_QUERY.
                action.found.refineQuery?.let { more ->
                    mutableState.update { it.copy(searchNear = action.found.point) }
                    query(more)
                    return
                }
                pinOn(action.found)
            }
            is PickNearby -> {
                // The found place of the current draft, or null outside map mode, is passed to
                // amongNearby before pinning.
                val existing = state.value.draft?.found
                pinOn(action.found.amongNearby(existing))
            }
            MarkOnMap -> openMap()
            is Moved -> moved(action.point, action.zoom)
            is Here -> mutableState.update { it.copy(here = action.point) }
            is Located -> {
                // zoomedOut is forced to false so the pin counts as street-level, and resolve runs
                // without the zoom check that moved applies.
                updateDraft { it.copy(point = action.point, zoomedOut = false) }
                // центр на моём местоположении — адрес резолвим с пометкой atMe
                resolve(action.point, atMe = true)
            }
            // If canChoose is false, the draft is returned unchanged and the action is ignored.
            Choose -> updateDraft { if (it.canChoose) it.chosen() else it }
            is DraftEdit -> updateDraft { it.edited(action) }
            Done -> done()
            BackToSearch -> {
                // сброс на поиск; запрос, вкладка и выбор остаются
                resolveJob?.cancel()
                // A null draft returns to search mode. The cancel above stops a pending geocode
                // call; updateDraft would drop its result anyway once the draft is null.
                mutableState.update { it.copy(draft = null) }
            }
            // повтор неудачной загрузки: списки и/или поиск
            Retry -> retry()
            // оптимистичный тогл избранного с откатом при ошибке
            is ToggleFavorite -> ratings?.let { repo ->
                val place = action.place
                // The toggle is a no-op when ratings is null. On Failure, !next writes back the
                // place's original favorite value.
                val next = !place.favorite
                mutableState.update { it.withFavorite(place, next) }
                viewModelScope.launch {
                    val res = repo.setFavorite(place.id, next)
                    if (res is ApiResult.Failure) {
                        mutableState.update { it.withFavorite(place, !next) }
                    }
                }
            }
            // убрать из избранного с откатом на прежнее место и уведомлением при ошибке
            is Unfavorite -> ratings?.let { repo ->
                val place = action.place
                // The position is captured before removal so restored can reinsert the place where
                // it was; it is -1 if the place was missing or favorites was null.
                val idx = state.value.favorites?.indexOfFirst { it.id == place.id } ?: -1
                mutableState.update { s ->
                    s.copy(
                        mine = s.mine.withFavorite(place.id, false),
                        favorites = s.favorites?.filterNot { it.id == place.id },
                    )
                }
                viewModelScope.launch {
                    val res = repo.setFavorite(place.id, false)
                    if (res is ApiResult.Failure) {
                        mutableState.update { s ->
                            s.copy(
                                mine = s.mine.withFavorite(place.id, true),
                                favorites = s.favorites?.let { it.restored(place, idx) { p -> p.id == place.id } },
                                toast = res.error.toUiText(),
                            )
                        }
                    }
                }
            }
            // «Скрыть» с optimistic + rollback: на ошибке — возврат на сохранённый индекс
            // и уведомление через `toast`.
            is Hide -> {
                val place = action.place
                // Same rollback scheme as Unfavorite, but for the mine list and through repository
                // rather than ratings.
                val idx = state.value.mine?.indexOfFirst { it.id == place.id } ?: -1
                mutableState.update { s -> s.copy(mine = s.mine?.filterNot { it.id == place.id }) }
                viewModelScope.launch {
                    val res = repository.hide(place.id)
                    if (res is ApiResult.Failure) {
                        mutableState.update { s ->
                            s.copy(
                                mine = s.mine?.let { it.restored(place, idx) { p -> p.id == place.id } },
                                toast = res.error.toUiText(),
                            )
                        }
                    }
                }
            }
            // UI показал toast — сбросить однократное уведомление
            ToastShown -> mutableState.update { it.copy(toast = null) }
        }
    }

    private fun loadLists() {
        // сброс флага ошибки перед загрузкой
        mutableState.update { it.copy(listsFailed = false) }
        viewModelScope.launch {
            // Favorites load in parallel with mine; the await comes only after mine has returned.
            val loadedFavorites = async { repository.favorites() }
            val loadedMine = repository.mine()
            val favoritesResult = loadedFavorites.await()
            // ошибку списков помечаем только по падению «Моих»
            mutableState.update {
                // A failed load keeps the previous list instead of clearing it, and a favorites
                // failure alone never sets listsFailed.
                it.copy(
                    mine = (loadedMine as? ApiResult.Success)?.value ?: it.mine,
                    favorites = (favoritesResult as? ApiResult.Success)?.value ?: it.favorites,
                    listsFailed = loadedMine is ApiResult.Failure,
                )
            }
        }
    }

    private fun retry() {
        // Both branches can run on one Retry: lists reload if they failed, and the current query
        // is searched again without the typing delay.
        if (state.value.listsFailed) loadLists()
        if (state.value.searchingMode) query(state.value.query, immediate = true)
    }

    // ——— поиск ———

    private var searchJob: Job? = null

    private fun query(text: String, immediate: Boolean = false) {
        mutableState.update { it.copy(query = text) }
        // Cancelling the previous job means only the newest text can write results. While typing,
        // each call cancels the pending delay, so a search runs only after a pause.
        searchJob?.cancel()
        val trimmed = text.trim()
        // Fewer than MIN_QUERY non-blank characters clear the results instead of searching, and the
        // centre a refinement hint set: the next search starts anew.
        if (trimmed.length < MIN_QUERY) {
            mutableState.update { it.copy(search = PlaceSearch(), searchNear = null) }
            return
        }
        mutableState.update { it.copy(search = PlaceSearch(searching = true)) }
        searchJob = viewModelScope.launch {
            if (!immediate) delay(TYPING_PAUSE_MILLIS)
            // The search centre is chosen in order: the refinement centre, then the draft pin,
            // then the state's fallback center(near).
            val center = state.value.searchNear ?: state.value.draft?.point ?: state.value.center(near)
            // каталог — параллельно со своим поиском по сохранённым
            val catalog = async { repository.searchMap(trimmed, center) }
            // A failed search over saved places is treated as no matches instead of an error.
            val ownMine = repository.searchMine(trimmed).let {
                (it as? ApiResult.Success)?.value.orEmpty()
            }
            // Own matches are shown before the catalog answers; searching stays true until the
            // catalog result arrives.
            mutableState.update {
                it.copy(search = it.search.copy(matches = ownMine))
            }
            val catalogResult = catalog.await()
            // Catalog hits that are already in ownMine are filtered out with withoutSaved, and
            // mapFailed flags only a catalog failure.
            mutableState.update { current ->
                val found = (catalogResult as? ApiResult.Success)?.value.orEmpty()
                current.copy(
                    search = current.search.copy(
                        found = found.withoutSaved(ownMine),
                        searching = false,
                        mapFailed = catalogResult is ApiResult.Failure,
                    ),
                )
            }
        }
    }

    // ——— карта ———

    private var resolveJob: Job? = null

    /** Открыть режим карты. Центр — топ найденного или [запасной центр][center]. */
    private fun openMap() {
        // The map opens on the first catalog hit if there is one, otherwise on center(near), and
        // the address lookup starts there at once.
        val start = state.value.search.found.firstOrNull()?.point ?: state.value.center(near)
        mutableState.update {
            it.copy(draft = MapDraft(point = start))
        }
        resolve(start)
    }

    /** Пин на выбранной подсказке: режим карты, поиск и запрос сброшены. */
    private fun pinOn(f: Found) {
        // Cancelling is needed because a pending resolve would set found from the geocoder and
        // override the chosen hint.
        resolveJob?.cancel()
        mutableState.update {
            // An existing draft keeps its other fields, such as name and kind; without one, a
            // fresh draft is built at the hint's point.
            val d = (it.draft ?: MapDraft(point = f.point)).copy(
                point = f.point,
                found = f,
                resolving = false,
                noAddress = false,
                zoomedOut = false,
                atMe = false,
                step = MapStep.Map,
                street = null,
            )
            it.copy(draft = d, search = PlaceSearch(), query = "", searchNear = null)
        }
    }

    private fun moved(point: GeoPoint, zoom: Double) {
        val d = state.value.draft ?: return
        // Example: zoom 13.5 is below STREET_ZOOM 14.0, so zoomedOut is true; any running lookup
        // is cancelled and no address is requested.
        val zoomedOut = zoom < STREET_ZOOM
        // noInfo covers a draft left empty by a cancelled lookup. It forces a new resolve even
        // when the point and zoom flag have not changed.
        val noInfo = d.found == null && !d.resolving && !d.noAddress
        if (d.point == point && d.zoomedOut == zoomedOut && !noInfo) return
        // atMe survives only while the pin stays on the point where it was set.
        updateDraft { it.copy(point = point, zoomedOut = zoomedOut, atMe = it.atMe && it.point == point) }
        // Адрес запрашиваем только с видимой улицы (зум ≥ порога); на дальнем зуме
        // гасим активный резолв.
        if (zoomedOut) {
            resolveJob?.cancel()
            updateDraft { it.copy(resolving = false) }
            return
        }
        resolve(point, atMe = d.atMe && d.point == point)
    }

    /**
     * Резолв адреса под пином с задержкой 400 мс: сразу помечаем резолв,
     * после geocode — адрес или «Адрес не определён».
     */
    private fun resolve(point: GeoPoint, atMe: Boolean = false) {
        resolveJob?.cancel()
        // The old address is cleared at once so the UI shows resolving instead of a stale result.
        updateDraft { it.copy(found = null, resolving = true, noAddress = false, street = null) }
        resolveJob = viewModelScope.launch {
            // The delay plus the cancel at the top mean that during a fast drag only the position
            // where the pin stops is geocoded.
            delay(SETTLE_MILLIS)
            val result = repository.addressAt(point)
            updateDraft {
                // A Success with a null value and a Failure both end as noAddress = true; only a
                // non-null address fills found.
                when (result) {
                    is ApiResult.Success -> it.copy(
                        found = result.value,
                        resolving = false,
                        noAddress = result.value == null,
                        atMe = atMe,
                    )
                    is ApiResult.Failure -> it.copy(
                        resolving = false,
                        noAddress = true,
                        atMe = atMe,
                    )
                }
            }
        }
    }

    private fun done() {
        val d = state.value.draft ?: return
        // saving blocks a second create while the first request is still running.
        if (d.saving) return
        // A blank typed address falls back to the pin title, or to an empty string without a found
        // place.
        val address = d.address.ifBlank { d.found?.pinTitle.orEmpty() }
        // имя: введённое → улица → заголовок пина → адрес
        val trimmed = d.name.trim()
        val streetInput = d.street?.trim()
        // Example: with name "  " and street " Main 5 ", the name becomes "Main 5"; with both
        // blank, the pin title is used, then the address.
        val name = when {
            trimmed.isNotBlank() -> trimmed
            !streetInput.isNullOrBlank() -> streetInput
            d.found != null -> d.found.pinTitle
            else -> address
        }
        val details = d.details.keptFor(d.kind)
        updateDraft { it.copy(saving = true) }
        viewModelScope.launch {
            // On success the created place is both picked and passed to withPicked; on failure
            // saving is reset so Done can be tried again.
            when (val result = repository.create(name, address, d.point, d.kind, details)) {
                is ApiResult.Success -> mutableState.update { it.withPicked(result.value.toPick(), result.value) }
                is ApiResult.Failure -> {
                    updateDraft { it.copy(saving = false) }
                    mutableState.update { it.copy(toast = result.error.toUiText()) }
                }
            }
        }
    }

    /** Трансформация в драфте, если он есть (no-op иначе). */
    private fun updateDraft(transform: (MapDraft) -> MapDraft) {
        // The update is a no-op without a draft, so a late coroutine after BackToSearch cannot
        // create the map draft again.
        mutableState.update { s -> s.draft?.let { s.copy(draft = transform(it)) } ?: s }
    }

    companion object {
        /** Порог «видимая улица ↔ дальний зум»: адрес берём только с видимой улицы. */
        const val STREET_ZOOM = 14.0

        /** Центр карты по умолчанию. */
        val DEFAULT_CENTER = GeoPoint(55.7558, 37.6173)
    }
}
