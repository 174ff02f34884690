/*
 * Holds one dot as an integer offset pair and an integer tone.
 */
package ru.cyrorio.app.feature.events

internal data class BurstDot(val dx: Int, val dy: Int, val tone: Int)
