/*
 * Turns a per-theme content-type function into an index-based one by looking the theme up in
 * items.
 */
package ru.cyrorio.app.feature.eventform

import ru.cyrorio.app.core.designsystem.CoverTheme

internal class CoverItemContentType(
    private val contentType: (CoverTheme) -> Any?,
    private val items: List<CoverTheme>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
