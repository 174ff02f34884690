package ru.cyrorio.app.feature.profile

/** What sits at the trailing end of a menu row. */
enum class MenuEnd { Chevron, Link, None }
