/*
 * Builds the map screen for picking a place. The search bar sits on top, the map attribution and
 * buttons sit above the place card at the bottom, and the details sheet and location primer are
 * drawn over the map. `rememberGeo` holds the geolocation state: permission, waiting for a fix,
 * primer visibility and whether the user has tapped. It hands its actions to the buttons, the
 * primer and the denial banner, and it reports a found position as `PlacePickerAction.Located`.
 * All user intent leaves the screen through `onAction`. The measured height of the bottom column
 * is fed back to the map as its bottom padding.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.stringResource
import org.maplibre.compose.location.LocationPermission
import org.maplibre.compose.location.rememberDefaultLocationProvider
import org.maplibre.compose.location.rememberLocationState
import org.maplibre.compose.location.rememberSystemSettingsLauncher

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.map_back
import cyrorio.shared.generated.resources.map_denied_android
import cyrorio.shared.generated.resources.map_denied_ios
import cyrorio.shared.generated.resources.map_denied_settings
import cyrorio.shared.generated.resources.map_denied_title
import cyrorio.shared.generated.resources.map_locate
import cyrorio.shared.generated.resources.map_locate_denied
import cyrorio.shared.generated.resources.map_primer_text

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.feature.event.GeoPoint

/**
 * Used both as the search bar height and as the map's top free padding, so the map's free area
 * matches the bar's height.
 */
private val TOP_IOS = 48.dp
private val TOP_ANDROID = 56.dp

/**
 * Карта выбора точки: поиск сверху, подпись карты и кнопки над карточкой места снизу, лист деталей
 * и экран-пояснение перед запросом геолокации.
 *
 * [chat] — режим чата: при входе сразу запрашивает геолокацию, добавляет кнопку перехода к точке встречи
 * и свои тексты. `null` — без авто-гео.
 */
@Composable
fun MapPickScreen(
    state: PlacePickerState,
    draft: MapDraft,
    styleUrl: (dark: Boolean) -> String,
    onAction: (PlacePickerAction) -> Unit,
    chat: ChatMapMode? = null,
) {
    val android = currentPlatform == Platform.Android
    // Becomes true the first time the map reports that movement has stopped, and nothing here sets
    // it back to false. Until then, `MapCard` gets `show = false`.
    var mapReady by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // Starts at zero, so the map has no bottom padding until the bottom column has been measured
    // once.
    var bottomInset by remember { mutableStateOf(0.dp) }

    val geo = rememberGeo { onAction(PlacePickerAction.Located(it)) }

    // В режиме чата — сразу определить местоположение.
    LaunchedEffect(chat != null) {
        // Keyed on `chat != null`, so it runs on entry and again only if chat mode switches on or
        // off. When permission is not granted, `locate` shows the primer instead of requesting
        // permission directly.
        if (chat != null) geo.actions.locate()
    }

    // Системный «назад»: из деталей — к карте, иначе — к поиску.
    SystemBackHandler {
        // When details are open, back returns to the map. From the map step, it returns to search.
        if (draft.step == MapStep.Details) {
            onAction(PlacePickerAction.BackToMap)
        } else {
            onAction(PlacePickerAction.BackToSearch)
        }
    }

    // Children are drawn in declaration order, so later ones cover earlier ones: map, search,
    // bottom column, details sheet, then the primer on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CyrorioTheme.colors.bg),
        contentAlignment = Alignment.TopStart,
    ) {
        // The top padding given to the map covers only the bar height. It does not include the
        // status bar inset that `MapTop` adds above the bar.
        val topInset = if (android) TOP_ANDROID else TOP_IOS
        PlaceMap(
            center = draft.point,
            styleUrl = styleUrl,
            free = PaddingValues(top = topInset, bottom = bottomInset),
            location = geo.location, // маркер «вы здесь» — только при выданной геолокации
            onMoving = { if (!it) mapReady = true },
            onMoved = { p, z -> onAction(PlacePickerAction.Moved(p, z)) },
            modifier = Modifier.fillMaxSize(),
        )

        // Поиск поверх карты.
        MapTop(state = state, draft = draft, geo = geo, onAction = onAction)

        // Нижняя колонка: подпись и кнопки над карточкой места; её высота задаёт нижний отступ карты.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .onSizeChanged { bottomInset = with(density) { it.height.toDp() } },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Подпись слева, кнопки справа; правый отступ на Android — s4, на iOS — s3.
            val metaPad = if (android) CyrorioTheme.spacing.s4 else CyrorioTheme.spacing.s3
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = CyrorioTheme.spacing.s3, end = metaPad, bottom = CyrorioTheme.spacing.s3),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // `fill = false` lets the attribution take at most the leftover width, so it
                // shrinks before the buttons do.
                MapAttribution(modifier = Modifier.weight(1f, fill = false).padding(end = CyrorioTheme.spacing.s3))
                MapButtons(mode = chat, geo = geo, onAction = onAction)
            }
            // The card stays hidden until the map has finished its first movement.
            MapCard(draft, show = mapReady, onAction, mode = chat)
        }

        // Лист деталей места поверх карты.
        if (draft.step == MapStep.Details) {
            // Drawn after the bottom column, so the sheet covers the card and buttons while the
            // step is `Details`.
            PlaceDetailsSheet(draft, onAction)
        }

        // Пояснение перед системным запросом геолокации; в чате — свой текст.
        if (geo.primer) {
            // Chat mode may supply its own primer text. With `null`, the general primer string is
            // used.
            val primerText = chat?.primer ?: Res.string.map_primer_text
            LocationPrimer(text = primerText, onContinue = geo.actions.request, onLater = geo.actions.dismissPrimer)
        }
    }
}

/** Верх карты: строка поиска и под ней либо результаты поиска, либо баннер отказа в геолокации. */
@Composable
private fun MapTop(state: PlacePickerState, draft: MapDraft, geo: Geo, onAction: (PlacePickerAction) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars) // отступ под строку состояния
            .padding(top = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MapSearchBar(query = state.query, onQueryChanged = { onAction(PlacePickerAction.Query(it)) }, onBack = { onAction(PlacePickerAction.BackToSearch) })
        // While search mode is on, the denial banner is hidden even if `showDenied` is true.
        if (state.searchingMode) {
            // Результаты поиска важнее баннера.
            MapResults(state.search, draft.point, onAction)
        } else if (geo.showDenied) {
            DeniedBanner(onSettings = geo.actions.openSettings)
        }
    }
}

/** Кнопки над карточкой: «к точке встречи» (только в чате при заданной точке) и определение местоположения. */
@Composable
private fun MapButtons(mode: ChatMapMode?, geo: Geo, onAction: (PlacePickerAction) -> Unit) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // Copied into a local so the null check allows a smart cast. Tapping moves the map to the
        // meeting point at `MEETING_ZOOM`.
        val meeting = mode?.meeting
        if (mode != null && meeting != null) {
            Text(
                text = stringResource(mode.toMeeting),
                modifier = Modifier
                    .heightIn(min = CyrorioTheme.sizes.tap)
                    .clip(CyrorioTheme.shapes.lg)
                    .background(CyrorioTheme.colors.bgRaised)
                    .clickable(role = Role.Button) { onAction(PlacePickerAction.Moved(meeting, MEETING_ZOOM)) }
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
                color = CyrorioTheme.colors.accentInk,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
        // While a fix is awaited, the button shows a spinner. Tapping it again calls `locate`
        // again.
        LocateButton(denied = geo.denied, busy = geo.waiting, modifier = Modifier, onClick = geo.actions.locate)
    }
}

/** Состояние геолокации экрана: разрешение, ожидание местоположения после тапа, пояснение и действия. */
@Composable
private fun rememberGeo(onLocated: (GeoPoint) -> Unit): Geo {
    val provider = rememberDefaultLocationProvider()
    val permission by provider.permission.collectAsState()
    val location = rememberLocationState(provider)
    val settingsLauncher = rememberSystemSettingsLauncher()
    // Set by a tap when permission is granted, or after permission is granted following a request
    // from the primer. It is cleared once a location is delivered or on a final denial.
    var waiting by remember { mutableStateOf(false) } // ждём местоположение после тапа
    var primer by remember { mutableStateOf(false) } // показать пояснение перед запросом
    var tried by remember { mutableStateOf(false) } // баннер отказа — только после тапа пользователя
    // Marks a permission request that has not yet been answered. The `granted` effect turns it
    // into `waiting`, and the `denied` effect clears it.
    var asked by remember { mutableStateOf(false) } // системный запрос из пояснения ещё без выдачи

    // A `NotGranted` permission that can still be requested counts as neither granted nor denied,
    // so `locate` shows the primer in that case.
    val granted = permission is LocationPermission.Granted
    val denied = (permission as? LocationPermission.NotGranted)?.canRequest == false

    // Дождались местоположения после тапа — передать его и сбросить ожидание.
    val last = location.lastLocation
    // Reruns whenever any key changes. For example, a tap with permission granted and a last
    // location already known sets `waiting`, which restarts the effect, which reports that
    // location at once and clears `waiting`.
    LaunchedEffect(waiting, granted, last) {
        if (waiting && granted && last != null) {
            onLocated(GeoPoint(last.position.latitude, last.position.longitude))
            waiting = false
        }
    }
    // Отказ окончательный — ждать нечего.
    LaunchedEffect(denied) { if (denied) { waiting = false; asked = false } }
    // Разрешение выдано после запроса — теперь ждём местоположение.
    LaunchedEffect(granted) { if (granted && asked) { asked = false; waiting = true } }

    // Flow when permission is undecided: tap, primer shown, Continue leads to `request` (`asked =
    // true`), permission becomes granted, the effect sets `waiting`, and the location effect
    // reports the fix. `tried` is set on every tap, whatever the permission state.
    val locate: () -> Unit = {
        tried = true
        when {
            granted -> waiting = true
            !denied -> primer = true
            // при окончательном отказе тап только отмечается — для баннера
        }
    }
    // «Продолжить» на пояснении — системный запрос разрешения.
    val request: () -> Unit = {
        primer = false
        asked = true
        provider.requestPermission()
    }
    // Closing the primer leaves `tried` set but requests nothing, so the state stays undecided
    // until the next tap.
    val dismissPrimer: () -> Unit = { primer = false }
    val openSettings: () -> Unit = { settingsLauncher.openApplicationSettings() }

    // `location` is `null` unless permission is granted, so no position marker reaches the map
    // without permission. Because chat mode calls `locate` on entry, `tried` is already true
    // there, and the banner appears immediately when permission is finally denied.
    return Geo(
        location = if (granted) location else null,
        denied = denied,
        showDenied = denied && tried,
        waiting = waiting,
        primer = primer,
        actions = GeoActions(locate, request, dismissPrimer, openSettings),
    )
}

/** Строка поиска: круглая кнопка «назад» и поле поиска. */
@Composable
private fun MapSearchBar(query: String, onQueryChanged: (String) -> Unit, onBack: () -> Unit) {
    val android = currentPlatform == Platform.Android
    val cs = CyrorioTheme.colors
    // Same platform heights as the map's top padding, so the round back button and the field's
    // minimum height line up with the map's free area.
    val barHeight = if (android) TOP_ANDROID else TOP_IOS
    val pad = if (android) CyrorioTheme.spacing.s4 else CyrorioTheme.spacing.s3
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = pad),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // Круглая кнопка «назад» с тенью; иконка по платформе.
        val backDesc = stringResource(Res.string.map_back)
        // Order matters: shadow, then background, then clip before `clickable`, so the touch
        // ripple stays inside the circle.
        Box(
            modifier = Modifier
                .size(barHeight)
                .shadow(6.dp, CircleShape)
                .background(cs.bgRaised, CircleShape)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onBack)
                .semantics { contentDescription = backDesc },
            contentAlignment = Alignment.Center,
        ) {
            // The label is set on the surrounding `Box` through semantics, so the icon itself
            // stays unlabelled.
            Icon(
                icon = if (android) CyrorioIcons.arrowBack else CyrorioIcons.back,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
                tint = cs.ink,
            )
        }
        // Weight 1 gives the field all the width left after the back button.
        MapSearchField(query = query, onQuery = onQueryChanged, modifier = Modifier.weight(1f).heightIn(min = barHeight))
    }
}

/** Баннер окончательного отказа в геолокации с кнопкой перехода в настройки приложения; текст по платформе. */
@Composable
private fun DeniedBanner(onSettings: () -> Unit) {
    val cs = CyrorioTheme.colors
    val android = currentPlatform == Platform.Android
    // The first padding is the outer margin. Shadow and background are applied after it, and the
    // last padding is the space inside the banner.
    Row(
        modifier = Modifier
            .padding(start = CyrorioTheme.spacing.s3, top = CyrorioTheme.spacing.s3, end = CyrorioTheme.spacing.s3)
            .fillMaxWidth()
            .shadow(6.dp, CyrorioTheme.shapes.lg)
            .background(cs.bgRaised, CyrorioTheme.shapes.lg)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Icon(icon = CyrorioIcons.ban, contentDescription = null, modifier = Modifier.size(CyrorioTheme.sizes.iconLg), tint = cs.ink)
        // Takes the remaining width, so the Settings chip on the right keeps its natural size.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(Res.string.map_denied_title),
                color = cs.ink,
                style = CyrorioTheme.typography.headline,
            )
            // The body text differs by platform.
            Text(
                text = stringResource(if (android) Res.string.map_denied_android else Res.string.map_denied_ios),
                color = cs.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        }
        // Opens the app's system settings, the only way out of a final denial shown on this
        // screen.
        Text(
            text = stringResource(Res.string.map_denied_settings),
            modifier = Modifier
                .clip(CircleShape)
                .background(cs.bgFill)
                .clickable(role = Role.Button, onClick = onSettings)
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
            color = cs.ink,
            style = CyrorioTheme.typography.subhead,
        )
    }
}

/**
 * Кнопка геолокации: при ожидании — индикатор, при отказе — перечёркнутая иконка и приглушённый цвет;
 * форма и размер по платформе.
 */
@Composable
private fun LocateButton(denied: Boolean, busy: Boolean, modifier: Modifier, onClick: () -> Unit) {
    val cs = CyrorioTheme.colors
    val android = currentPlatform == Platform.Android
    val shape = if (android) CyrorioTheme.shapes.lg else CircleShape
    // The accessibility label follows the denial state even while the spinner is showing.
    val description = stringResource(if (denied) Res.string.map_locate_denied else Res.string.map_locate)
    Box(
        modifier = modifier
            .size(if (android) 56.dp else 48.dp)
            .shadow(6.dp, shape)
            .background(cs.bgRaised, shape)
            .clip(shape)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The spinner takes priority over the crossed-out icon, so a busy button never shows the
        // denied look.
        if (busy) {
            CircularProgressIndicator(modifier = Modifier.size(22.dp), color = cs.accent, strokeWidth = 2.dp)
        } else {
            Icon(
                icon = if (denied) CyrorioIcons.locateOff else CyrorioIcons.locate,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
                tint = if (denied) cs.inkMuted else cs.accentInk,
            )
        }
    }
}

/**
 * The zoom sent with `Moved` when jumping to the meeting point.
 */
private const val MEETING_ZOOM = 16.0
