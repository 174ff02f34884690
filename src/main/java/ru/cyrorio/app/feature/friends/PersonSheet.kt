package ru.cyrorio.app.feature.friends

/** Что открыто поверх экрана. */
enum class PersonSheet { Menu, Remove, Block, Report }
