package ru.cyrorio.app.feature.auth

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.designsystem.UsernameStatus

data class UsernameState(
    val username: String = "",
    val name: String = "",
    val status: UsernameStatus = UsernameStatus.None,
    val error: UiText? = null,
    val suggestions: List<String> = emptyList(),
    val saving: Boolean = false,
    val message: UiText? = null,
    val photo: PhotoState = PhotoState.None,
    val deletedPhoto: Photo? = null,
    /** Save открыт и без Available */
    val checkUnavailable: Boolean = false,
) {
    /**
     * Saving always blocks this; otherwise checkUnavailable allows Save without Available, e.g. status
     * Taken with checkUnavailable true gives true.
     */
    val canSave: Boolean get() = (status == UsernameStatus.Available || checkUnavailable) && !saving
}
