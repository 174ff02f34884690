package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Stable, capture-free search icon slot for MyPlacesScreen.
 */
internal object ComposableSingletons_MyPlacesScreenKt {
    /**
     * The null contentDescription makes accessibility services skip this icon. Size and tint come
     * from CyrorioTheme when composed.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(
            CyrorioIcons.search,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
            tint = CyrorioTheme.colors.inkMuted,
        )
    }
}
