/*
 * Bundles a list of emoji entries with a string-resource title and an icon.
 */
package ru.cyrorio.app.feature.chat

import org.jetbrains.compose.resources.StringResource
import ru.cyrorio.app.core.designsystem.CyrorioIcon

class EmojiGroup(val title: StringResource, val icon: CyrorioIcon, val items: List<EmojiEntry>)
