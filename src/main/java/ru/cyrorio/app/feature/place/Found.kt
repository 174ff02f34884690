package ru.cyrorio.app.feature.place

import ru.cyrorio.app.feature.event.GeoPoint

data class Found(
    val name: String?,
    val street: String?,
    val locality: String?,
    /** Тип места. По нему район отличается от улицы. */
    val category: String?,
    val point: GeoPoint,
    /** Заведения поблизости. */
    val nearby: List<Found> = emptyList(),
) {
    /** Начало запроса для уточнения поиска.
     *
     * Безымянный район или место без улицы — его имя;
     * улица без имени и без номера дома — местность с улицей;
     * иначе уточнять нечего.
     */
    val refineQuery: String?
        get() {
            // A null category counts as an area.
            val refinesStreet = street == null &&
                name != null &&

                (category == null || category in AREAS)
            // Any digit in the street counts as a house number.
            val refinesName = name == null && street != null && !street.any { it.isDigit() }
            return when {
                refinesStreet -> "$name, "
                // Example: locality "Moscow" and street "Tverskaya" give "Moscow, Tverskaya, "; a
                // null locality gives "Tverskaya, ".
                refinesName -> listOfNotNull(locality, street).joinToString(", ") + ", "
                else -> null
            }
        }

    /**
     * Empty when both locality and street are null.
     */
    val address: String
        get() = listOfNotNull(locality, street).joinToString(", ")

    /** Самое звучное имя, какое есть. */
    val title: String
        get() = name ?: street ?: locality.orEmpty()

    /** Для подписи булавки: сначала улица, потом имя. */
    val pinTitle: String
        get() = street ?: name ?: locality.orEmpty()
}
