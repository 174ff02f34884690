package ru.cyrorio.app.core.designsystem

import kotlinx.serialization.Serializable

/** Размер покрытия. */
@Serializable
enum class CoverSize { S, M, L }
