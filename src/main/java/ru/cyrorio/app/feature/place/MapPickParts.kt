/*
 * Compose pieces for picking a place on a map: a search field tied to a query held by the caller,
 * a list of results, and a primer sheet over a dimmed backdrop, plus distance math and labels.
 * MapSearchField keeps its own TextFieldValue but follows the caller's query and reports edits
 * through onQuery. MapResults reads a PlaceSearch, lists saved matches before found places, and
 * turns taps into PlacePickerAction values. Only found places get a distance label, measured from
 * the given origin with the haversine formula. LocationPrimer sends both its "later" link and taps
 * on the backdrop to onLater.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.map_distance_km
import cyrorio.shared.generated.resources.map_distance_m
import cyrorio.shared.generated.resources.map_primer_continue
import cyrorio.shared.generated.resources.map_primer_later
import cyrorio.shared.generated.resources.map_primer_title
import cyrorio.shared.generated.resources.map_search_hint
import cyrorio.shared.generated.resources.place_nothing_found
import cyrorio.shared.generated.resources.place_search_failed
import cyrorio.shared.generated.resources.place_searching
import ru.cyrorio.app.core.designsystem.FocusedEditMenu
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.limitedTo
import ru.cyrorio.app.feature.event.GeoPoint

/**
 * Upper bound on the query length, passed to limitedTo on every edit.
 */
private const val QUERY_MAX = 100

/** Шаг округления расстояния в метрах. */
private const val STEP_M = 10.0

/** Панель поиска поверх карты: линзочка слева, подсказка, пока запрос пуст. */
@Composable
fun MapSearchField(
    query: String,
    onQuery: (String) -> Unit,
    modifier: Modifier,
) {
    val c = CyrorioTheme.colors
    // Android uses the xl shape and other platforms use md; the same shape feeds both the shadow
    // and the background so they match.
    val pill = if (currentPlatform == Platform.Android) CyrorioTheme.shapes.xl else CyrorioTheme.shapes.md
    // Каретка ставится в конец текста; своё состояние поля сверяется с внешним запросом.
    val state = remember { mutableStateOf(TextFieldValue(query, TextRange(query.length))) }
    // Resets local state only when the caller's query differs from the field's text. After the
    // user's own edit, onQuery makes the two equal, so their caret and selection survive; a change
    // made from outside puts the caret at the end.
    if (state.value.text != query) state.value = TextFieldValue(query, TextRange(query.length))
    // The menu modifier comes from FocusedEditMenu and is chained last, after shadow and
    // background.
    FocusedEditMenu { menu ->
        BasicTextField(
            value = state.value,
            // Вставка длинного текста обрезается до QUERY_MAX: лишнее срезается перед кареткой.
            onValueChange = {
                state.value = it.limitedTo(QUERY_MAX)
                val text = state.value.text
                if (text != query) onQuery(text)
            },
            modifier = modifier
                .shadow(6.dp, pill)
                .background(c.bgRaised, pill)
                .then(menu),
            textStyle = CyrorioTheme.typography.body.copy(color = c.ink),
            singleLine = true,
            cursorBrush = SolidColor(c.accent),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Search,
            ),
            decorationBox = { field ->
                Row(
                    Modifier.padding(horizontal = CyrorioTheme.spacing.s4),
                    horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
                    // Строку центрирует родитель, а не дети.
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(CyrorioIcons.search, null, Modifier.size(CyrorioTheme.sizes.iconMd), c.inkMuted)
                    Box(
                        Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The hint checks the caller's query, not the local text, so it disappears
                        // once the parent accepts the edit. It shares a top-start box with the
                        // field, so the two overlap.
                        if (query.isEmpty()) Text(
                            stringResource(Res.string.map_search_hint),
                            color = c.inkMuted,
                            style = CyrorioTheme.typography.body,
                        )
                        // Drawn after the hint so the editable text lies on top of it.
                        field()
                    }
                }
            },
        )
    }
}

/** Список ответов: сначала сохранённые места, затем найденные. */
@Composable
fun MapResults(search: PlaceSearch, from: GeoPoint, onAction: (PlacePickerAction) -> Unit) {
    val c = CyrorioTheme.colors
    // A plain local, not Compose state; it is recomputed on each pass and tracks whether any row
    // has been emitted yet.
    var any = false
    Column(
        Modifier
            .padding(
                start = CyrorioTheme.spacing.s3,
                top = CyrorioTheme.spacing.s3,
                end = CyrorioTheme.spacing.s3,
            )
            .fillMaxWidth()
            .shadow(8.dp, CyrorioTheme.shapes.lg)
            .background(c.bgRaised, CyrorioTheme.shapes.lg),
    ) {
        search.matches.forEach {
            // Puts a divider before every row except the first, across both lists.
            if (any) ListDivider(inset = 64.dp)
            any = true
            // Saved matches pass no distance, so their rows show no label on the right.
            ResultRow(title = it.name, subtitle = it.address, distance = null) {
                onAction(PlacePickerAction.PickSaved(it))
            }
        }
        search.found.forEach {
            if (any) ListDivider(inset = 64.dp)
            any = true
            // Distance is measured from the caller's origin to each found point on every
            // composition.
            val away = distanceLabel(from, it.point)
            ResultRow(title = it.title, subtitle = it.address, distance = away) {
                onAction(PlacePickerAction.PickFound(it))
            }
        }
        // Runs only when both lists are empty. Searching takes priority over a failed search, so a
        // new search in progress hides an earlier failure.
        if (!any) Text(
            stringResource(
                when {
                    search.searching -> Res.string.place_searching
                    search.mapFailed -> Res.string.place_search_failed
                    else -> Res.string.place_nothing_found
                },
            ),
            Modifier.padding(CyrorioTheme.spacing.s4),
            color = c.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
    }
}

@Composable
private fun ResultRow(title: String, subtitle: String, distance: String?, onClick: () -> Unit) {
    val c = CyrorioTheme.colors
    // clickable comes before heightIn and padding, so the whole padded row of at least 64 dp
    // responds to taps.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .heightIn(min = 64.dp)
            .padding(
                horizontal = CyrorioTheme.spacing.s4,
                vertical = CyrorioTheme.spacing.s3,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconPlate(CyrorioIcons.pin)
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = c.ink,
                style = CyrorioTheme.typography.headline,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A blank address is dropped, leaving a single title line.
            if (subtitle.isNotBlank()) Text(
                subtitle,
                color = c.inkMuted,
                style = CyrorioTheme.typography.subhead,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        if (distance != null) Text(
            distance,
            color = c.inkMuted,
            style = CyrorioTheme.typography.footnote,
        )
    }
}

/** Пояснение перед запросом геолокации: продолжить или отложить. */
@Composable
fun LocationPrimer(text: StringResource, onContinue: () -> Unit, onLater: () -> Unit) {
    val c = CyrorioTheme.colors
    // The backdrop's tap handler is onLater, so dismissing by tapping outside counts as "later".
    Scrim(onLater) {
        val interaction = remember { MutableInteractionSource() }
        // Background comes before the navigation bar insets, so the sheet colour extends under the
        // system bar while the content sits above it.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(CyrorioTheme.shapes.sheet)
                .background(c.bgRaised)
                // Поглощает касания по листу, чтобы они не доходили до затемнения.
                .clickable(interactionSource = interaction, indication = null, onClick = {})
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(
                    start = CyrorioTheme.spacing.s6,
                    top = CyrorioTheme.spacing.s8,
                    end = CyrorioTheme.spacing.s6,
                    bottom = CyrorioTheme.spacing.s4,
                ),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier
                    .size(72.dp)
                    .background(c.bgFill, CyrorioTheme.shapes.lg),
                contentAlignment = Alignment.Center,
            ) {
                Icon(CyrorioIcons.locate, null, Modifier.size(34.dp), c.accentInk)
            }
            Text(
                stringResource(Res.string.map_primer_title),
                color = c.ink,
                style = CyrorioTheme.typography.title3,
                textAlign = TextAlign.Center,
            )
            // The title is fixed; only this body text comes from the caller.
            Text(
                stringResource(text),
                color = c.inkMuted,
                style = CyrorioTheme.typography.subhead,
                textAlign = TextAlign.Center,
            )
            CyrorioButton(
                text = stringResource(Res.string.map_primer_continue),
                onClick = onContinue,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CyrorioTheme.spacing.s2),
            )
            // Clipped to a circle so the press effect is rounded; padding follows clickable, so
            // the padded area is tappable too.
            Text(
                stringResource(Res.string.map_primer_later),
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(role = Role.Button, onClick = onLater)
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
                color = c.accentInk,
                style = CyrorioTheme.typography.headline,
            )
        }
    }
}

/** Затемнение во весь экран с содержимым снизу; тап по нему вызывает onTap. */
@Composable
private fun Scrim(onTap: () -> Unit, content: @Composable () -> Unit) {
    // No indication is drawn on the backdrop. Clickable children, such as the sheet's no-op
    // handler, take taps before they reach it.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(SCRIM))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onTap),
        contentAlignment = Alignment.BottomCenter,
    ) { content() }
}

// ── math & labels ──────────────────────────────────────────────────────────

/** Подпись расстояния: до километра метры с шагом 10, дальше километры с одним знаком. */
@Composable
private fun distanceLabel(from: GeoPoint, to: GeoPoint): String {
    // The value is never negative, so it always takes one of the two branches below.
    val m = metersBetween(from, to)
    // Rounds to the nearest 10 m, for example 734.6 m → 73.46 → 73 → 730. A value just under 1000,
    // such as 996, gives 100 × 10 = 1000 and still uses the metre string.
    return if (m < KM) stringResource(Res.string.map_distance_m, ((m / STEP_M).roundToInt() * STEP_M.toInt()))
    else {
        // Десятые километра через целочисленное деление.
        val tenths = (m / KM * TENTHS).roundToInt()
        // The tenths are split with integer division and joined with a literal comma whatever the
        // locale; for example 2345 m → 23.45 → 23 → "2,3".
        stringResource(Res.string.map_distance_km, "${tenths / 10},${tenths % 10}")
    }
}

/** Расстояние по формуле гаверсинусов, в метрах. */
fun metersBetween(a: GeoPoint, b: GeoPoint): Double {
    // Takes a sphere with this radius; the latitudes and the longitude difference are turned from
    // degrees to radians below.
    val r = EARTH_M
    val lat1 = a.lat.toRadians()
    val lat2 = b.lat.toRadians()
    val dLat = lat2 - lat1
    // Needs no wrap-around: sin²(dLon/2) has period 2π, so a 359° difference gives the same result
    // as 1°.
    val dLon = (b.lon - a.lon).toRadians()
    // h is the haversine of the central angle: sin² of half the latitude gap plus the
    // cosine-weighted sin² of half the longitude gap.
    val h = sin(dLat / 2) * sin(dLat / 2) +
        cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
    // Central angle times radius. For one degree of latitude along the same meridian, h =
    // sin²(π/360), asin(√h) = π/360, and the result is about 6371000 × 0.017453 ≈ 111195 m.
    return 2 * r * asin(sqrt(h))
}

/**
 * Degrees to radians: 180 maps to π.
 */
private fun Double.toRadians() = this * PI / HALF_TURN

/**
 * Mean Earth radius in metres.
 */
private const val EARTH_M = 6_371_000.0
private const val HALF_TURN = 180.0
/**
 * Threshold between the metre and kilometre labels, and the divisor for kilometres.
 */
private const val KM = 1000.0
/**
 * Multiplier that turns kilometres into whole tenths before rounding.
 */
private const val TENTHS = 10.0

/** Непрозрачность затемнения под листом. */
private const val SCRIM = 0.40f
