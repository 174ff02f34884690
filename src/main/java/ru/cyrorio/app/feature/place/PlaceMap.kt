package ru.cyrorio.app.feature.place

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.interaction.MapInteractions
import org.maplibre.compose.layers.LocationIndicatorLayer
import org.maplibre.compose.location.LocationState
import org.maplibre.compose.map.MaplibreMap
import org.maplibre.compose.map.rememberMapState
import org.maplibre.compose.style.BaseStyle
import org.maplibre.spatialk.geojson.Position
import ru.cyrorio.app.core.designsystem.CyrorioMark
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.event.GeoPoint
import kotlin.math.abs

/** Стартовый зум карты выбора места. */
private const val START_ZOOM = 16.0

/** Минимальный зум, с которым камера подводится к новому центру. */
private const val PICK_ZOOM = 16.0

/** Зум миниатюры места в карточке. */
private const val PREVIEW_ZOOM = 15.0

/**
 * Порог равенства координат: камеру двигаем, только если центр значимо сдвинулся.
 */
private const val SAME_POINT = 1e-5

/** Прозрачность тени под пином: поднятым и лежащим. */
private const val SHADOW_LIFTED = 0.18f
private const val SHADOW_RESTING = 0.35f

/** Непрозрачность подложки под подписью источника карты. */
private const val ATTRIBUTION_BG = 0.7f

private const val OSM_COPYRIGHT = "https://www.openstreetmap.org/copyright"

/**
 * URL стиля карты (MapLibre Style Spec) в зависимости от тёмной темы; по умолчанию не задан.
 */
public val localMapStyle: ProvidableCompositionLocal<((Boolean) -> String)?> = staticCompositionLocalOf { null }

/** Карта выбора места: только панорамирование и зум, без поворота и наклона. */
private val PinInteractions =
    MapInteractions {
        camera {
            rotate { isEnabled = false }
            tilt { isEnabled = false }
        }
    }

/** Обзорная карта места: просто показать, не трогать. */
private val StaticInteractions =
    MapInteractions {
        camera {
            pan { isEnabled = false }
            zoom { isEnabled = false }
            rotate { isEnabled = false }
            tilt { isEnabled = false }
        }
    }

/** Геометрия пина: плитка, стебель и высота подъёма при движении карты. */
private val PinTile = 44.dp
private val PinStem = 16.dp
private val PinLift = 16.dp

/**
 * Карта выбора места с пином в центре видимой области. [onMoving] сообщает о начале и конце
 * движения камеры, [onMoved] — центр и зум после её остановки.
 */
@Composable
fun PlaceMap(
    center: GeoPoint,
    styleUrl: (dark: Boolean) -> String,
    free: PaddingValues,
    location: LocationState?,
    onMoving: (Boolean) -> Unit,
    onMoved: (center: GeoPoint, zoom: Double) -> Unit,
    modifier: Modifier = Modifier,
) {
    val dark = CyrorioTheme.isDark
    // The style object is rebuilt only when the theme flips, so other recompositions do not make
    // the map reload its style.
    val style = remember(dark) { BaseStyle.Uri(styleUrl(dark)) }
    val mapState =
        rememberMapState(
            baseStyle = style,
            cameraState = CameraPosition(target = center.toPosition(), zoom = START_ZOOM),
        ) {
            // Точка текущего местоположения, если оно известно.
            if (location != null) LocationIndicatorLayer(id = "me", location = location)
        }
    // These effects are keyed on mapState only. The latest lambdas are read through these holders,
    // so a new onMoved or onMoving does not restart them.
    val moved by rememberUpdatedState(onMoved)
    val moving by rememberUpdatedState(onMoving)
    // Центр двигаем только если он значимо отличается от текущей цели камеры.
    LaunchedEffect(center) {
        val camera = mapState.cameraPosition
        // Without this check the point reported back through onMoved would reset the camera again.
        // SAME_POINT is in degrees: 1e-5 of latitude is about 1.1 m, so smaller shifts leave the
        // camera where it is.
        if (!camera.target.isNear(center)) {
            // The zoom never drops here. A camera at zoom 12 moves to 16, while one at 18 stays at
            // 18.
            mapState.cameraPosition =
                camera.copy(target = center.toPosition(), zoom = maxOf(camera.zoom, PICK_ZOOM))
        }
    }
    // Только смена значения, а не каждый кадр.
    LaunchedEffect(mapState) {
        // This also emits once at start, usually moving(false), before any movement.
        snapshotFlow { mapState.isCameraMoving }
            .distinctUntilChanged()
            .collect { moving(it) }
    }
    // Центр и зум отдаём, когда камера остановилась.
    LaunchedEffect(mapState) {
        // snapshotFlow emits the current value first. If the camera is at rest at start, onMoved
        // fires once with the starting centre and zoom before any gesture.
        snapshotFlow { mapState.isCameraMoving }
            .distinctUntilChanged()
            .filter { !it }
            .collect {
                val camera = mapState.cameraPosition
                moved(GeoPoint(camera.target.latitude, camera.target.longitude), camera.zoom)
            }
    }
    // This is read during composition so that the pin recomposes when movement starts or stops.
    val cameraMoving = mapState.isCameraMoving
    // Пин стоит в центре видимой области — той же, что задаёт `contentPadding` карты.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The camera target is the centre of the area left inside free, not of the whole map. The
        // pin overlay below uses the same padding so both centres match.
        MaplibreMap(state = mapState, contentPadding = free, interactions = PinInteractions) {}
        Box(Modifier.fillMaxSize().padding(free), contentAlignment = Alignment.Center) {
            MapPin(lifted = cameraMoving)
        }
    }
}

/** Миниатюра места в карточке: статичная карта с пином и подписью источника. */
@Composable
fun PlaceMapPreview(point: GeoPoint, styleUrl: (dark: Boolean) -> String, modifier: Modifier = Modifier) {
    val dark = CyrorioTheme.isDark
    val style = remember(dark) { BaseStyle.Uri(styleUrl(dark)) }
    val mapState =
        rememberMapState(
            baseStyle = style,
            cameraState = CameraPosition(target = point.toPosition(), zoom = PREVIEW_ZOOM),
        )
    Box(modifier, contentAlignment = Alignment.TopStart) {
        MaplibreMap(state = mapState, interactions = StaticInteractions) {}
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            MapPin(lifted = false)
        }
        MapAttribution(Modifier.align(Alignment.BottomStart).padding(CyrorioTheme.spacing.s2))
    }
}

/**
 * Фирменный пин: плитка с меткой на стебле и тень под остриём. Пока карта движется, пин
 * приподнимается, а тень бледнеет.
 */
@Composable
private fun MapPin(lifted: Boolean) {
    val accent = CyrorioTheme.colors.accent
    val lift by animateDpAsState(if (lifted) PinLift else 0.dp, label = "pin-lift")
    val shadowAlpha by animateFloatAsState(if (lifted) SHADOW_LIFTED else SHADOW_RESTING, label = "pin-shadow")

    // Контейнер вдвое выше пина, чтобы остриё стебля приходилось на центр.
    Box(
        Modifier.size(width = PinTile, height = (PinTile + PinStem) * 2),
        contentAlignment = Alignment.Center,
    ) {
        // This sits 4 dp below the centre, just under the stem tip, and stays put while the pin
        // lifts.
        Box(
            Modifier
                .align(Alignment.Center)
                .offset(y = 4.dp)
                .size(width = 14.dp, height = 5.dp)
                .alpha(shadowAlpha)
                .background(Color.Black, CircleShape),
        )
        // Tile and stem together are 44 + 16 = 60 dp, exactly the top half of the 120 dp box. The
        // stem tip therefore rests on the centre, where the camera target is. While lifted, it
        // rises by up to PinLift, 16 dp.
        Column(
            Modifier.align(Alignment.TopCenter).offset(y = -lift),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier
                    .size(PinTile)
                    .shadow(8.dp, CyrorioTheme.shapes.md)
                    .background(accent, CyrorioTheme.shapes.md)
                    .padding(2.dp)
                    .clip(CyrorioTheme.shapes.sm),
                contentAlignment = Alignment.Center,
            ) {
                CyrorioMark(28.dp, dotColor = Color.White)
            }
            Box(Modifier.width(3.dp).height(PinStem).background(accent, RoundedCornerShape(2.dp)))
        }
    }
}

/**
 * Подпись источника карты; по нажатию открывает страницу авторских прав OpenStreetMap.
 */
@Composable
internal fun MapAttribution(modifier: Modifier = Modifier) {
    val openUri = LocalUriHandler.current
    Text(
        text = "\u00a9 OpenStreetMap",
        modifier =
            modifier
                .clip(RoundedCornerShape(6.dp))
                .background(CyrorioTheme.colors.bg.copy(alpha = ATTRIBUTION_BG))
                .clickable(role = Role.Button) { runCatching { openUri.openUri(OSM_COPYRIGHT) } }
                .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 2.dp),
        color = CyrorioTheme.colors.inkMuted,
        style = CyrorioTheme.typography.caption.copy(fontWeight = FontWeight.Normal),
    )
}

/**
 * Position puts longitude before latitude, as GeoJSON does. Named arguments keep the two from
 * being swapped.
 */
fun GeoPoint.toPosition(): Position = Position(longitude = lon, latitude = lat)

/** Совпадают ли координаты с точностью до [SAME_POINT]. */
private fun Position.isNear(point: GeoPoint): Boolean =
    abs(latitude - point.lat) < SAME_POINT && abs(longitude - point.lon) < SAME_POINT
