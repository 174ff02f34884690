/*
 * A named place with an address and an optional geographic point.
 */
package ru.cyrorio.app.feature.friends

import ru.cyrorio.app.feature.event.GeoPoint

data class WishPlace(
  val id: String,
  val name: String,
  val address: String,
  val point: GeoPoint?,
)
