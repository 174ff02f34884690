/*
 * Turns a per-theme key function into an index-based key lookup over the same theme list.
 */
package ru.cyrorio.app.feature.eventform

import ru.cyrorio.app.core.designsystem.CoverTheme

internal class CoverItemKey(
    private val key: (CoverTheme) -> Any,
    private val items: List<CoverTheme>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
