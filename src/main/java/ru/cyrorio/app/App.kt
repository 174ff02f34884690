package ru.cyrorio.app

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.setSingletonImageLoaderFactory
import ru.cyrorio.app.core.designsystem.PlatformAppearance
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.isDark
import ru.cyrorio.app.core.image.cyrorioImageLoader
import ru.cyrorio.app.core.navigation.AppNavigation
import ru.cyrorio.app.feature.place.localMapStyle

@Composable
fun App(graph: AppGraph) {
    // Общий загрузчик изображений Coil для всего приложения.
    setSingletonImageLoaderFactory { context -> cyrorioImageLoader(context) }
    // Режим оформления из настройки пользователя; системный режим учитывает тему ОС.
    val mode by graph.theme.mode.collectAsStateWithLifecycle()
    // The OS dark flag is passed in on every composition; the chosen mode decides whether it
    // counts.
    val dark = mode.isDark(isSystemInDarkTheme())
    PlatformAppearance(mode, dark)
    CyrorioTheme(dark) {
        // Стиль карты выбирается по тёмной или светлой теме.
        CompositionLocalProvider(localMapStyle provides graph.places::styleUrl) {
            AppNavigation(graph)
        }
    }
}
