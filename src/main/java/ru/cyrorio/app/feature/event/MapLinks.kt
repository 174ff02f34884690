/*
 * Bundles one place's destinations for several map apps, plus two plain strings.
 */
package ru.cyrorio.app.feature.event

data class MapLinks(

    val yandex: MapLink,

    val navigator: MapLink,

    val dgis: MapLink,

    val apple: String,

    val geo: String,
)
