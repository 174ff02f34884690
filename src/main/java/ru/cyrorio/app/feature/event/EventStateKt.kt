@file:JvmName("EventStateKt")

package ru.cyrorio.app.feature.event

/**
 * Дополнения к дате события из [EventState].
 */
fun EventState.extras(navigation: EventNavigation, placeVoting: Int? = null): DateExtras = DateExtras(
    weather,
    clash,
    navigation.onOpenEvent,
    placeVoting = placeVoting,
)
