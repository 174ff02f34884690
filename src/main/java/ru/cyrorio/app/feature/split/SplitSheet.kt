package ru.cyrorio.app.feature.split

/** Открытый нижний лист. */
enum class SplitSheet { Add, People, Requisites }
