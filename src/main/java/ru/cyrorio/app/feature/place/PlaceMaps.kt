/*
 * Draws a place's map card and a no-reviews placeholder, and builds the handle that opens the
 * place in external maps. rememberPlaceMaps turns name, address and point into map links and pairs
 * a launcher with a chooser sheet through one shared show flag. PlaceMapCard shows a live preview
 * only when both a point and a style exist, otherwise a thumbnail. It overlays a button bound to
 * the handle's open. NoReviews takes a similar optional callback for its link.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.event_open_maps
import cyrorio.shared.generated.resources.place_no_reviews_text
import cyrorio.shared.generated.resources.place_no_reviews_title
import cyrorio.shared.generated.resources.place_reviews_in_maps
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.event.MapsSheet
import ru.cyrorio.app.feature.event.mapLinks
import ru.cyrorio.app.feature.event.rememberMapLauncher

/** Соотношение сторон карточки карты. */
const val CARD_ASPECT = 2.4f

/**
 * A ratio of about 2.67, wider than CARD_ASPECT. At 360 dp width it gives 135 dp of height,
 * against 150 dp for 2.4.
 */
const val SHEET_ASPECT = 8f / 3f

/**
 * Хэндл «открыть в картах»: [open] запускает переход, [chooser] нужно разместить в композиции
 * страницы, чтобы лист выбора карт мог показаться.
 */
class PlaceMaps internal constructor(val open: () -> Unit, val chooser: @Composable () -> Unit)

/** Возвращает null, если для места нет ссылок на карты. */
@Composable
fun rememberPlaceMaps(place: PlaceInfo): PlaceMaps? {
    /**
     * Links are remembered against the three fields mapLinks reads, so they are rebuilt only when
     * one of them changes. If mapLinks yields null, no handle is built and the caller gets null.
     */
    val links = remember(place.name, place.address, place.point) { mapLinks(place.name, place.address, place.point) } ?: return null
    /**
     * This flag links the launcher's callback, which sets it true, to the sheet's dismiss, which
     * sets it false. It is remembered without keys, so it persists when the links change.
     */
    var show by remember { mutableStateOf(false) }
    /**
     * Setting show only has a visible effect if the caller composes [chooser] somewhere on the page.
     */
    return PlaceMaps(open = rememberMapLauncher(links) { show = true }, chooser = { MapsSheet(show, links, null) { show = false } })
}

/**
 * Карточка карты места. Без точки или стиля показывает плейсхолдер.
 * [maps] добавляет кнопку «Открыть в картах».
 */
@Composable
fun PlaceMapCard(
    place: PlaceInfo,
    maps: PlaceMaps?,
    modifier: Modifier = Modifier,
    styleUrl: ((Boolean) -> String)? = null,
    aspect: Float = CARD_ASPECT,
) {
    // The outer box fixes the height from the width and aspect and rounds the corners. For
    // example, 360 dp wide at 2.4 gives 150 dp tall.
    Box(modifier.fillMaxWidth().aspectRatio(aspect).clip(CyrorioTheme.shapes.lg), contentAlignment = Alignment.TopStart) {
        // This starts from a fresh Modifier, so the preview or thumbnail fills the same frame
        // without reapplying the caller's modifier.
        val cardFrame = Modifier.fillMaxWidth().aspectRatio(aspect)
        val point = place.point
        // явно переданный стиль важнее localMapStyle
        val style = styleUrl ?: localMapStyle.current
        // Both inputs are required. A point with no explicit style and no localMapStyle value
        // still falls back to the thumbnail.
        if (point != null && style != null) {
            PlaceMapPreview(point = point, styleUrl = style, modifier = cardFrame)
        } else {
            MapThumb(cardFrame)
        }
        // Declared after the map, so the plate draws on top of it, inset at the bottom-right
        // corner. It appears only when a handle exists.
        if (maps != null) MapsPlate(maps.open, Modifier.align(Alignment.BottomEnd).padding(CyrorioTheme.spacing.s3))
    }
}

/** Плашка «Открыть в картах» поверх карты. */
@Composable
private fun MapsPlate(onClick: () -> Unit, modifier: Modifier) {
    val colors = CyrorioTheme.colors
    // Shadow comes before clip so the shadow is not cut off. Clip comes before clickable so the
    // ripple stays inside the pill. heightIn keeps the touch target at least the tap size, even
    // for short content.
    Row(
        modifier
            .shadow(2.dp, CircleShape)
            .clip(CircleShape)
            .background(colors.bgRaised)
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = CyrorioTheme.sizes.tap)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description is given, since the text beside the icon names the action.
        Icon(CyrorioIcons.mapFolded, null, Modifier.size(CyrorioTheme.sizes.iconMd), colors.accentInk)
        Text(stringResource(Res.string.event_open_maps), color = colors.accentInk, fontWeight = FontWeight.SemiBold, maxLines = 1, style = CyrorioTheme.typography.subhead)
    }
}

/** заглушка раздела отзывов; при заданном [onMaps] — ссылка на отзывы во внешних картах. */
@Composable
fun NoReviews(onMaps: (() -> Unit)?) {
    val colors = CyrorioTheme.colors
    // Clip comes before background, so the panel's fill takes the rounded corners. Padding is
    // applied inside the fill.
    Column(
        Modifier.fillMaxWidth().clip(CyrorioTheme.shapes.lg).background(colors.bgRaised).padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(Res.string.place_no_reviews_title), color = colors.ink, style = CyrorioTheme.typography.headline)
        Text(stringResource(Res.string.place_no_reviews_text), color = colors.inkMuted, style = CyrorioTheme.typography.subhead)
        if (onMaps != null) {
            // The link appears only when a callback is given. The sm clip bounds the ripple, and
            // the vertical padding after clickable enlarges the touch area beyond the text.
            Text(
                stringResource(Res.string.place_reviews_in_maps),
                Modifier.clip(CyrorioTheme.shapes.sm).clickable(role = Role.Button, onClick = onMaps).padding(vertical = CyrorioTheme.spacing.s2),
                color = colors.accentInk,
                fontWeight = FontWeight.SemiBold,
                style = CyrorioTheme.typography.subhead,
            )
        }
    }
}
