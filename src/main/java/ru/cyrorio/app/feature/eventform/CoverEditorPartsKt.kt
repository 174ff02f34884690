/*
 * Maps each duotone cover filter to a swatch brush and a display name, and each cover layout to a
 * display name. Four swatches are split hard along the diagonal by diagonal(), while Raw blends
 * smoothly. Every mapping is a when with no else branch, so a new enum entry does not compile
 * until it is handled in each one.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.StringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.cover_duo_electric
import cyrorio.shared.generated.resources.cover_duo_night
import cyrorio.shared.generated.resources.cover_duo_sea
import cyrorio.shared.generated.resources.cover_duo_lime
import cyrorio.shared.generated.resources.cover_duo_raw
import cyrorio.shared.generated.resources.cover_layout_bottom
import cyrorio.shared.generated.resources.cover_layout_top
import cyrorio.shared.generated.resources.cover_layout_center
import cyrorio.shared.generated.resources.cover_layout_stack
import ru.cyrorio.app.core.designsystem.CoverLayout
import ru.cyrorio.app.core.designsystem.CoverPalette
import ru.cyrorio.app.core.designsystem.Duotone

// Both diagonal stops sit here, so the swatch splits hard in two.
private const val HALF = 0.5f

// The green end of the Raw swatch.
private val RAW_GREEN = Color(0xFF4F8F4A)

/** The swatch brush of a duotone filter. */
internal fun Duotone.swatch(): Brush = when (this) {
    Duotone.Electric -> diagonal(CoverPalette.electric, CoverPalette.lime)
    Duotone.Night -> diagonal(CoverPalette.navy, CoverPalette.coral)
    Duotone.Sea -> diagonal(CoverPalette.electric, CoverPalette.sky)
    Duotone.Lime -> diagonal(CoverPalette.navy, CoverPalette.lime)
    // With stops spread evenly over the two colors, Raw fades from peach to green instead of
    // splitting.
    Duotone.Raw -> Brush.linearGradient(listOf(CoverPalette.peach, RAW_GREEN))
}

/**
 * Both stops at HALF give the dark color up to the midpoint and the light color after it, with no
 * blend; with no offsets given, the gradient runs from the top-left corner to the bottom-right.
 */
private fun diagonal(dark: Color, light: Color) =
    Brush.linearGradient(HALF to dark, HALF to light)

/** The filter's display name. */
internal fun Duotone.label(): StringResource = when (this) {
    Duotone.Electric -> Res.string.cover_duo_electric
    Duotone.Night -> Res.string.cover_duo_night
    Duotone.Sea -> Res.string.cover_duo_sea
    Duotone.Lime -> Res.string.cover_duo_lime
    Duotone.Raw -> Res.string.cover_duo_raw
}

/** The layout's display name. */
internal fun CoverLayout.label(): StringResource = when (this) {
    CoverLayout.Bottom -> Res.string.cover_layout_bottom
    CoverLayout.Top -> Res.string.cover_layout_top
    CoverLayout.Center -> Res.string.cover_layout_center
    CoverLayout.Stack -> Res.string.cover_layout_stack
}
