/*
 * Android MapLink.openMap extension, called by the maps sheet's Yandex, Navigator and 2GIS
 * actions.
 */
package ru.cyrorio.app.feature.event

fun MapLink.openMap() {
}
