/*
 * Picks a vector illustration and its placement for each cover theme, then draws it scaled to fit
 * the card. vectorDecor looks up the theme and chooses the square or portrait placement.
 * drawVector derives one height, scale factor and origin from the card size and that placement.
 * Inside that scaled frame, drawPiece draws each piece in list order, applying its own rotation
 * and clip.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

/** Vector art per cover theme with its placement on portrait and square cards. */
private val VECTORS: Map<CoverTheme, ThemeVector> = mapOf(
    CoverTheme.Games to ThemeVector(
        CoverVectors.games,
        place = ArtPlace(0.80f, 0.66f, x = Edge.end(0.07f), y = Edge.start(0.09f)),
        square = ArtPlace(0.78f),
    ),
    CoverTheme.Cinema to ThemeVector(
        CoverVectors.cinema,
        place = ArtPlace(
            1.00f, 0.62f, x = Edge.end(0.09f), y = Edge.end(-0.08f),
        ),
        square = ArtPlace(0.96f, y = Edge.share(0.30f)),
    ),
    CoverTheme.Banya to ThemeVector(
        CoverVectors.banya,
        place = ArtPlace(0.94f, 0.70f, x = Edge.end(0.08f), y = Edge.end(0f)),
        square = ArtPlace(0.86f),
    ),
    CoverTheme.Hike to ThemeVector(
        CoverVectors.hike,
        place = ArtPlace(0.84f, 0.84f, x = Edge.end(0f), y = Edge.end(0f)),
        square = ArtPlace(0.84f, y = Edge.end(0f)),
    ),
    CoverTheme.Concert to ThemeVector(
        CoverVectors.concert,
        place = ArtPlace(0.96f, 0.70f, x = Edge.end(0.08f), y = Edge.start(0.04f)),
        square = ArtPlace(0.88f),
    ),
    CoverTheme.Birthday to ThemeVector(
        CoverVectors.birthday,
        place = ArtPlace(1.00f, 0.72f, x = Edge.end(0.06f), y = Edge.start(0.02f)),
        square = ArtPlace(0.90f),
    ),
    CoverTheme.Bar to ThemeVector(
        CoverVectors.bar,
        place = ArtPlace(0.92f, 0.62f, x = Edge.end(0.12f), y = Edge.start(0.08f)),
        square = ArtPlace(0.84f),
    ),
    CoverTheme.Hockey to ThemeVector(
        CoverVectors.hockey,
        place = ArtPlace(0.84f, 0.72f, x = Edge.end(0.08f), y = Edge.start(0.08f)),
        square = ArtPlace(0.84f),
    ),
    CoverTheme.Trip to ThemeVector(
        CoverVectors.trip,
        place = ArtPlace(1.00f, 0.86f, x = Edge.end(0f), y = Edge.end(0f)),
        square = ArtPlace(0.96f, x = Edge.start(-0.46f), y = Edge.end(0f)),
    ),
)

/** Draws the theme's vector into the current scope; false when the theme has no art. */
fun DrawScope.vectorDecor(theme: CoverTheme, square: Boolean): Boolean {
    val vector = VECTORS[theme] ?: return false
    drawVector(vector.art, if (square) vector.square else vector.place)
    return true
}

private fun DrawScope.drawVector(
    art: VectorArt,
    place: ArtPlace,
) {
    val cardWidth = size.width
    val cardHeight = size.height
    // The art height is the smaller of two limits: a share of the card height, and the cap times
    // the card width. With no cap, Float.MAX_VALUE makes the height share the only limit. Example:
    // on a 300×400 card with place.height 0.80 and cap 0.66, the height is min(320, 198) = 198.
    val height = minOf(
        cardHeight * place.height,
        place.widthCap?.let { cardWidth * it } ?: Float.MAX_VALUE,
    )
    // One factor for both axes keeps the art's aspect ratio. Example: art 100 high and 150 wide
    // scaled to 198 gives factor 1.98 and width 297.
    val factor = height / art.height
    val width = art.width * factor
    // Both edges are resolved against the card height.
    val origin = Offset(place.x.at(cardWidth - width, cardHeight), place.y.at(cardHeight - height, cardHeight))
    // The origin is given in card pixels. The scale then applies to the piece coordinates, so
    // pieces are drawn in art units.
    withTransform({
        translate(origin.x, origin.y)
        scale(factor, factor, Offset.Zero)
    }) { art.pieces.forEach { drawPiece(it) } }
}

private fun DrawScope.drawPiece(piece: ArtPiece) = withTransform({
    // The pivot is in art units because this runs inside the scaled frame. The rotation comes
    // before the clip, so the clip path turns with the piece.
    piece.rotation?.let { rotate(it.degrees, pivot = Offset(it.pivotX, it.pivotY)) }
    piece.clipPath?.let { clipPath(it) }
}) {
    // Fill is drawn before stroke, so the outline lies on top. Either one may be null and skipped.
    piece.fill?.let { drawPath(piece.path, it) }
    piece.stroke?.let { drawPath(piece.path, it.color, style = it.style) }
}
