package ru.cyrorio.app.feature.place

import ru.cyrorio.app.feature.event.GeoPoint

/**
 * Интенты пикера места. Правки черновика создаваемого места собраны в [DraftEdit].
 */
sealed interface PlacePickerAction {

    // Действия, меняющие черновик создаваемого места.
    sealed interface DraftEdit : PlacePickerAction

    /** Смена вкладки. */
    data class Tab(val tab: PlaceTab) : PlacePickerAction

    /** Поиск вбили в поле. */
    data class Query(val text: String) : PlacePickerAction

    /** Выбрали найденное место. */
    data class PickFound(val found: Found) : PlacePickerAction

    /** Выбрали место из списка рядом. */
    data class PickNearby(val found: Found) : PlacePickerAction

    /** Выбрали сохранённое место. */
    data class PickSaved(val place: SavedPlace) : PlacePickerAction

    // Правки черновика (детали/подпись/улица/вид).

    /** Детали места для черновика. */
    data class Details(val details: PlaceDetails) : DraftEdit

    /** Подпись черновика вбили в поле. */
    data class Name(val text: String) : DraftEdit

    /** Улицу вбили в поле. */
    data class Street(val text: String) : DraftEdit

    /** Вид места выбрали чипом. */
    data class Kind(val kind: PlaceKind) : DraftEdit

    /**
     * Done carries no data, so one shared instance serves every dispatch, and as a data object it
     * prints as "Done" and compares equal only to itself. It implements PlacePickerAction directly
     * rather than DraftEdit, so a when over DraftEdit never has to cover it, while an exhaustive
     * when over PlacePickerAction must.
     */
    data object Done : PlacePickerAction

    /** Перейти к отметке места на карте. */
    data object MarkOnMap : PlacePickerAction

    /** Отметить место в точке [point]. */
    data class Here(val point: GeoPoint) : PlacePickerAction

    /** Назад к поиску. */
    data object BackToSearch : PlacePickerAction

    /** Назад к карте. */
    data object BackToMap : DraftEdit

    /** Камеру сдвинули: новый центр и зум. */
    data class Moved(val point: GeoPoint, val zoom: Double) : PlacePickerAction

    /** Переключить избранность места. */
    data class ToggleFavorite(val place: SavedPlace) : PlacePickerAction

    /** Скрыть сохранённое место. */
    data class Hide(val place: SavedPlace) : PlacePickerAction

    /** Убрать место из избранного. */
    data class Unfavorite(val place: SavedPlace) : PlacePickerAction

    /** Повторить. */
    data object Retry : PlacePickerAction

    /** Выбрать место. */
    data object Choose : PlacePickerAction

    /** Тост показан. */
    data object ToastShown : PlacePickerAction

    /** Получена точка текущего положения. */
    data class Located(val point: GeoPoint) : PlacePickerAction
}
