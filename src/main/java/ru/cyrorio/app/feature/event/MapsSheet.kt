package ru.cyrorio.app.feature.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_maps_2gis
import cyrorio.shared.generated.resources.event_maps_apple
import cyrorio.shared.generated.resources.event_maps_navigator
import cyrorio.shared.generated.resources.event_maps_yandex
import cyrorio.shared.generated.resources.event_open_maps
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.core.designsystem.currentPlatform

/**
 * Returns the action for opening the event's place in maps, or null when the event has neither
 * an address nor coordinates. On iOS this is [onChoose] (a pick list); elsewhere the `geo:` link
 * is opened directly, falling back to the Yandex Maps web link.
 */
@Composable
fun rememberMapOpener(
    detail: EventDetail,
    onChoose: (SheetAnchor) -> Unit,
): ((SheetAnchor) -> Unit)? {
    // No links means no opener, so callers can hide the map action.
    val links = mapLinks(detail) ?: return null
    val uriHandler = LocalUriHandler.current
    return if (currentPlatform == Platform.Ios) {
        // Returned unchanged; only the non-iOS branch builds its own lambda.
        onChoose
    } else {
        // Keyed on the handler and links so a new lambda is built when either changes.
        remember(uriHandler, links) {
            { _: SheetAnchor ->
                runCatching { uriHandler.openUri(links.geo) }
                    .onFailure { runCatching { uriHandler.openUri(links.yandex.web) } }
                // The explicit Unit keeps the lambda's type (SheetAnchor) -> Unit instead of
                // returning the Result.
                Unit
            }
        }
    }
}

/**
 * Returns the launcher for the given [links]: on iOS it calls [choose] (a pick list); elsewhere
 * it opens the `geo:` link, falling back to the Yandex Maps web link.
 */
@Composable
fun rememberMapLauncher(
    links: MapLinks,
    choose: () -> Unit,
): () -> Unit {
    val uriHandler = LocalUriHandler.current
    return remember(choose, uriHandler, links) {
        {
            if (currentPlatform == Platform.Ios) {
                choose()
            } else {
                // A failed geo: open falls back to the web link; a failure there is ignored.
                runCatching { uriHandler.openUri(links.geo) }
                    .onFailure { runCatching { uriHandler.openUri(links.yandex.web) } }
            }
        }
    }
}

@Composable
fun MapsSheet(
    anchor: SheetAnchor?,
    detail: EventDetail,
    onDismiss: () -> Unit,
) {
    // Without links the sheet is not composed at all, whatever the anchor.
    val links = mapLinks(detail) ?: return
    // The sheet is open exactly while an anchor is set.
    MapsSheet(open = anchor != null, links = links, anchor = anchor, onDismiss = onDismiss)
}

// Action sheet with Yandex Maps, Yandex Navigator, 2GIS and Apple Maps.
@Composable
fun MapsSheet(
    open: Boolean,
    links: MapLinks,
    anchor: SheetAnchor?,
    onDismiss: () -> Unit,
) {
    val uriHandler = LocalUriHandler.current
    val title = stringResource(Res.string.event_open_maps)
    val yandex =
        SheetAction(
            stringResource(Res.string.event_maps_yandex),
            onClick =
            remember(links) {
                { links.yandex.openMap() }
            },
        )
    val navigator =
        SheetAction(
            stringResource(Res.string.event_maps_navigator),
            onClick =
            remember(links) {
                { links.navigator.openMap() }
            },
        )
    val dgis =
        SheetAction(
            stringResource(Res.string.event_maps_2gis),
            onClick =
            remember(links) {
                { links.dgis.openMap() }
            },
        )
    // Apple Maps opens through the URI handler directly rather than openMap.
    val apple =
        SheetAction(
            stringResource(Res.string.event_maps_apple),
            // Ошибка открытия ссылки (например, нет обработчика URI) игнорируется.
            onClick =
            remember(uriHandler, links) {
                { runCatching { uriHandler.openUri(links.apple) } }
            },
        )

    // Actions appear in this fixed order on every platform.
    ActionSheet(
        visible = open,
        title = title,
        actions = listOf(yandex, navigator, dgis, apple),
        onDismiss = onDismiss,
        anchor = anchor,
    )
}
