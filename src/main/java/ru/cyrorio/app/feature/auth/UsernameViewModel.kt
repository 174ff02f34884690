package ru.cyrorio.app.feature.auth

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** Пауза перед проверкой имени после ввода. */
internal val CHECK_DEBOUNCE: Duration = 400.toDuration(DurationUnit.MILLISECONDS)
