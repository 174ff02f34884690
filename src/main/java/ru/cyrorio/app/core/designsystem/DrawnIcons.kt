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
        // Each call builds a fresh PathBuilder, so icons never share node lists. Because block is
        // crossinline, it cannot return non-locally.
        addPath(
            pathData = PathBuilder().apply(block).nodes,
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
    }.build()

/**
 * Path data uses the 24×24 viewport units shared by every builder here, so at the 24dp default
 * size one unit is 1dp.
 */
private const val HEART = "M12 20s-7.5-4.6-7.5-10A4.5 4.5 0 0 1 12 7.3 4.5 4.5 0 0 1 19.5 10c0 5.4-7.5 10-7.5 10z"
private const val STAR = "M12 3.2l2.7 5.6 6.1.8-4.5 4.2 1.1 6.1L12 17l-5.4 2.9 1.1-6.1-4.5-4.2 6.1-.8z"
/**
 * This is heavier than the 2-unit default stroke. At 24dp, 2.8 units draw as 2.8dp and scale with
 * the icon's rendered size.
 */
private const val GLYPH_STROKE = 2.8f
/**
 * This is thicker again than GLYPH_STROKE: 3.4 units against 2.8.
 */
private const val DOT_STROKE = 3.4f

/** Рисунки иконок [CyrorioIcons], 24×24. */
object DrawnIcons {
    val arrowBack = svgIcon("arrowBack", "M19 12H5M11 6l-6 6 6 6")
    val back = svgIcon("back", "M15 5l-7 7 7 7")
    val plus = lineIcon("plus") { moveTo(12f, 5f); lineTo(12f, 19f); moveTo(5f, 12f); lineTo(19f, 12f) }
    val close = lineIcon("close") { moveTo(6f, 6f); lineTo(18f, 18f); moveTo(18f, 6f); lineTo(6f, 18f) }
    val camera = svgIcon("camera", "M4 8h3l2-3h6l2 3h3a1 1 0 0 1 1 1v9a1 1 0 0 1-1 1H4a1 1 0 0 1-1-1V9a1 1 0 0 1 1-1zM12 16.5a3.5 3.5 0 1 0 0-7 3.5 3.5 0 0 0 0 7z")
    val lock = svgIcon("lock", "M6 11h12v9H6zM8.5 11V8a3.5 3.5 0 0 1 7 0v3")
    val noticeInfo = svgIcon("noticeInfo", "M12 11v6M12 7h.01", GLYPH_STROKE)
    val noticeOk = svgIcon("noticeOk", "M7 12.5l3.2 3.2L17 9", GLYPH_STROKE)
    val noticeAlert = svgIcon("noticeAlert", "M12 7v6M12 17h.01", GLYPH_STROKE)
    val noticeOffline = svgIcon("noticeOffline", "M5 5l14 14M8.5 15.5a5 5 0 0 1 5.5-1M12 19h.01", GLYPH_STROKE)
    val wifiOff = svgIcon("wifiOff", "M3 3l18 18M8.5 16a5 5 0 0 1 7 0M5 12.5a10 10 0 0 1 4.5-2.3M14.5 10.2A10 10 0 0 1 19 12.5M2 9a15 15 0 0 1 4.2-2.6M11 5.1A15 15 0 0 1 22 9M12 19.5h.01")
    val pencil = svgIcon("pencil", "M4 20h4L19 9l-4-4L4 16zM13 7l4 4")
    val gallery = svgIcon("gallery", "M4 5h16v14H4zM4 16l5-5 4 4 3-3 4 4M15.5 9.5h.01")
    val retry = svgIcon("retry", "M20 12a8 8 0 1 1-2.3-5.7M20 4v5h-5")
    val personAdd = svgIcon("personAdd", "M10 11a4 4 0 1 0 0-8 4 4 0 0 0 0 8zM3 20a7 7 0 0 1 12.5-4.3M19 14v6M16 17h6")
    val calendarAdd = svgIcon("calendarAdd", "M4 6h16v14H4zM4 10h16M8 3v4M16 3v4M12 13v5M9.5 15.5h5")
    val download = svgIcon("download", "M12 4v11M7 10l5 5 5-5M5 20h14")
    val trash = svgIcon("trash", "M4 7h16M9 7V4h6v3M6 7l1 13h10l1-13M10 11v5M14 11v5")
    val search = svgIcon("search", "M10.5 17a6.5 6.5 0 1 0 0-13 6.5 6.5 0 0 0 0 13zM15.5 15.5L20 20")
    val linkOff = svgIcon("linkOff", "M10 14a4 4 0 0 0 5.7 0l3-3a4 4 0 0 0-5.7-5.7l-1 1M14 10a4 4 0 0 0-5.7 0l-3 3a4 4 0 0 0 5.7 5.7l1-1M3 3l18 18")
    val calendar = svgIcon("calendar", "M4 6h16v14H4zM4 10h16M8 3v4M16 3v4")
    val friends = svgIcon("friends", "M9 11a3.5 3.5 0 1 0 0-7 3.5 3.5 0 0 0 0 7zM2.5 20a6.5 6.5 0 0 1 13 0M16 4.3a3.5 3.5 0 0 1 0 6.4M18 14a6.5 6.5 0 0 1 3.5 6")
    val chat = svgIcon("chat", "M4 5h16v11H9l-5 4z")
    val more = svgIcon("more", "M6 12h.01M12 12h.01M18 12h.01", DOT_STROKE)
    val moreVert = svgIcon("moreVert", "M12 6h.01M12 12h.01M12 18h.01", DOT_STROKE)
    val ban = svgIcon("ban", "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18zM5.6 5.6l12.8 12.8")
    val pin = svgIcon("pin", "M12 21s-7-6.2-7-11.5a7 7 0 0 1 14 0C19 14.8 12 21 12 21zM12 12a2.5 2.5 0 1 0 0-5 2.5 2.5 0 0 0 0 5z")
    val mapFolded = svgIcon("mapFolded", "M3 6l6-2 6 2 6-2v14l-6 2-6-2-6 2zM9 4v14M15 6v14")
    val home = svgIcon("home", "M3 11l9-7 9 7M5 9.5V20h14V9.5M10 20v-6h4v6")
    val sun = svgIcon("sun", "M12 16a4 4 0 1 0 0-8 4 4 0 0 0 0 8zM12 2v2M12 20v2M2 12h2M20 12h2M4.9 4.9l1.4 1.4M17.7 17.7l1.4 1.4M4.9 19.1l1.4-1.4M17.7 6.3l1.4-1.4")
    val gear = svgIcon("gear", "M12 15a3 3 0 1 0 0-6 3 3 0 0 0 0 6zM12 2.5v3M12 18.5v3M2.5 12h3M18.5 12h3M5.3 5.3l2.1 2.1M16.6 16.6l2.1 2.1M5.3 18.7l2.1-2.1M16.6 7.4l2.1-2.1")
    val sparkle = svgIcon("sparkle", "M12 3l2 6 6 2-6 2-2 6-2-6-6-2 6-2z")
    val star = svgIcon("star", STAR)
    val starFilled = filledIcon("starFilled", STAR)
    val heart = svgIcon("heart", HEART)
    val heartFilled = filledIcon("heartFilled", HEART)
    val cloud = svgIcon("cloud", "M7 18a4.5 4.5 0 0 1-.5-9 6 6 0 0 1 11.5 1.5A3.8 3.8 0 0 1 17.5 18z")
    val moved = svgIcon("moved", "M4 12h13M13 7l5 5-5 5M4 5v14")
    val shirt = svgIcon("shirt", "M8 3l-5 4 3 3 2-1.5V21h8V8.5l2 1.5 3-3-5-4a4 4 0 0 1-8 0z")
    val route = svgIcon("route", "M6 19a2 2 0 1 0 0-4 2 2 0 0 0 0 4zM18 9a2 2 0 1 0 0-4 2 2 0 0 0 0 4zM8 17h8a3 3 0 0 0 0-6H8a3 3 0 0 1 0-6h8")
    val bellOff = svgIcon("bellOff", "M6 16V11a6 6 0 0 1 12 0v5l2 2H4zM10 21h4M3 3l18 18")
    val bell = svgIcon("bell", "M6 16V11a6 6 0 0 1 12 0v5l2 2H4zM10 21h4")
    val clock = svgIcon("clock", "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18zM12 7v5l3 3")
    val mute = speaker("mute", "M16 9.5l5 5M21 9.5l-5 5")
    val sound = speaker("sound", "M16 9a4 4 0 0 1 0 6M18.5 6.5a7.5 7.5 0 0 1 0 11")
    val chevronRight = svgIcon("chevronRight", "M9 5l7 7-7 7")
    val locate = svgIcon("locate", "M12 19a7 7 0 1 0 0-14 7 7 0 0 0 0 14zM12 14.5a2.5 2.5 0 1 0 0-5 2.5 2.5 0 0 0 0 5zM12 2v3M12 19v3M2 12h3M19 12h3")
    val locateOff = svgIcon("locateOff", "M12 19a7 7 0 1 0 0-14 7 7 0 0 0 0 14zM12 2v3M12 19v3M2 12h3M19 12h3M3 3l18 18")
    val eye = svgIcon("eye", "M2 12s3.5-7 10-7 10 7 10 7-3.5 7-10 7S2 12 2 12zM12 15a3 3 0 1 0 0-6 3 3 0 0 0 0 6z")
    val bars = svgIcon("bars", "M4 6h16M4 12h16M4 18h16")
    val chevronLeft = svgIcon("chevronLeft", "M15 5l-7 7 7 7")
    val shareIos = svgIcon("shareIos", "M12 3v12M8 7l4-4 4 4M6 11H5v10h14V11h-1")
    val shareAndroid = svgIcon("shareAndroid", "M18 8a3 3 0 1 0 0-6 3 3 0 0 0 0 6zM6 15a3 3 0 1 0 0-6 3 3 0 0 0 0 6zM18 22a3 3 0 1 0 0-6 3 3 0 0 0 0 6zM8.6 13.5l6.8 4M15.4 6.5l-6.8 4")
    val link = svgIcon("link", "M10 14a4 4 0 0 0 5.7 0l3-3a4 4 0 0 0-5.7-5.7l-1 1M14 10a4 4 0 0 0-5.7 0l-3 3a4 4 0 0 0 5.7 5.7l1-1")
    val help = svgIcon("help", "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18zM9.5 9.5a2.5 2.5 0 1 1 3.5 2.3c-.6.3-1 .9-1 1.6v.6M12 17h.01")
    val profile = svgIcon("profile", "M12 12a4 4 0 1 0 0-8 4 4 0 0 0 0 8zM4 21a8 8 0 0 1 16 0")
    val check = svgIcon("check", "M5 12.5l4.5 4.5L19 7.5")
    val doubleCheck = svgIcon("doubleCheck", "M2 12.5l4.5 4.5L16 7.5M11 16l1 1 9.5-9.5")
    val alert = svgIcon("alert", "M12 3l10 18H2zM12 10v5M12 18h.01")
    val chatOff = svgIcon("chatOff", "M4 5h16v11H9l-5 4zM3 3l18 18")
    val attach = svgIcon("attach", "M20 11.5l-8 8a5 5 0 0 1-7-7l8.5-8.5a3.5 3.5 0 0 1 5 5L10 17.5a2 2 0 0 1-3-3l7.5-7.5")
    val mic = svgIcon("mic", "M12 15a3.5 3.5 0 0 0 3.5-3.5v-5a3.5 3.5 0 0 0-7 0v5A3.5 3.5 0 0 0 12 15zM5.5 11.5a6.5 6.5 0 0 0 13 0M12 18v3")
    val play = filledIcon("play", "M7 4.5v15l12.5-7.5z")
    val pause = filledIcon("pause", "M7 5h3v14H7zM14 5h3v14h-3z")
    val file = svgIcon("file", "M6 3h8l5 5v13H6zM14 3v5h5")
    val flash = svgIcon("flash", "M13 2L4 14h7l-1 8 9-12h-7z")
    val chevronUp = svgIcon("chevronUp", "M5 15l7-7 7 7")
    val arrowUp = svgIcon("arrowUp", "M12 20V5M6 11l6-6 6 6")
    val arrowRight = svgIcon("arrowRight", "M4 12h15M13 6l6 6-6 6")
    val chevronDown = svgIcon("chevronDown", "M5 9l7 7 7-7")
    val reply = svgIcon("reply", "M10 8l-6 5 6 5M4 13h10a6 6 0 0 1 6 6")
    val copy = svgIcon("copy", "M9 9h11v11H9zM5 15H4V4h11v1")
    val flag = svgIcon("flag", "M5 21V4M5 4h12l-2 4 2 4H5")
    val album = svgIcon("album", "M4 6h16v14H4zM7 3h10M4 16l5-5 4 4 3-3 4 4")
    val smile = svgIcon("smile", "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18zM8.5 14a4.5 4.5 0 0 0 7 0M9 9.5h.01M15 9.5h.01")
    val logout = svgIcon("logout", "M10 4H5v16h5M15 8l4 4-4 4M19 12H9")
}
