package ru.cyrorio.app.core.designsystem

/**
 * How a poster cover is drawn: color theme, optional photo, duotone, layout and size.
 */
data class CoverLook(
    val theme: CoverTheme,
    val photo: CoverPhoto? = null,
    val duotone: Duotone = Duotone.Electric,
    val layout: CoverLayout = CoverLayout.Bottom,
    val size: CoverSize = CoverSize.M,
)
