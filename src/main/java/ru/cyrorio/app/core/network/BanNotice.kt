package ru.cyrorio.app.core.network

import kotlin.time.Instant

/**
 * Сведения о бане: до какого момента он действует.
 */
data class BanNotice(val until: Instant?)
