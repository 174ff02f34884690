package ru.cyrorio.app.core.navigation

import kotlinx.serialization.Serializable

/** Поиск пользователей. */
@Serializable data object PeopleSearchRoute
