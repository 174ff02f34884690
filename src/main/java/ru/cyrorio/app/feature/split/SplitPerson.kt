package ru.cyrorio.app.feature.split

import ru.cyrorio.app.feature.events.Person

/** Участник сплита. [forTwo] — идущий и не исключённый гость. */
data class SplitPerson(
    val id: String,
    val person: Person,
    val going: Boolean,
    val excluded: Boolean,
    val paid: Int,
    val guest: Boolean = false,
) {
    /**
     * An excluded or not-going guest does not count for two.
     */
    val forTwo: Boolean get() = guest && !excluded && going
}
