/*
 * Holds a rotation angle in degrees with the pivot it turns around.
 */
package ru.cyrorio.app.core.designsystem

public class Rotation(
    val degrees: Float,
    val pivotX: Float,
    val pivotY: Float
)
