package ru.cyrorio.app.feature.profile

/** What sits at the trailing end of a menu row. */
internal enum class MenuEnd { Chevron, Link, None }
