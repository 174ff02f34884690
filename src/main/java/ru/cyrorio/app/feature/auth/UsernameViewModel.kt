/*
 * Drives the onboarding step where the user sets a handle, a display name and an optional avatar,
 * holding everything in one UsernameState flow that onAction changes. Each handle edit is
 * classified locally, and only input that passes the local rules starts a server availability
 * check, which waits for a pause in typing and is dropped by the next edit. Photo uploads and the
 * server deletes that follow a removal share one job slot, so a newer photo action cancels the
 * older one. Save works only while canSave holds, and sends the handle and name. On success it
 * hands the account to onSaved; on failure it writes the server's error back into the state.
 */
package ru.cyrorio.app.feature.auth

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.error_network
import cyrorio.shared.generated.resources.username_error_first_letter
import cyrorio.shared.generated.resources.username_error_format
import cyrorio.shared.generated.resources.username_error_reserved
import cyrorio.shared.generated.resources.username_error_taken
import ru.cyrorio.app.core.analytics.Track
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.designsystem.UsernameStatus
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult

/** Пауза перед проверкой имени после ввода. */
internal val CHECK_DEBOUNCE: Duration = 400.toDuration(DurationUnit.MILLISECONDS)

/**
 * Username + display name. The handle is validated locally as you type and checked
 * for availability on the server only after a pause (no request per keystroke).
 */
class UsernameViewModel(
    private val repository: AuthRepository,
    private val avatars: AvatarRepository,
    private val onSaved: (Account) -> Unit,
) : ViewModel() {

    // Every write below goes through update, so coroutines that finish late change the current
    // copy rather than an old snapshot.
    private val _state = MutableStateFlow(UsernameState())
    val state: StateFlow<UsernameState> = _state.asStateFlow()

    // Pending debounced availability check; it is cancelled on every handle edit.
    private var check: Job? = null
    // Used by both uploads and post-delete server calls, so any new photo action cancels whichever
    // of them is running.
    private var photoUpload: Job? = null

    fun onAction(action: UsernameAction) {
        when (action) {
            is UsernameAction.UsernameChanged -> onUsernameChanged(action.value)
            is UsernameAction.NameChanged -> _state.update {
                // Long names are cut, not rejected: a 75-character input keeps its first 60
                // characters.
                it.copy(name = action.value.take(60))
            }
            is UsernameAction.SuggestionPicked -> onUsernameChanged(action.value)
            is UsernameAction.PhotoPicked -> uploadPhoto(action.photo)
            // Retry acts only from Failed, reusing the photo kept there; in any other photo state
            // it does nothing.
            UsernameAction.RetryPhoto -> (_state.value.photo as? PhotoState.Failed)?.let { uploadPhoto(it.photo) }
            UsernameAction.DeletePhoto -> deletePhoto()
            // Undo uploads the removed photo again, but only if no other photo has been picked
            // since; uploadPhoto then clears deletedPhoto.
            UsernameAction.UndoDeletePhoto -> _state.value.deletedPhoto
                ?.takeIf { _state.value.photo is PhotoState.None }
                ?.let(::uploadPhoto)
            // After the notice has been shown, Undo has nothing left to restore.
            UsernameAction.DeletedNoticeShown -> _state.update { it.copy(deletedPhoto = null) }
            UsernameAction.Save -> save()
        }
    }

    // Branches are tried in order: wrong first character, too short, failing the pattern,
    // otherwise a server check. Each branch also clears suggestions, message and checkUnavailable.
    private fun onUsernameChanged(raw: String) {
        // Cancelling first stops an earlier input's pending check from overwriting the state for
        // this input.
        check?.cancel()
        when {
            // Allowed characters but a wrong first one: say so specifically.
            raw.isNotEmpty() && raw.matches(USERNAME_CHARS) && !USERNAME_START.containsMatchIn(raw) ->
                _state.update {
                    it.copy(
                        username = raw,
                        status = UsernameStatus.Invalid,
                        error = UiText.Resource(Res.string.username_error_first_letter),
                        suggestions = emptyList(),
                        message = null,
                        checkUnavailable = false,
                    )
                }
            // Order matters: the first-letter branch runs before this one, so "1a" gets the
            // first-letter error while "ab" stays neutral until it has USERNAME_MIN characters.
            raw.length < USERNAME_MIN && raw.matches(USERNAME_CHARS) ->
                _state.update {
                    it.copy(
                        username = raw,
                        status = UsernameStatus.None,
                        error = null,
                        suggestions = emptyList(),
                        message = null,
                        checkUnavailable = false,
                    )
                }
            // Reached by input with characters outside USERNAME_CHARS, or by allowed characters
            // that still fail USERNAME_PATTERN.
            !raw.matches(USERNAME_PATTERN) -> _state.update {
                it.copy(
                    username = raw,
                    status = UsernameStatus.Invalid,
                    error = UiText.Resource(Res.string.username_error_format),
                    suggestions = emptyList(),
                    message = null,
                    checkUnavailable = false,
                )
            }
            else -> {
                // Checking is shown at once, while the request itself waits for the debounce.
                _state.update {
                    it.copy(
                        username = raw,
                        status = UsernameStatus.Checking,
                        error = null,
                        suggestions = emptyList(),
                        message = null,
                        checkUnavailable = false,
                    )
                }
                check = viewModelScope.launch {
                    // With a 400 ms pause, typing four keys 100 ms apart cancels the first three
                    // jobs, so only the full text is sent.
                    delay(CHECK_DEBOUNCE)
                    when (val result = repository.checkUsername(raw)) {
                        is ApiResult.Success -> applyCheck(result.value)
                        // A failed check doesn't block typing; it is only flagged in the state.
                        is ApiResult.Failure -> _state.update {
                            // None together with checkUnavailable true still makes canSave true,
                            // so the server decides the handle on Save.
                            it.copy(status = UsernameStatus.None, checkUnavailable = true)
                        }
                    }
                }
            }
        }
    }

    // Format and Unknown share the format message, and Reserved, Format and Unknown all give the
    // Invalid status.
    private fun applyCheck(availability: UsernameAvailability) {
        val error = when (availability.check) {
            UsernameCheck.Available -> null
            UsernameCheck.Taken -> Res.string.username_error_taken
            UsernameCheck.Reserved -> Res.string.username_error_reserved
            UsernameCheck.Format, UsernameCheck.Unknown -> Res.string.username_error_format
        }
        val status = when (availability.check) {
            UsernameCheck.Available -> UsernameStatus.Available
            UsernameCheck.Taken -> UsernameStatus.Taken
            else -> UsernameStatus.Invalid
        }
        // The username is left unchanged; only status, error and suggestions come from the
        // verdict.
        _state.update {
            it.copy(
                status = status,
                error = error?.let { resource -> UiText.Resource(resource) },
                suggestions = availability.suggestions,
            )
        }
    }

    // Shows Uploading right away, then Uploaded or Failed for the same photo, which keeps it
    // available for RetryPhoto.
    private fun uploadPhoto(photo: Photo) {
        photoUpload?.cancel()
        // Clearing deletedPhoto here means a new upload ends the chance to undo an earlier delete.
        _state.update { it.copy(photo = PhotoState.Uploading(photo), deletedPhoto = null) }
        photoUpload = viewModelScope.launch {
            val result = avatars.upload(photo.jpeg)
            _state.update {
                it.copy(
                    photo = when (result) {
                        is ApiResult.Success -> PhotoState.Uploaded(photo)
                        is ApiResult.Failure -> PhotoState.Failed(photo)
                    },
                )
            }
        }
    }

    // The photo is cleared locally before any server call, and the removed photo is kept in
    // deletedPhoto for Undo.
    private fun deletePhoto() {
        // Stops an upload still in flight so that it cannot set Uploaded after the removal.
        photoUpload?.cancel()
        val previous = _state.value.photo
        val removed = when (previous) {
            PhotoState.None -> null
            is PhotoState.Uploading -> previous.photo
            is PhotoState.Uploaded -> previous.photo
            is PhotoState.Failed -> previous.photo
        }
        _state.update { it.copy(photo = PhotoState.None, deletedPhoto = removed) }
        when (previous) {
            // The cancelled upload may already have reached the server.
            is PhotoState.Uploading -> photoUpload = viewModelScope.launch {
                // The result is ignored; the photo is already gone from the state.
                avatars.delete()
            }
            // If the server keeps the photo, show it again.
            is PhotoState.Uploaded -> photoUpload = viewModelScope.launch {
                if (avatars.delete() is ApiResult.Failure) {
                    // Restores the earlier Uploaded state and drops deletedPhoto, so the Undo bar
                    // has nothing to upload again.
                    _state.update {
                        it.copy(
                            message = UiText.Resource(Res.string.error_network),
                            photo = previous,
                            deletedPhoto = null,
                        )
                    }
                }
            }
            else -> Unit
        }
    }

    private fun save() {
        // The snapshot is taken before saving turns true, so the request uses the handle and name
        // shown when Save was tapped.
        val current = _state.value
        // Blocks a second tap: once saving is set below, canSave is false until a failure resets
        // it.
        if (!current.canSave) return
        _state.update { it.copy(saving = true, message = null) }
        viewModelScope.launch {
            when (val result = repository.saveProfile(current.username, current.name)) {
                is ApiResult.Success -> {
                    // has_photo is true for any non-None photo state, including Uploading and
                    // Failed.
                    Track.event("onboarding_done", "has_photo" to (current.photo != PhotoState.None))
                    // saving is not reset on this path, so Save stays disabled after success.
                    onSaved(result.value)
                }
                is ApiResult.Failure -> {
                    // The server's word on the handle beats the local check.
                    val taken = (result.error as? ApiError.Server)?.field == "username"
                    // A failure on the username field becomes Taken with the server's text as the
                    // field error and no banner; any other failure keeps status and error and
                    // shows as the message.
                    _state.update {
                        it.copy(
                            status = if (taken) UsernameStatus.Taken else it.status,
                            error = if (taken) result.error.toUiText() else it.error,
                            saving = false,
                            message = if (taken) null else result.error.toUiText(),
                        )
                    }
                }
            }
        }
    }
}
