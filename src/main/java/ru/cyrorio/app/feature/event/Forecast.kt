/*
 * Weather values for an event: Celsius temperature, precipitation chance and sky.
 */
package ru.cyrorio.app.feature.event

data class Forecast(

    val tempC: Int,

    val precipChance: Int,

    val sky: Sky,
)
