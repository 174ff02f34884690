package ru.cyrorio.app.core.designsystem

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Иконка: рисунок [drawn] и имя системного символа [ios] для iOS. */
class CyrorioIcon(val drawn: ImageVector, val ios: String? = null)

/**
 * Renders a canonical [CyrorioIcon]. Tinted by [tint] (default: content colour); the icon **shape**
 * is dictated by the platform [painterOf], not by the caller.
 */
@Composable
fun Icon(
    icon: CyrorioIcon,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // Takes the painter overload so the shape always comes from painterOf. A null
    // contentDescription marks the icon decorative, and Color.Unspecified as tint leaves it
    // untinted.
    Icon(
        painter = painterOf(icon),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint,
    )
}
