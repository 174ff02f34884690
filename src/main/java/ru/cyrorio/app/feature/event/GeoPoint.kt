package ru.cyrorio.app.feature.event

/** A point on the map: latitude and longitude in degrees. */
data class GeoPoint(val lat: Double, val lon: Double)
