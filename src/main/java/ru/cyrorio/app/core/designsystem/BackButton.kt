/*
 * Draws a circular back button whose look depends on the current platform. One flag, whether the
 * platform is iOS, drives the size, the background and the icon together, so they always match.
 * The caller's modifier comes first, then size, clip, the optional background and click handling.
 */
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.action_back

/**
 * Платформенная кнопка назад: на iOS — 44dp с фоном, на Android — 48dp без фона.
 */
@Composable
fun BackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CyrorioTheme.colors
    val platform = getCurrentPlatform()
    val isIos = platform == Platform.Ios
    // Any platform other than iOS gets 48dp, not only Android.
    val size = if (isIos) 44.dp else 48.dp
    val shape = CircleShape

    // Clip comes before background and clickable, so both the raised fill and the click ripple
    // stay inside the circle.
    val baseModifier = modifier
        .size(size)
        .clip(shape)
        .then(
            if (isIos) Modifier.background(colors.bgRaised) else Modifier,
        )
        .clickable(role = Role.Button, onClick = onClick)

    Box(
        modifier = baseModifier,
        contentAlignment = Alignment.Center,
    ) {
        // iOS shows the back glyph and every other platform shows arrowBack, centered and tinted
        // with the ink color.
        val icon = if (isIos) CyrorioIcons.back else CyrorioIcons.arrowBack
        Icon(
            icon = icon,
            contentDescription = stringResource(Res.string.action_back),
            modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
            tint = colors.ink,
        )
    }
}
