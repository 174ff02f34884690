/*
 * Gives composables one place to read the design system's colors, spacing, shapes, sizes,
 * typography and dark-mode flag, each getter returning the current value of its composition local
 * from the nearest enclosing provider.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Accessor for the Cyrorio design system.
 */
object CyrorioTheme {
    val colors: CyrorioColors
        /**
         * Each getter is read-only composable, so it must be called during composition and only
         * reads state.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val spacing: CyrorioSpacing
        @Composable
        @ReadOnlyComposable
        get() = LocalSpacing.current

    val shapes: CyrorioShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current

    val sizes: CyrorioSizes
        @Composable
        @ReadOnlyComposable
        get() = LocalSizes.current

    val typography: CyrorioTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    val isDark: Boolean
        @Composable
        @ReadOnlyComposable
        get() = LocalDark.current
}
