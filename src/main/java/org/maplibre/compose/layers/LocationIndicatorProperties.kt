package org.maplibre.compose.layers

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import org.maplibre.compose.expressions.ast.Expression
import org.maplibre.compose.expressions.value.ColorValue
import org.maplibre.compose.expressions.value.ImageValue
import org.maplibre.compose.expressions.value.NumberValue
import org.maplibre.compose.interaction.ClickResult
import org.maplibre.compose.style.TransitionOptions
import org.maplibre.spatialk.geojson.Position
import org.maplibre.spatialk.units.Bearing
import org.maplibre.spatialk.units.Length
import org.maplibre.spatialk.units.Rotation

/**
 * [LocationIndicatorLayer] properties
 */
public data class LocationIndicatorProperties internal constructor(
    public val id: String,
    public val location: Position,
    public val bearing: Bearing?,
    public val accuracyRadius: Length?,
    public val bearingAccuracy: Rotation?,
    public val bearingAccuracyRadius: Expression<NumberValue<Dp>>,
    public val bearingAccuracyColor: Expression<ColorValue>,
    public val bearingAccuracyTransition: TransitionOptions,

    public val minZoom: Float,
    public val maxZoom: Float,
    public val visible: Boolean,

    public val accuracyRadiusColor: Color,
    public val accuracyRadiusBorderColor: Color,

    public val topImage: Expression<ImageValue>?,
    public val bearingImage: Expression<ImageValue>?,
    public val shadowImage: Expression<ImageValue>?,

    public val topImageSize: Float,
    public val bearingImageSize: Float,
    public val shadowImageSize: Float,
    public val imageTiltDisplacement: Float,
    public val perspectiveCompensation: Float,
    public val locationTransition: TransitionOptions,
    public val bearingTransition: TransitionOptions,
    public val accuracyRadiusTransition: TransitionOptions,
    public val onClick: (() -> ClickResult)?,
    public val onLongClick: (() -> ClickResult)?,
    public val onDoubleClick: (() -> ClickResult)?,
    public val hitPadding: Dp,
)
