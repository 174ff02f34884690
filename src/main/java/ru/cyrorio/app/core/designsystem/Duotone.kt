package ru.cyrorio.app.core.designsystem

import kotlinx.serialization.Serializable

/** The duotone variants. */
@Serializable
enum class Duotone { Electric, Night, Sea, Lime, Raw }
