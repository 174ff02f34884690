/*
 * ChatIcons is a Kotlin object that holds the chat screen's vector icons, each built from SVG path
 * strings when the object is first accessed. Every property passes a name and one or more IconPath
 * values, made by fill or stroke, to icon(). icon() parses each string into path nodes and adds
 * the paths in the order given onto a 24 by 24 unit canvas. It then wraps the finished ImageVector
 * in a CyrorioIcon. Later paths draw over earlier ones, and every path paints in solid black.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Vector icon set for the chat layer, built from SVG path data. Filled glyphs
 * use [fill], outlined glyphs use [stroke].
 */
object ChatIcons {
    /**
     * The round caps matter because this is one open stroke: both loose ends of the clip's wire
     * show.
     */
    val attach: CyrorioIcon =
        icon(
            name = "Attach",
            stroke(
                "m5.282 11.647l-.353-.354a4.5 4.5 0 1 1 6.364-6.364l7.778 7.778a4.5 4.5 0 0 1-6.364 6.365l-4.066-4.066a2.25 2.25 0 0 1 3.182-3.182l3.713 3.712",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
            ),
        )

    /**
     * Two filled subpaths under the default NonZero rule: the stand arc with its stem, and the
     * capsule body centred at x 12 between y 2 and 17.
     */
    val mic: CyrorioIcon =
        icon(
            name = "Mic",
            fill(
                "M19.07 12.01a1 1 0 0 1 .85 1.132A8 8 0 0 1 13 19.936V21a1 1 0 0 1-2 0v-1.064a8 8 0 0 1-6.919-6.794a1 1 0 0 1 1.98-.284a6.002 6.002 0 0 0 11.879 0a1 1 0 0 1 1.13-.848M12 2a5 5 0 0 1 5 5v5a5 5 0 0 1-10 0V7a5 5 0 0 1 5-5",
            ),
        )

    /**
     * Three concentric circles of radius 10, 8 and 4.5 around (12, 12). With even-odd filling, a
     * point inside two circles is unpainted. So the 10 to 8 band is filled, the 8 to 4.5 band is
     * empty and the 4.5 disc is filled. That gives a ring around a dot.
     */
    val note: CyrorioIcon =
        icon(
            name = "Note",
            fill(
                "M12 2a10 10 0 1 1 0 20a10 10 0 0 1 0-20m0 2a8 8 0 1 0 0 16a8 8 0 0 0 0-16m0 3.5a4.5 4.5 0 1 1 0 9a4.5 4.5 0 0 1 0-9",
                evenOdd = true,
            ),
        )

    /**
     * Same path data as arrowUp, drawn heavier: a 3 unit stroke instead of 2. Changing one does
     * not change the other.
     */
    val send: CyrorioIcon =
        icon(
            name = "Send",
            stroke(
                "M12 20V5m-5.657 5L12 4.343L17.657 10",
                strokeWidth = 3f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    val check: CyrorioIcon =
        icon(
            name = "Check",
            fill(
                "M19.495 3.132a1 1 0 0 1 1.352.309l.99 1.51a1 1 0 0 1-.155 1.28l-.003.003l-.014.013l-.057.054l-.225.214a84 84 0 0 0-3.62 3.736c-2.197 2.417-4.806 5.579-6.562 8.646c-.49.857-1.687 1.04-2.397.302L2.319 12.46a1 1 0 0 1 .051-1.436l1.96-1.768a1 1 0 0 1 1.27-.058l3.309 2.482c5.169-5.097 8.1-7.053 10.586-8.549",
                evenOdd = true,
            ),
        )

    /**
     * The join is rounded but the cap stays at the Butt default. The body subpath ends with z, so
     * only the separate ferrule line has free ends.
     */
    val pencil: CyrorioIcon =
        icon(
            name = "Pencil",
            stroke(
                "m18.864 8.671l-3.536-3.535M8.964 18.57L20.278 7.257a2 2 0 0 0 0-2.828l-.707-.707a2 2 0 0 0-2.828 0L5.429 15.036l-1.06 4.596z",
                strokeWidth = 2f,
                join = StrokeJoin.Round,
            ),
        )

    /**
     * Three subpaths filled under NonZero: the outer body with shackle, a keyhole, and the
     * shackle's inner opening. Whether the inner two cut holes depends on their winding relative
     * to the outer contour.
     */
    val lock: CyrorioIcon =
        icon(
            name = "Lock",
            fill(
                "M12 2a6 6 0 0 1 6 6h1a2 2 0 0 1 2 2v10a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V10a2 2 0 0 1 2-2h1a6 6 0 0 1 6-6m-.107 10.005A1.998 1.998 0 0 0 11 15.729V17a1 1 0 1 0 2 0v-1.27a1.997 1.997 0 0 0-.894-3.725a1 1 0 0 0-.213 0M12 4a4 4 0 0 0-4 4h8a4 4 0 0 0-4-4",
            ),
        )

    /**
     * A vertical shaft from y 20 up to 5 and a chevron whose tip is at (12, 4.343). Round joins
     * soften that tip.
     */
    val arrowUp: CyrorioIcon =
        icon(
            name = "ArrowUp",
            stroke(
                "M12 20V5m-5.657 5L12 4.343L17.657 10",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    val arrowLeft: CyrorioIcon =
        icon(
            name = "ArrowLeft",
            stroke(
                "M5 12h15m-10 5.657L4.343 12L10 6.343",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    /**
     * Two closed rounded bars, x 6 to 10 and x 14 to 18, each running y 3 to 21.
     */
    val pause: CyrorioIcon =
        icon(
            name = "Pause",
            fill(
                "M14 4a1 1 0 0 1 1-1h2a1 1 0 0 1 1 1v16a1 1 0 0 1-1 1h-2a1 1 0 0 1-1-1zM6 4a1 1 0 0 1 1-1h2a1 1 0 0 1 1 1v16a1 1 0 0 1-1 1H7a1 1 0 0 1-1-1z",
            ),
        )

    val play: CyrorioIcon =
        icon(
            name = "Play",
            fill(
                "M5.669 4.76a1.47 1.47 0 0 1 2.04-1.177c1.062.453 3.442 1.532 6.462 3.276c3.021 1.744 5.146 3.266 6.069 3.958c.788.59.79 1.763.001 2.355c-.914.687-3.013 2.191-6.07 3.956c-3.06 1.766-5.412 2.832-6.464 3.28a1.467 1.467 0 0 1-2.038-1.177c-.138-1.141-.396-3.734-.396-7.236c0-3.5.257-6.092.396-7.235",
                evenOdd = true,
            ),
        )

    /**
     * Identical data and styling to delete, so the two icons render the same.
     */
    val trash: CyrorioIcon =
        icon(
            name = "Trash",
            stroke(
                "m5 6l.876 13.133A2 2 0 0 0 7.87 21h8.258a2 2 0 0 0 1.995-1.867L19 6M8 6l.772-2.316A1 1 0 0 1 9.721 3h4.558a1 1 0 0 1 .949.684L16 6m-6 5v5m4-5v5M4 6h16",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
            ),
        )

    val flipCamera: CyrorioIcon =
        icon(
            name = "FlipCamera",
            fill(
                "M14.586 3A2 2 0 0 1 16 3.586L17.414 5H20a2 2 0 0 1 2 2v12a2 2 0 0 1-2 2H4a2 2 0 0 1-2-2V7a2 2 0 0 1 2-2h2.586L8 3.586A2 2 0 0 1 9.414 3zm-5.93 9.5a1 1 0 0 0-.963.693l-.645 2a1 1 0 0 0 1.904.614l.06.057a4.498 4.498 0 0 0 6.845-1.044a1 1 0 0 0-1.713-1.032a2.501 2.501 0 0 1-4.54-.573a1 1 0 0 0-.948-.715M12 8a4.5 4.5 0 0 0-3.856 2.18a1 1 0 0 0 1.712 1.032q.087-.143.19-.272a2.501 2.501 0 0 1 4.35.846a1 1 0 0 0 1.91.02l.646-2a1 1 0 0 0-1.904-.613l-.06-.057A4.48 4.48 0 0 0 12 8",
            ),
        )

    val flashOn: CyrorioIcon =
        icon(
            name = "FlashOn",
            fill(
                "M13.232 1.36c.632-.758 1.863-.24 1.763.742L14.289 9H20a1 1 0 0 1 .768 1.64l-10 12c-.632.759-1.863.24-1.763-.741L9.711 15H4a1 1 0 0 1-.768-1.64z",
                evenOdd = true,
            ),
        )

    /**
     * The only icon that mixes joins: the closed bolt is stroked with rounded joins and butt caps.
     * A second path lays a diagonal slash from (4, 3) to (20, 21) on top, with round caps on its
     * free ends.
     */
    val flashOff: CyrorioIcon =
        icon(
            name = "FlashOff",
            stroke(
                "M13.182 10L14 2L4 14h6.818L10 22l10-12z",
                strokeWidth = 2f,
                join = StrokeJoin.Round,
            ),
            stroke(
                "M4 3l16 18",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
            ),
        )

    /**
     * The arrow outline is drawn as filled geometry rather than a stroke, so its thickness is
     * fixed by the path data itself.
     */
    val reply: CyrorioIcon =
        icon(
            name = "Reply",
            fill(
                "M20 15.5a1 1 0 1 0 2 0zM3.418 12.706a1 1 0 1 0 1.911.588L4.373 13zm7.035.237a1 1 0 1 0-.348-1.97l.174.985zM4.37 13l-.985.174a1 1 0 0 0 1.159.81zm-.057-6.082a1 1 0 1 0-1.97.347l.985-.174zM12.5 7v1a7.5 7.5 0 0 1 7.5 7.5h2A9.5 9.5 0 0 0 12.5 6zm-8.127 6l.956.294A7.5 7.5 0 0 1 12.5 8V6a9.5 9.5 0 0 0-9.081 6.706zm5.906-1.042l-.174-.985l-5.909 1.042l.174.985l.174.985l5.909-1.042zM4.37 13l.985-.174l-1.042-5.908l-.985.173l-.985.174l1.042 5.909z",
            ),
        )

    /**
     * Both outlines use the Butt and Miter defaults. The back sheet is an open path ending in h-2,
     * and the front sheet is closed with Z.
     */
    val copy: CyrorioIcon =
        icon(
            name = "Copy",
            stroke(
                "M8 6V4a1 1 0 0 1 1-1h11a1 1 0 0 1 1 1v11a1 1 0 0 1-1 1h-2M4 21h11a1 1 0 0 0 1-1V9a1 1 0 0 0-1-1H4a1 1 0 0 0-1 1v11a1 1 0 0 0 1 1Z",
                strokeWidth = 2f,
            ),
        )

    /** A small filled dot plus the stroked album outline. */
    val album: CyrorioIcon =
        icon(
            name = "Album",
            fill("M17 11a.5.5 0 1 1-1 0a.5.5 0 0 1 1 0"),
            stroke(
                "m15.857 16.655l1.59-1.591a.25.25 0 0 1 .355 0L21 18.262m-15 0l5.555-5.555a.25.25 0 0 1 .354 0l4.71 4.71M18 4H5a2 2 0 0 0-2 2v11m14-6a.5.5 0 1 1-1 0a.5.5 0 0 1 1 0ZM7 20.333h13a1 1 0 0 0 1-1V8a1 1 0 0 0-1-1H7a1 1 0 0 0-1 1v11.333a1 1 0 0 0 1 1Z",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
            ),
        )

    /**
     * Same path as trash; both keep the Butt default join where the lid meets the walls.
     */
    val delete: CyrorioIcon =
        icon(
            name = "Delete",
            stroke(
                "m5 6l.876 13.133A2 2 0 0 0 7.87 21h8.258a2 2 0 0 0 1.995-1.867L19 6M8 6l.772-2.316A1 1 0 0 1 9.721 3h4.558a1 1 0 0 1 .949.684L16 6m-6 5v5m4-5v5M4 6h16",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
            ),
        )

    /**
     * The pole runs from y 15 to 21. The banner is a closed shape whose notch is the short arc
     * near x 16.2.
     */
    val flag: CyrorioIcon =
        icon(
            name = "Flag",
            stroke(
                "M5 15v6m0-6h15l-3.786-5.206a.5.5 0 0 1 0-.588L20 4H6a1 1 0 0 0-1 1z",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    /**
     * A horizontal stroke from x 5 to 19 and a vertical one from y 19 to 5, crossing at (12, 12).
     */
    val plus: CyrorioIcon =
        icon(
            name = "Plus",
            stroke(
                "M5 12h14m-7 7V5",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
            ),
        )

    /**
     * Each diagonal spans 12.728 units on both axes, from 5.636 to 18.364, so the cross is centred
     * on (12, 12).
     */
    val close: CyrorioIcon =
        icon(
            name = "Close",
            stroke(
                "m5.636 5.637l12.728 12.728m-12.728 0L18.364 5.637",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
            ),
        )

    /**
     * The mirror of arrowUp's layout: the shaft runs y 4 to 19 and the chevron tip sits at (12,
     * 19.657).
     */
    val arrowDown: CyrorioIcon =
        icon(
            name = "ArrowDown",
            stroke(
                "M12 19V4M6.343 14L12 19.657L17.657 14",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    /** Two filled paths: a small dot and the gallery frame. */
    val gallery: CyrorioIcon =
        icon(
            name = "Gallery",
            fill(
                "M16 8.5a.5.5 0 1 1-1 0a.5.5 0 0 1 1 0",
            ),
            fill(
                "M14.121 14.879a1 1 0 1 0 1.415 1.414l-.708-.707zm2.829-1.415l.707-.707a1 1 0 0 0-1.414 0zm3.328 4.743a1 1 0 0 0 1.414-1.414l-.707.707zm-10.4-7.571l.708-.707a1 1 0 0 0-1.415 0zm5.158 6.571a1 1 0 0 0 1.414-1.414l-.707.707zM4 4v1h16V3H4zm17 1h-1v14h2V5zm-1 15v-1H4v2h16zM3 19h1V5H2v14zm11.828-3.414l.708.707l2.12-2.121l-.706-.708l-.707-.707l-2.122 2.122zm2.122-2.122l-.707.707l4.035 4.036l.707-.707l.707-.707l-4.035-4.036zm-7.071-2.828l-.707.707l5.864 5.864l.707-.707l.707-.707l-5.864-5.864zM3 17.515l.707.707l6.879-6.879l-.707-.707l-.707-.707l-6.88 6.879zM16 8.5h-1a.5.5 0 0 1 .5-.5v2A1.5 1.5 0 0 0 17 8.5zm-.5.5V8a.5.5 0 0 1 .5.5h-2a1.5 1.5 0 0 0 1.5 1.5zm-.5-.5h1a.5.5 0 0 1-.5.5V7A1.5 1.5 0 0 0 14 8.5zm.5-.5v1a.5.5 0 0 1-.5-.5h2A1.5 1.5 0 0 0 15.5 7zM4 20v-1H2a2 2 0 0 0 2 2zm17-1h-1v2a2 2 0 0 0 2-2zM20 4v1h2a2 2 0 0 0-2-2zM4 4V3a2 2 0 0 0-2 2h2z",
            ),
        )

    /**
     * The folded corner is a separate subpath drawn before the page outline. Default caps and
     * joins leave its ends square.
     */
    val file: CyrorioIcon =
        icon(
            name = "File",
            stroke(
                "M13 3v5.5a.5.5 0 0 0 .5.5H19m-5.414-6H6a1 1 0 0 0-1 1v16a1 1 0 0 0 1 1h12a1 1 0 0 0 1-1V8.414a1 1 0 0 0-.293-.707l-4.414-4.414A1 1 0 0 0 13.586 3Z",
                strokeWidth = 2f,
            ),
        )

    /**
     * A ring of radius 3 centred at (12, 11) inside a closed pin outline, as two stroked paths.
     */
    val location: CyrorioIcon =
        icon(
            name = "Location",
            stroke(
                "M15 11a3 3 0 1 1-6 0a3 3 0 0 1 6 0Z",
                strokeWidth = 2f,
            ),
            stroke(
                "M20 11c0 5.396-5.896 9.108-7.565 10.05a.87.87 0 0 1-.87 0C9.895 20.108 4 16.396 4 11a8 8 0 1 1 16 0Z",
                strokeWidth = 2f,
            ),
        )

    /** Camera body and lens ring, each a separate stroked path. */
    val camera: CyrorioIcon =
        icon(
            name = "Camera",
            stroke(
                "M3 7a1 1 0 0 1 1-1h2.586a1 1 0 0 0 .707-.293l1.414-1.414A1 1 0 0 1 9.414 4h5.172a1 1 0 0 1 .707.293l1.414 1.414a1 1 0 0 0 .707.293H20a1 1 0 0 1 1 1v12a1 1 0 0 1-1 1H4a1 1 0 0 1-1-1z",
                strokeWidth = 2f,
            ),
            stroke(
                "M16 12.5a4 4 0 1 1-8 0a4 4 0 0 1 8 0Z",
                strokeWidth = 2f,
            ),
        )

    /**
     * A single chevron whose vertex is at (9, 12). Its arms reach 5.657 units across on each axis.
     */
    val back: CyrorioIcon =
        icon(
            name = "Back",
            stroke(
                "M14.657 17.657L9 12l5.657-5.657",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    /**
     * Two open arcs, each ending in a small hooked arrowhead. The round caps keep those short
     * segments from looking clipped.
     */
    val retry: CyrorioIcon =
        icon(
            name = "Retry",
            stroke(
                "M3.811 8.264A9 9 0 0 1 14.33 3.307a9 9 0 0 1 6.672 8.622c0 .08-.088.126-.154.082l-2.678-1.804c-.091-.062-.03-.205.078-.181L20 10.41m.189 5.327c-1.789 3.932-6.208 6.112-10.519 4.956a9 9 0 0 1-6.672-8.622c0-.08.088-.126.154-.082l2.678 1.805c.091.061.03.204-.078.18L4 13.59",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    /**
     * Tray and arrow share one path; the arrow points down to (12, 15.657).
     */
    val download: CyrorioIcon =
        icon(
            name = "Download",
            stroke(
                "M20 16v4a1 1 0 0 1-1 1H5a1 1 0 0 1-1-1v-4m8-13v12m-4.243-3.586L12 15.657l4.243-4.243",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    /**
     * Download with the arrow reversed: the shaft starts at y 16 and the chevron tip is at (12,
     * 4.005), pointing up.
     */
    val shareIos: CyrorioIcon =
        icon(
            name = "ShareIos",
            stroke(
                "M20 16v4a1 1 0 0 1-1 1H5a1 1 0 0 1-1-1v-4m8-12v12M7.757 8.247L12 4.005l4.243 4.242",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    /**
     * A circle of radius 4 at (7, 12) and two of radius 2.5 at (18.5, 5.5) and (18.5, 18.5). Two
     * link lines join them, drawn as one stroked path.
     */
    val shareAndroid: CyrorioIcon =
        icon(
            name = "ShareAndroid",
            stroke(
                "m16.407 6.81l-6 3.145m0 4.089l6 3.145M11 12a4 4 0 1 1-8 0a4 4 0 0 1 8 0Zm10-6.5a2.5 2.5 0 1 1-5 0a2.5 2.5 0 0 1 5 0Zm0 13a2.5 2.5 0 1 1-5 0a2.5 2.5 0 0 1 5 0Z",
                strokeWidth = 2f,
            ),
        )

    /**
     * Speaker body plus two sound waves, the inner one radius 3 and the outer one radius 6.
     */
    val sound: CyrorioIcon =
        icon(
            name = "Sound",
            stroke(
                "M17 9.764A3 3 0 0 1 18 12c0 .888-.386 1.687-1 2.236m2-6.708A6 6 0 0 1 21 12a6 6 0 0 1-2 4.472M14 4v16l-6.74-4.814A1 1 0 0 0 6.68 15H4a1 1 0 0 1-1-1v-4a1 1 0 0 1 1-1h2.68a1 1 0 0 0 .58-.186z",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

    /**
     * Reuses sound's wave segments. It splits the speaker body around a slash from (4.222, 4.223)
     * to (19.778, 19.777), so the body is broken where the slash crosses.
     */
    val mute: CyrorioIcon =
        icon(
            name = "Mute",
            stroke(
                "M17 9.764A3 3 0 0 1 18 12c0 .888-.386 1.687-1 2.236m2-6.708A6 6 0 0 1 21 12a6 6 0 0 1-2 4.472M8.16 8.161L14 4v10M4 9a1 1 0 0 0-1 1v4a1 1 0 0 0 1 1h2.68a1 1 0 0 1 .58.186L14 20v-1M4.222 4.223l15.556 15.556",
                strokeWidth = 2f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )
}

/**
 * Used as both the default size in dp and the viewport size. One path unit therefore equals one dp
 * at the default size, and all path data assumes a 0 to 24 coordinate space.
 */
private const val ICON_SIZE = 24

/**
 * Passes only the data and the even-odd flag. icon() fills a path exactly when its strokeWidth is
 * null.
 */
private fun fill(data: String, evenOdd: Boolean = false) = IconPath(data, evenOdd = evenOdd)

/**
 * Arguments go to IconPath positionally, in the order data, width, cap, join. When cap and join
 * are omitted they fall back to Butt and Miter, so rounded ends must be requested for each path.
 */
private fun stroke(
    data: String,
    strokeWidth: Float,
    cap: StrokeCap = StrokeCap.Butt,
    join: StrokeJoin = StrokeJoin.Miter
) = IconPath(data, strokeWidth, cap, join)

/**
 * With an empty paths argument the result is a blank 24 dp icon.
 */
private fun icon(name: String, vararg paths: IconPath): CyrorioIcon {
    // The builder is local to each call because ImageVector.Builder produces a single vector. Each
    // icon needs its own builder.
    val builder = ImageVector.Builder(
        name = name,
        defaultWidth = ICON_SIZE.dp,
        defaultHeight = ICON_SIZE.dp,
        viewportWidth = ICON_SIZE.toFloat(),
        viewportHeight = ICON_SIZE.toFloat()
    )
    // For each path, exactly one of fill and stroke is a black brush and the other is null. A 2f
    // strokeWidth gives a stroked path with line width 2; a null width gives a filled path with
    // line width 0. Cap and join are passed even for filled paths, where they have no visible
    // effect. The fill type applies to stroked paths as well, but only changes how filled regions
    // are painted.
    paths.forEach { path ->
        builder.addPath(
            pathData = addPathNodes(path.data),
            fill = if (path.strokeWidth == null) SolidColor(Color.Black) else null,
            stroke = if (path.strokeWidth != null) SolidColor(Color.Black) else null,
            strokeLineWidth = path.strokeWidth ?: 0f,
            strokeLineCap = path.cap,
            strokeLineJoin = path.join,
            pathFillType = if (path.evenOdd) PathFillType.EvenOdd else PathFillType.NonZero
        )
    }
    // build() finishes the vector after all paths are added, so the CyrorioIcon wraps a fixed set
    // of paths.
    return CyrorioIcon(builder.build())
}
