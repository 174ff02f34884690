package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.feature.split.Requisites

/** The user's personal counts for the stats card + their payment requisites. Each item is null
 *  until it is known. */
data class MeCounts(
    val stats: MyStats? = null,
    val places: Int? = null,
    val wishes: Int? = null,
    /** The user's payment handles. */
    val requisites: Requisites? = null,
    /** True once the requisites are known (loaded or confirmed absent). */
    val requisitesKnown: Boolean = false,
)
