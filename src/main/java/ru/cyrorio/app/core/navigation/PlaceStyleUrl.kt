/*
 * Adapts PlaceRepository.styleUrl into a function value that maps the Boolean flag to a style URL
 * string.
 */
package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.feature.place.PlaceRepository

internal class PlaceStyleUrl(
    private val repository: PlaceRepository,
) : (Boolean) -> String {
    override fun invoke(value: Boolean): String = repository.styleUrl(value)
}
