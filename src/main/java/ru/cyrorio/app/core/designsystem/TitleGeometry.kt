/*
 * Computes a cover title's margins, base font and placement once, at construction, from the look,
 * box, text length and line count.
 */
package ru.cyrorio.app.core.designsystem

/** Text geometry of a cover title. */
internal class TitleGeometry(
    look: CoverLook,
    box: CoverBox,
    length: Int,
    lines: Int,
) {
    val stack = look.layout == CoverLayout.Stack && !box.square
    /**
     * Margins scale with box height, so a stacked box 1000 high gets a side margin of 50.
     */
    val side = box.h * if (box.square) 0.08f else if (stack) 0.05f else 0.07f
    val bottom = box.h * if (box.square) 0.08f else if (stack) 0.05f else 0.06f
    val picnic = look.theme == CoverTheme.Picnic && look.photo == null
    val base = fontFor(look, box, length, stack, lines)
    val place = when {
        // Square boxes always use Bottom, and a Beach cover without a photo moves Bottom to Top.
        box.square -> CoverLayout.Bottom
        look.layout == CoverLayout.Bottom &&
            look.theme == CoverTheme.Beach &&
            look.photo == null -> CoverLayout.Top

        else -> look.layout
    }
}
