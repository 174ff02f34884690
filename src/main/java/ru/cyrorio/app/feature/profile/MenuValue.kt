package ru.cyrorio.app.feature.profile

/**
 * The quiet value shown on a menu row before its trailing [MenuEnd].
 */
sealed interface MenuValue {
    /** A count, "0" included. */
    data class Badge(val count: Int) : MenuValue

    /** Free text. */
    data class Text(val text: String) : MenuValue
}
