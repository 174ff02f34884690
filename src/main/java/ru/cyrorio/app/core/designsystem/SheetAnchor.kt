package ru.cyrorio.app.core.designsystem

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Rect

/**
 * Границы детали экрана в координатах окна; заполняются через [sheetAnchor].
 */
@Stable
class SheetAnchor {
    /**
     * Null until the anchored node is first positioned.
     */
    var bounds: Rect? = null
        internal set
}
