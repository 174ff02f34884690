/*
 * Holds what a person's page shows: the profile, their wishes, the load outcome, a busy flag and a
 * one-time toast.
 */
package ru.cyrorio.app.feature.friends

import ru.cyrorio.app.core.designsystem.UiText

data class PersonState(
    val person: PublicPerson? = null,
    val wishes: List<WishItem> = emptyList(),
    val notFound: Boolean = false,
    val problem: LoadProblem? = null,
    val busy: Boolean = false,
    val toast: UiText? = null,
    /** Открыта своя страница. */
    val isMe: Boolean = false,
)
