package ru.cyrorio.app.feature.profile

/** My year: meetings this year and the top recurring companion. */
data class MyStats(val meetingsThisYear: Int, val topPerson: TopPerson?)
