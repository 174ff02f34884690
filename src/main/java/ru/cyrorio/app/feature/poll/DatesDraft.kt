package ru.cyrorio.app.feature.poll

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

/** Черновик опроса по датам (время — одно на черновик). */
data class DatesDraft(
    val dates: List<LocalDate> = emptyList(),
    val time: LocalTime? = null,
    val multiple: Boolean = true,
)
