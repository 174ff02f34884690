/*
 * Resolves the Android BackgroundTime to NoBackgroundTime, so begin always yields null and end
 * does nothing.
 */
package ru.cyrorio.app.core.util

fun systemBackgroundTime(): BackgroundTime = NoBackgroundTime
