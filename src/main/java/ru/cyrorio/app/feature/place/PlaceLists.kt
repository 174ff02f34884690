/*
 * Renders the lists in the place picker panel: the saved or favorite places of the current tab,
 * the search results, and the "mark on map" tile. SavedLists and SearchResults choose what to show
 * from PlacePickerState. SavedCard then lays places out in a GroupList and can wrap each row in a
 * swipe action. SavedRow turns a SavedPlace and its flags into a SavedPlaceRow, which passes
 * everything to the generic PlaceRow. In this file, taps, swipes, hearts and retries are reported
 * through onAction as PlacePickerAction values, while a rating tap goes to onInfo.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.fav_add
import cyrorio.shared.generated.resources.fav_remove
import cyrorio.shared.generated.resources.place_address_tag
import cyrorio.shared.generated.resources.place_empty_favorites
import cyrorio.shared.generated.resources.place_empty_mine
import cyrorio.shared.generated.resources.place_lists_failed
import cyrorio.shared.generated.resources.place_mark_hint
import cyrorio.shared.generated.resources.place_mark_on_map
import cyrorio.shared.generated.resources.place_mark_query
import cyrorio.shared.generated.resources.place_nothing_found
import cyrorio.shared.generated.resources.place_searching
import cyrorio.shared.generated.resources.place_search_failed
import cyrorio.shared.generated.resources.place_section_map
import cyrorio.shared.generated.resources.place_section_mine
import cyrorio.shared.generated.resources.swipe_unfavorite
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SwipeToDelete
import ru.cyrorio.app.feature.poll.PollCheck

// Списки панели выбора места: сохранённые, избранное, результаты поиска
// и плитка «Отметить на карте».

private val HOMES = setOf(PlaceKind.Apartment, PlaceKind.House)

// Список текущей вкладки: ошибка с повтором, загрузка, пустой текст
// или карточка мест.
@Composable
fun SavedLists(
    state: PlacePickerState,
    onAction: (PlacePickerAction) -> Unit,
    onInfo: ((SavedPlace) -> Unit)? = null,
) {
    // The tab decides which list is read. A null list means it has not been loaded yet, and an
    // empty list means it loaded with no places.
    val isMine = state.tab == PlaceTab.Mine
    val list = if (isMine) state.mine else state.favorites
    when {
        // The failure hint appears only while the list is still null. Once a list has loaded, it
        // is shown even if listsFailed is set.
        list == null && state.listsFailed -> Hint(
            stringResource(Res.string.place_lists_failed), { RetryLink { onAction(PlacePickerAction.Retry) } },
        )

        // A null list with no failure means loading is still in progress, so a small spinner is
        // centred in the padded box.
        list == null -> Box(
            Modifier
                .fillMaxWidth()
                .padding(CyrorioTheme.spacing.s6), Alignment.Center,
        ) {
            CircularProgressIndicator(
                Modifier.size(24.dp), CyrorioTheme.colors.accent, strokeWidth = 2.dp,
            )
        }

        // The empty-state text depends on the tab, so "Mine" and "Favorites" each have their own
        // message.
        list.isEmpty() -> Hint(
            stringResource(
                if (isMine) Res.string.place_empty_mine
                else Res.string.place_empty_favorites,
            ),
        )

        else -> SavedCard(
            list,
            onAction,
            hearts = true,
            onInfo = onInfo,
            tab = state.tab,
            selected = state.checks,
        )
    }
}

// Плитка «Отметить на карте» без подстановки запроса.
@Composable
fun MarkOnMapTile(onAction: (PlacePickerAction) -> Unit) =
    MarkTile(null) { onAction(PlacePickerAction.MarkOnMap) }

// Поиск: совпадения из своих мест, затем найденное на карте (или подсказка
// о поиске/ошибке/пустом результате) и плитка отметки с текстом запроса.
@Composable
fun SearchResults(
    state: PlacePickerState,
    onAction: (PlacePickerAction) -> Unit,
) {
    // Matches from the user's own places come first and get their own section only when there are
    // any. The map section header is always shown.
    val result = state.search
    if (result.matches.isNotEmpty()) {
        Section(stringResource(Res.string.place_section_mine))
        // No tab is passed, so these rows cannot be swiped. hearts keeps its default of false, so
        // no heart is shown.
        SavedCard(result.matches, onAction, selected = state.checks)
    }
    Section(stringResource(Res.string.place_section_map))
    // Found results take priority over the searching flag, so earlier results stay visible while a
    // new search runs. The error hint appears only when nothing was found and no search is
    // running.
    when {
        result.found.isNotEmpty() -> GroupList(
            result.found,
            minHeight = 70.dp,
        ) { _, found ->
            PlaceRow(
                CyrorioIcons.pin, found.title, found.subtitle(), rating = null,
            ) { onAction(PlacePickerAction.PickFound(found)) }
        }

        result.searching -> Hint(stringResource(Res.string.place_searching))
        result.mapFailed -> Hint(
            stringResource(Res.string.place_search_failed), { RetryLink { onAction(PlacePickerAction.Retry) } },
        )

        else -> Hint(stringResource(Res.string.place_nothing_found))
    }
    // The query is trimmed first. A query of only spaces becomes "", and MarkTile then shows the
    // generic label, just as MarkOnMapTile does by passing null.
    MarkTile(state.query.trim()) { onAction(PlacePickerAction.MarkOnMap) }
}

// Подпись найденного места: у заведения — категория · адрес, у адреса с улицей —
// строка «по адресу» с населённым пунктом, иначе — населённый пункт.
@Composable
private fun Found.subtitle(): String = when {
    // For a named place, the null parts and a blank address are dropped before joining. For
    // example, category "Cafe" with address "" gives just "Cafe", and both missing gives an empty
    // subtitle that PlaceRow hides.
    name != null -> listOfNotNull(category, address.takeIf { it.isNotBlank() }).joinToString(" · ")
    // The leading spaces and '·' characters are removed, so if the formatted text starts with a
    // separator (for example, when locality is null and becomes ""), that separator does not lead
    // the subtitle.
    street != null -> stringResource(Res.string.place_address_tag, locality.orEmpty()).trimStart(' ', '·')
    else -> locality.orEmpty()
}

// GroupCard-список мест. hearts — сердечко избранного в строке (если нет выбора),
// selected — строка становится чекбоксом, tab — свайп-действие строки:
// «Мои места» скрывают место, «Избранное» снимает избранность.
@Composable
private fun SavedCard(
    places: List<SavedPlace>,
    onAction: (PlacePickerAction) -> Unit,
    hearts: Boolean = false,
    onInfo: ((SavedPlace) -> Unit)? = null,
    tab: PlaceTab? = null,
    selected: ((SavedPlace) -> Boolean)? = null,
) {
    // The label is resolved once, outside the per-row lambda. Only the Favorites swipe uses it;
    // the Mine swipe gets a null label.
    val swipeLabel = stringResource(Res.string.swipe_unfavorite)
    GroupList(places, minHeight = 70.dp) { _, place ->
        if (tab != null) {
            // Keying by tab and place id ties the swipe state to one place on one tab. A removed
            // row or a tab switch therefore does not leave a half-swiped state on another row.
            key(tab, place.id) {
                SwipeToDelete(
                    {
                        // On the Mine tab a swipe emits Hide; on any other tab it emits
                        // Unfavorite.
                        onAction(
                            if (tab == PlaceTab.Mine) PlacePickerAction.Hide(place)
                            else PlacePickerAction.Unfavorite(place),
                        )
                    },
                    CyrorioTheme.colors.bgRaised,
                    label = if (tab == PlaceTab.Favorites) swipeLabel else null,
                ) { SavedRow(place, onAction, hearts, onInfo, selected) }
            }
        } else {
            // Without a tab the row is drawn directly, with no swipe action.
            SavedRow(place, onAction, hearts, onInfo, selected)
        }
    }
}

/**
 * Adapts a SavedPlace to SavedPlaceRow. onInfo becomes a no-argument closure over this place, and
 * the heart is built from the place's current favorite flag. checked is selected(place), or null
 * when there is no selection mode.
 */
@Composable
private fun SavedRow(
    place: SavedPlace,
    onAction: (PlacePickerAction) -> Unit,
    hearts: Boolean,
    onInfo: ((SavedPlace) -> Unit)?,
    selected: ((SavedPlace) -> Boolean)?,
) {
    // The heart is non-null only when hearts is on and selected is null. checked is non-null only
    // when selected is given, so a row from here never shows a heart and a check together.
    SavedPlaceRow(
        place,
        onInfo = onInfo?.let { info -> { info(place) } },
        // Сердечко только вне режима выбора.
        heart = place.favorite.takeIf { hearts && selected == null }?.let { on ->
            PlaceRowHeart(on) { onAction(PlacePickerAction.ToggleFavorite(place)) }
        },
        checked = selected?.invoke(place),
    ) { onAction(PlacePickerAction.PickSaved(place)) }
}

// Строка сохранённого места: дом для жилья, иначе пин.
@Composable
fun SavedPlaceRow(
    place: SavedPlace,
    onInfo: (() -> Unit)? = null,
    heart: PlaceRowHeart? = null,
    checked: Boolean? = null,
    onClick: () -> Unit,
) {
    // The home icon is used only for kinds in HOMES. Passing onInfo as onRating makes the rating
    // tappable only when an info callback exists.
    PlaceRow(
        icon = if (place.kind in HOMES) CyrorioIcons.home else CyrorioIcons.pin,
        title = place.name,
        subtitle = place.address,
        rating = place.rating,
        onRating = onInfo,
        heart = heart,
        checked = checked,
        onClick = onClick,
    )
}

// Сердце строки: заполненное — уже в избранном, нажатие переключает.
@Composable
private fun RowHeart(heart: PlaceRowHeart) {
    // A filled heart means the place is already a favorite. The content description names what a
    // tap will do: remove when on, add when off. Because the clip and clickable come before the
    // padding, the touch target is round and larger than the icon.
    val colors = CyrorioTheme.colors
    Icon(
        if (heart.on) CyrorioIcons.heartFilled else CyrorioIcons.heart,
        stringResource(if (heart.on) Res.string.fav_remove else Res.string.fav_add),
        Modifier
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = heart.onToggle)
            .padding(CyrorioTheme.spacing.s2)
            .size(CyrorioTheme.sizes.iconMd),
        tint = if (heart.on) colors.dangerInk else colors.inkMuted,
    )
}

// Строка места: иконка · название и подпись · рейтинг (кликабелен при onRating),
// сердечко и чек. С checked строка — переключатель, иначе кнопка.
@Composable
private fun PlaceRow(
    icon: CyrorioIcon,
    title: String,
    subtitle: String,
    rating: Double?,
    onRating: (() -> Unit)? = null,
    heart: PlaceRowHeart? = null,
    checked: Boolean? = null,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .then(
                if (checked != null) {
                    Modifier.toggleable(value = checked, role = Role.Checkbox, onValueChange = { onClick() })
                } else {
                    Modifier.clickable(role = Role.Button, onClick = onClick)
                },
            )
            .heightIn(min = 64.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        Arrangement.spacedBy(CyrorioTheme.spacing.s4), Alignment.CenterVertically,
    ) {
        IconPlate(icon)
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = colors.ink,
                style = CyrorioTheme.typography.headline,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank subtitle is skipped entirely, so the title stands alone instead of sitting
            // above an empty line.
            if (subtitle.isNotBlank()) Text(
                subtitle,
                style = CyrorioTheme.typography.subhead,
                color = colors.inkMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The rating is drawn only when it is present. The circle clip comes before the optional
        // clickable, so the ripple stays round, and the chip stays inert when onRating is null.
        if (rating != null) Text(
            "★ " + rating.formatRating(),
            style = CyrorioTheme.typography.subhead,
            color = colors.ink,
            modifier = Modifier
                .clip(CircleShape)
                .then(
                    if (onRating != null) {
                        Modifier.clickable(
                            role = Role.Button,
                            onClick = onRating,
                        )
                    } else {
                        Modifier
                    },
                )
                .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s1),
        )
        // The heart and the check are both optional and are drawn after the rating, at the
        // trailing end of the row.
        if (heart != null) RowHeart(heart)
        if (checked != null) PollCheck(checked, true)
    }
}

// Миникарта → заголовок и пояснение → шеврон. С непустым запросом
// заголовок подставляет его.
@Composable
private fun MarkTile(
    query: String?,
    onClick: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // A query that is neither null nor empty goes into the label. Both null and "" fall back to
    // the generic "mark on map" text.
    val label = if (!query.isNullOrEmpty()) stringResource(Res.string.place_mark_query, query)
    else stringResource(Res.string.place_mark_on_map)
    GroupCard {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button, onClick = onClick)
                .heightIn(min = 64.dp)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
            Arrangement.spacedBy(CyrorioTheme.spacing.s4), Alignment.CenterVertically,
        ) {
            MapThumb()
            Column(Modifier.weight(1f)) {
                // Two lines are allowed here because the label can include the user's full query.
                Text(
                    label,
                    style = CyrorioTheme.typography.headline,
                    color = colors.ink,
                    maxLines = 2,
                )
                Text(
                    stringResource(Res.string.place_mark_hint),
                    style = CyrorioTheme.typography.subhead,
                    color = colors.inkMuted,
                )
            }
            Icon(
                CyrorioIcons.chevronRight, null,
                Modifier.size(CyrorioTheme.sizes.iconMd), tint = colors.inkMuted,
            )
        }
    }
}
