package ru.cyrorio.app.feature.profile

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.designsystem.UsernameStatus
import ru.cyrorio.app.feature.friends.LoadProblem

/** State of the edit-profile flow. [canSave] needs "something changed and not mid-save/upload" and a username that is not invalid, taken or still being checked. */
data class EditProfileState(
    val loaded: Boolean = false,
    val problem: LoadProblem? = null,
    val name: String = "",
    val username: String = "",
    val bio: String = "",
    val avatarUrl: String? = null,
    val localPhoto: ByteArray? = null,
    val uploading: Boolean = false,
    val photoFailed: Boolean = false,
    val status: UsernameStatus = UsernameStatus.None,
    val usernameError: UiText? = null,
    val suggestions: List<String> = emptyList(),
    val saving: Boolean = false,
    val toast: UiText? = null,
    val dirty: Boolean = false,
    val photoChanged: Boolean = false,
    val saved: Boolean = false,
) {
    /**
     * Only Invalid, Taken and Checking block a save, so None and any other status pass. A
     * photo-only change is enough via photoChanged, while usernameError and photoFailed are not
     * consulted here.
     */
    val canSave: Boolean
        get() = (dirty || photoChanged) && !saving && !uploading &&
            status != UsernameStatus.Invalid && status != UsernameStatus.Taken && status != UsernameStatus.Checking
}
