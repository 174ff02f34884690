package ru.cyrorio.app.feature.event

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One lambda instance, created once and shared by every caller using it.
 */
internal object ComposableSingletons {
    /** Метка на всю доступную площадь; строковый аргумент не используется. */
    val mutedMark: @Composable (String) -> Unit = {
        MutedMark(28.dp, Modifier.fillMaxSize())
    }
}
