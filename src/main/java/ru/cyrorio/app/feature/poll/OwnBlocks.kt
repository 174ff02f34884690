/*
 * Holds two flags, dateless and placeless; placeless defaults to false.
 */
package ru.cyrorio.app.feature.poll

data class OwnBlocks(val dateless: Boolean, val placeless: Boolean = false)
