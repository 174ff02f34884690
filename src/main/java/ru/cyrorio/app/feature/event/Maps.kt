package ru.cyrorio.app.feature.event

import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLPathPart

/** Ссылки на карты по названию места, адресу и координатам события. */
fun mapLinks(detail: EventDetail): MapLinks? = mapLinks(detail.placeName, detail.address, detail.location)

/**
 * Строит ссылки на карты; `null`, если нет ни названия/адреса, ни координат.
 * С координатами ссылки ведут на ту же точку: порядок `lat,lon` у Apple/geo/Навигатора,
 * `lon,lat` — у Яндекс.Карт и 2ГИС. Название и адрес URL-кодируются; пустые части
 * пропускаются, чтобы в запросе не было лишней запятой.
 */
fun mapLinks(
    placeName: String,
    address: String,
    point: GeoPoint?,
): MapLinks? {
    // Label for the geo: pin; falls back to the address when the place name is blank.
    val name = placeName.ifBlank { address }
    // Null only when both texts are blank and there are no coordinates.
    if (name.isBlank() && point == null) return null

    // E.g. "Cafe" and "Main St 1" give "Cafe, Main St 1"; a blank address gives just "Cafe".
    val query = listOf(placeName, address).filter { it.isNotBlank() }.joinToString(", ")
    val enc = query.encodeURLParameter()
    // Path-segment encoding for the 2GIS search URL, where the query is part of the path.
    val seg = query.encodeURLPathPart()

    return MapLinks(
        yandex =
            when (point) {
                // Without coordinates each link searches by the text query.
                null -> MapLink("yandexmaps://maps.yandex.ru/?text=$enc", "https://yandex.ru/maps/?text=$enc")
                // pt=<lon>,<lat> — не lat,lon.
                else -> MapLink(
                    "yandexmaps://maps.yandex.ru/?pt=${point.lon},${point.lat}&z=16",
                    "https://yandex.ru/maps/?pt=${point.lon},${point.lat}&z=16&l=map",
                )
            },
        navigator =
            when (point) {
                null -> MapLink("yandexnavi://map_search?text=$enc", "https://yandex.ru/maps/?text=$enc")
                // Яндекс.Навигатор строит маршрут до точки; веб-фолбэк — маршрут в Яндекс.Картах.
                else -> MapLink(
                    "yandexnavi://build_route_on_map?lat_to=${point.lat}&lon_to=${point.lon}",
                    "https://yandex.ru/maps/?rtext=~${point.lat},${point.lon}&rtt=auto",
                )
            },
        dgis =
            when (point) {
                null -> MapLink("dgis://2gis.ru/search/$seg", "https://2gis.ru/search/$seg")
                else -> MapLink("dgis://2gis.ru/geo/${point.lon},${point.lat}", "https://2gis.ru/geo/${point.lon},${point.lat}")
            },
        apple =
            "https://maps.apple.com/?q=$enc" + (point?.let { "&ll=${it.lat},${it.lon}" } ?: ""),
        // С координатами q= повторяет точку и подписывает её названием места.
        // Нет координат → `geo:0,0?q=<адрес>` (геокодирование строки), а не `geo:lat,lon`.
        geo =
            if (point == null) "geo:0,0?q=$enc"
            else "geo:${point.lat},${point.lon}?q=${point.lat},${point.lon}(${name.encodeURLParameter()})",
    )
}
