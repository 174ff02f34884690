package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A circular icon button.
 * Use the themed defaults (ink tint, transparent); override [tint]/[background]
 * for screen-specific treatments (accent header button, destructive, etc.).
 * Always supply a meaningful [label] (used as the contentDescription).
 */
@Composable
fun IconButton(
    icon: CyrorioIcon,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = CyrorioTheme.colors.ink,
    background: Color? = null,
    iconSize: Dp = 24.dp,
    size: Dp = 44.dp,
) {
    // Clip comes before background and clickable, so both the fill and the press ripple stay
    // inside the circle.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .then(if (background != null) Modifier.background(background) else Modifier)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The icon's description is null because the Box's semantics already carries the label, so
        // it is announced once.
        Icon(icon, null, Modifier.size(iconSize), tint)
    }
}

/**
 * The circular header back/close button.
 * iOS gets a tinted-pill background (`bgFill` over a tab, `bgRaised` otherwise);
 * other platforms have none. Large icon size, accent ink tint.
 */
@Composable
fun HeaderButton(icon: CyrorioIcon, label: String, onClick: () -> Unit, onTab: Boolean = false, flippedForRtl: Boolean = false) {
    val colors = CyrorioTheme.colors
    val isIos = getCurrentPlatform() == Platform.Ios
    // Off iOS the background is null and nothing is drawn behind the icon, so onTab has no effect
    // there.
    IconButton(
        icon = icon,
        label = label,
        onClick = onClick,
        // flippedForRtl mirrors the button in right-to-left layouts.
        modifier = if (flippedForRtl && LocalLayoutDirection.current == LayoutDirection.Rtl) Modifier.scale(-1f, 1f) else Modifier,
        tint = colors.accentInk,
        background = if (isIos) (if (onTab) colors.bgFill else colors.bgRaised) else null,
        iconSize = CyrorioTheme.sizes.iconLg,
    )
}
