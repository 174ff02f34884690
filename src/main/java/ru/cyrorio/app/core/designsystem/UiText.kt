package ru.cyrorio.app.core.designsystem

import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringResource

/**
 * A user-facing string whose content is yet to be localized. It is resolved
 * to display text only at render time, inside composition.
 */
sealed interface UiText {
    /** Already-formatted free-form text, e.g. relayed from the server. */
    data class Plain(val value: String) : UiText

    /** A localized string resource plus any format arguments. */
    data class Resource(
        val id: StringResource,
        val args: List<Any> = emptyList(),
    ) : UiText

    /** A localized plural resource resolved against [count]. */
    data class Plural(val id: PluralStringResource, val count: Int) : UiText
}
