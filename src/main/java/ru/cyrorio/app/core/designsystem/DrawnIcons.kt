/*
 * Builds 24×24-viewport ImageVectors from path data and collects them as named fields in
 * DrawnIcons. The helper builders differ in how each path is painted: stroked only, filled and
 * stroked together, a filled body with stroked lines, or a PathBuilder block instead of an SVG
 * string. Every path is painted in black. DrawnIcons builds all of its icons when the object is
 * first accessed, and most of them reuse one of four shared shapes in rotation. Star and heart
 * each come in an outline and a filled state built from the same path.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/** A 24dp outline icon from SVG [path] data, stroked at [strokeWidth]. */
private fun svgIcon(name: String, path: String, strokeWidth: Float = 2f): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = addPathNodes(path),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = strokeWidth,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ).build()

/** A 24dp speaker icon: filled body plus stroked [lines]. */
private fun speaker(name: String, lines: String): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    )
        .addPath(
            pathData = addPathNodes("M3.5 9.2h3.6l4.8-4.3a.6.6 0 0 1 1 .45v13.3a.6.6 0 0 1-1 .45L7.1 14.8H3.5a1 1 0 0 1-1-1v-3.6a1 1 0 0 1 1-1z"),
            fill = SolidColor(Color.Black),
        ).addPath(
            pathData = addPathNodes(lines),
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2.2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        ).build()

/** A 24dp filled silhouette with a rounded outline. */
private fun filledIcon(name: String, path: String): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).addPath(
        pathData = addPathNodes(path),
        fill = SolidColor(Color.Black),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = 2f,
        strokeLineJoin = StrokeJoin.Round,
    ).build()

/** A 24dp outline icon built from a [block] path, stroked in black. */
private inline fun lineIcon(
    name: String,
    crossinline block: PathBuilder.() -> Unit,
): ImageVector =
    ImageVector.Builder(
        name = name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // The block runs on a fresh PathBuilder, and only its nodes are kept. crossinline is
        // required because the block is invoked inside another lambda, which rules out non-local
        // returns from it.
        addPath(
            pathData = PathBuilder().apply(block).nodes,
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
    }.build()

/**
 * This path is shared by the outline heart (svgIcon) and the filled heart (filledIcon), so both
 * states keep the same silhouette.
 */
private const val HEART = "M12 20s-7.5-4.6-7.5-10A4.5 4.5 0 0 1 12 7.3 4.5 4.5 0 0 1 19.5 10c0 5.4-7.5 10-7.5 10z"
/**
 * This path is shared the same way between star and starFilled.
 */
private const val STAR = "M12 3.2l2.7 5.6 6.1.8-4.5 4.2 1.1 6.1L12 17l-5.4 2.9 1.1-6.1-4.5-4.2 6.1-.8z"
/**
 * These are stroke widths in viewport units, both wider than the builders' default of 2.
 */
private const val GLYPH_STROKE = 2.8f
private const val DOT_STROKE = 3.4f

/**
 * Placeholders for the icons' art, which the project doesn't have: one solid shape each, the shapes
 * taken in turn, so that neighbouring icons (and an icon's two states) differ. Star and heart keep
 * the outlines above.
 */
private const val CIRCLE = "M12 4a8 8 0 1 0 0 16 8 8 0 1 0 0-16z"
/**
 * The square is inset 5 units on each side. Because filledIcon also strokes at width 2, it
 * actually covers about 4–20 in each direction.
 */
private const val SQUARE = "M5 5h14v14H5z"
/**
 * The triangle is a closed path with its apex at the top centre and its base along y = 19.
 */
private const val TRIANGLE = "M12 4l8 15H4z"
/**
 * The diamond's points each sit 3 units from one of the viewport's edges, and it stays inside the
 * viewport once the filled path's 1-unit stroke overhang is added.
 */
private const val DIAMOND = "M12 3l9 9-9 9-9-9z"

/** Рисунки иконок [CyrorioIcons], 24×24. */
object DrawnIcons {
    /**
     * The four shapes cycle CIRCLE, SQUARE, TRIANGLE, DIAMOND in declaration order, so consecutive
     * fields never share a shape. Each field's name string matches its property name.
     */
    val arrowBack = filledIcon("arrowBack", CIRCLE)
    val back = filledIcon("back", SQUARE)
    val plus = filledIcon("plus", TRIANGLE)
    val close = filledIcon("close", DIAMOND)
    val camera = filledIcon("camera", CIRCLE)
    val lock = filledIcon("lock", SQUARE)
    val noticeInfo = filledIcon("noticeInfo", TRIANGLE)
    val noticeOk = filledIcon("noticeOk", DIAMOND)
    val noticeAlert = filledIcon("noticeAlert", CIRCLE)
    val noticeOffline = filledIcon("noticeOffline", SQUARE)
    val wifiOff = filledIcon("wifiOff", TRIANGLE)
    val pencil = filledIcon("pencil", DIAMOND)
    val gallery = filledIcon("gallery", CIRCLE)
    val retry = filledIcon("retry", SQUARE)
    val personAdd = filledIcon("personAdd", TRIANGLE)
    val calendarAdd = filledIcon("calendarAdd", DIAMOND)
    val download = filledIcon("download", CIRCLE)
    val trash = filledIcon("trash", SQUARE)
    val search = filledIcon("search", TRIANGLE)
    val linkOff = filledIcon("linkOff", DIAMOND)
    val calendar = filledIcon("calendar", CIRCLE)
    val friends = filledIcon("friends", SQUARE)
    val chat = filledIcon("chat", TRIANGLE)
    val more = filledIcon("more", DIAMOND)
    val moreVert = filledIcon("moreVert", CIRCLE)
    val ban = filledIcon("ban", SQUARE)
    val pin = filledIcon("pin", TRIANGLE)
    val mapFolded = filledIcon("mapFolded", DIAMOND)
    val home = filledIcon("home", CIRCLE)
    val sun = filledIcon("sun", SQUARE)
    val gear = filledIcon("gear", TRIANGLE)
    val sparkle = filledIcon("sparkle", DIAMOND)
    /**
     * The outline star is stroked at width 2 with round caps and joins, and the filled one paints
     * the same path solid. The two states therefore differ only in fill.
     */
    val star = svgIcon("star", STAR)
    val starFilled = filledIcon("starFilled", STAR)
    /**
     * The heart follows the same outline/filled pairing as the star.
     */
    val heart = svgIcon("heart", HEART)
    val heartFilled = filledIcon("heartFilled", HEART)
    /**
     * The rotation resumes after the star and heart pairs, starting again at CIRCLE.
     */
    val cloud = filledIcon("cloud", CIRCLE)
    val moved = filledIcon("moved", SQUARE)
    val shirt = filledIcon("shirt", TRIANGLE)
    val route = filledIcon("route", DIAMOND)
    val bellOff = filledIcon("bellOff", CIRCLE)
    val bell = filledIcon("bell", SQUARE)
    val clock = filledIcon("clock", TRIANGLE)
    val mute = filledIcon("mute", DIAMOND)
    val sound = filledIcon("sound", CIRCLE)
    val chevronRight = filledIcon("chevronRight", SQUARE)
    val locate = filledIcon("locate", TRIANGLE)
    val locateOff = filledIcon("locateOff", DIAMOND)
    val eye = filledIcon("eye", CIRCLE)
    val bars = filledIcon("bars", SQUARE)
    val chevronLeft = filledIcon("chevronLeft", TRIANGLE)
    val shareIos = filledIcon("shareIos", DIAMOND)
    val shareAndroid = filledIcon("shareAndroid", CIRCLE)
    val link = filledIcon("link", SQUARE)
    val help = filledIcon("help", TRIANGLE)
    val profile = filledIcon("profile", DIAMOND)
    val check = filledIcon("check", CIRCLE)
    val doubleCheck = filledIcon("doubleCheck", SQUARE)
    val alert = filledIcon("alert", TRIANGLE)
    val chatOff = filledIcon("chatOff", DIAMOND)
    val attach = filledIcon("attach", CIRCLE)
    val mic = filledIcon("mic", SQUARE)
    val play = filledIcon("play", TRIANGLE)
    val pause = filledIcon("pause", DIAMOND)
    val file = filledIcon("file", CIRCLE)
    val flash = filledIcon("flash", SQUARE)
    val chevronUp = filledIcon("chevronUp", TRIANGLE)
    val arrowUp = filledIcon("arrowUp", DIAMOND)
    val arrowRight = filledIcon("arrowRight", CIRCLE)
    val chevronDown = filledIcon("chevronDown", SQUARE)
    val reply = filledIcon("reply", TRIANGLE)
    val copy = filledIcon("copy", DIAMOND)
    val flag = filledIcon("flag", CIRCLE)
    val album = filledIcon("album", SQUARE)
    val smile = filledIcon("smile", TRIANGLE)
    /**
     * The rotation ends here on DIAMOND.
     */
    val logout = filledIcon("logout", DIAMOND)
}
