package ru.cyrorio.app.feature.place

import ru.cyrorio.app.feature.event.GeoPoint

/**
 * Черновик выбора точки на карте.
 */
data class MapDraft(
  val point: GeoPoint,
  val found: Found? = null,
  val resolving: Boolean = false,
  val noAddress: Boolean = false,
  val zoomedOut: Boolean = false,
  val atMe: Boolean = false,
  val step: MapStep = MapStep.Map,
  val kind: PlaceKind? = null,
  val name: String = "",
  val street: String? = null,
  val details: PlaceDetails = PlaceDetails(),
  val saving: Boolean = false,
) {
  /** Выбор доступен, когда геокод не идёт, карта не отдалена и адрес найден или известно, что его нет. */
  val canChoose: Boolean get() = !resolving && !zoomedOut && (found != null || noAddress)

  /** Улица, введённая вручную, иначе найденная. */
  val streetLine: String get() = street ?: found?.street ?: ""

  /** Населённый пункт и улица через запятую, без пустых частей. */
  val address: String
    get() = listOf(found?.locality, streetLine.trim().takeIf { it.isNotBlank() })
      .filterNotNull().joinToString(", ")
}
