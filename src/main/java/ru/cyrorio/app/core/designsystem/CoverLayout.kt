package ru.cyrorio.app.core.designsystem

import kotlinx.serialization.Serializable

/** Vertical arrangement of the cover content. */
@Serializable
enum class CoverLayout { Bottom, Top, Center, Stack }
