package ru.cyrorio.app.feature.chat

import org.jetbrains.compose.resources.StringResource
import ru.cyrorio.app.core.designsystem.CyrorioIcon

/** One action row in the context menu. */
class MenuAction(
    val text: StringResource,
    val icon: CyrorioIcon,
    val danger: Boolean = false,
    /** When set, displayed instead of the string resource. */
    val label: String? = null,
    val onClick: () -> Unit,
)
