package ru.cyrorio.app.feature.events

import kotlin.time.Instant

/** Значение с моментом сохранения. */
data class Saved<T>(val value: T, val savedAt: Instant)
