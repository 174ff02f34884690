/*
 * Holds a toast's text with an optional notice type, action label and icon.
 */
package ru.cyrorio.app.core.designsystem

data class ToastMessage(
    val text: String,
    val type: Notice? = null,
    val actionText: String? = null,
    val glyph: CyrorioIcon? = null,
)
