/*
 * One wish entry: title, note, visibility flag and an optional place.
 */
package ru.cyrorio.app.feature.friends

data class WishItem(
  val id: String,
  val title: String,
  val note: String,
  val place: WishPlace?,
  val visible: Boolean,
)
