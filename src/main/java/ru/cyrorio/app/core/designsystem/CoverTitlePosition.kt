package ru.cyrorio.app.core.designsystem

/** Where the title sits on the cover. */
enum class CoverTitlePosition { Top, Bottom }
