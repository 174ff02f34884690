package ru.cyrorio.app.feature.place

/** Виды территорий: город, деревня, район. */
internal val AREAS = setOf("Город", "Деревня", "Район")
