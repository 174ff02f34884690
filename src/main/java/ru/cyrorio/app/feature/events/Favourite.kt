/*
 * Pairs a cover theme with a count and a busiest month number.
 */
package ru.cyrorio.app.feature.events

import ru.cyrorio.app.core.designsystem.CoverTheme

data class Favourite(val theme: CoverTheme, val count: Int, val busiestMonth: Int)
