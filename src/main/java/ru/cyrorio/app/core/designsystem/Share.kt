package ru.cyrorio.app.core.designsystem

/** Иконка шаринга для текущей платформы. */
val shareIcon: CyrorioIcon
    get() = if (currentPlatform == Platform.Android) CyrorioIcons.shareAndroid else CyrorioIcons.shareIos
