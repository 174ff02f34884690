@file:JvmName("CoverLookKt")

package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.luminance
import ru.cyrorio.api.model.EventCover

/** Linear color transform mapping a grayscale input onto shadow→highlight. */
fun Duotone.colorFilter(): ColorFilter? {
    /** One channel of the matrix. */
    fun row(shadow: Float, highlight: Float): FloatArray {
        val span = (highlight - shadow)
        // Each output channel is shadow*255 + span*luma, with luma on the 0–255 input scale. For
        // Electric red, black gives 0x3B and white gives 0x3B + (0xC8 − 0x3B) = 0xC8.
        return floatArrayOf(
            span * LUMA_R, span * LUMA_G, span * LUMA_B, 0f, shadow * CHANNEL_MAX,
        )
    }

    val (shadow, highlight) = when (this) {
        Duotone.Electric -> CoverPalette.electric to CoverPalette.lime
        Duotone.Night -> CoverPalette.navy to CoverPalette.coral
        Duotone.Sea -> CoverPalette.electric to SEA_LIGHT
        Duotone.Lime -> CoverPalette.navy to CoverPalette.lime
        // Full color, no processing (the matrix below would desaturate it).
        Duotone.Raw -> return null
    }
    // Four row-major rows of five entries: red, green, blue, then alpha passed through unchanged.
    val t = row(shadow.red, highlight.red) +
        row(shadow.green, highlight.green) +
        row(shadow.blue, highlight.blue) +
        floatArrayOf(0f, 0f, 0f, 1f, 0f)
    return ColorFilter.colorMatrix(ColorMatrix(t))
}

/** Text color that reads on this duotone. */
fun Duotone.ink(): Color = when (this) {
    Duotone.Sea -> CoverPalette.electric
    Duotone.Lime -> CoverPalette.lime
    else -> Color.White
}

/** Maps the wire enum onto the domain one. */
fun EventCover.Duotone.toDuotone(): Duotone = when (this) {
    // Unlisted wire values fall back to Electric, the CoverLook default. Layout and size below
    // fall back to Bottom and M the same way.
    EventCover.Duotone.night -> Duotone.Night
    EventCover.Duotone.sea -> Duotone.Sea
    EventCover.Duotone.lime -> Duotone.Lime
    EventCover.Duotone.raw -> Duotone.Raw
    else -> Duotone.Electric
}

/** Maps the wire enum onto the domain one. */
fun EventCover.Layout.toLayout(): CoverLayout = when (this) {
    EventCover.Layout.top -> CoverLayout.Top
    EventCover.Layout.center -> CoverLayout.Center
    EventCover.Layout.stack -> CoverLayout.Stack
    else -> CoverLayout.Bottom
}

/** Maps the wire enum onto the domain one. */
fun EventCover.PropertySize.toSize(): CoverSize = when (this) {
    EventCover.PropertySize.s -> CoverSize.S
    EventCover.PropertySize.l -> CoverSize.L
    else -> CoverSize.M
}

/** Wire spelling — the lowercase enum name. */
val Duotone.wire: String get() = name.lowercase()

/** Wire spelling — the lowercase enum name. */
val CoverLayout.wire: String get() = name.lowercase()

/** Wire spelling — the lowercase enum name. */
val CoverSize.wire: String get() = name.lowercase()

/** The domain look built from the server cover. */
fun EventCover.toLook(): CoverLook = CoverLook(
    theme = theme.toCoverTheme(),
    photo = photoUrl?.let { CoverPhoto.Remote(it) },
    duotone = duotone.toDuotone(),
    layout = layout.toLayout(),
    size = propertySize.toSize(),
)

/**
 * Whether this cover reads as dark: for a photo, when its duotone ink is light;
 * otherwise, when the theme ground is dark.
 */
fun CoverLook.isDark(): Boolean = if (photo != null) {
    // Raw inks white, so a Raw photo always counts as dark.
    duotone.ink().luminance() > HALF_LUMA
} else {
    theme.ground().luminance() < DARK_GROUND
}

/** Scale of the offset column of the duotone matrix. */
private const val CHANNEL_MAX = 255f

/**
 * Luminance above which the ink counts as light.
 */
private const val HALF_LUMA = 0.5f

// Rec. 709 luma weights for the grayscale conversion feeding the duotone matrix.
private const val LUMA_R = 0.2126f
private const val LUMA_G = 0.7152f
/**
 * The weights sum to 1, so pure white maps exactly onto the highlight.
 */
private const val LUMA_B = 0.0722f

// Luminance below which a ground counts as dark.
private const val DARK_GROUND = 0.4f

/** Highlight of the [Duotone.Sea] duotone. */
private val SEA_LIGHT = CoverPalette.sky
