package ru.cyrorio.app.feature.album

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.core.util.restored

/** State and actions for an event's photo album: the photos, upload progress, deletions. */
class AlbumViewModel(
    private val eventId: String,
    private val repository: AlbumRepository,
    private val me: CurrentUser,
) : ViewModel() {

    private val mutableState = MutableStateFlow(AlbumState())
    val state: StateFlow<AlbumState> = mutableState.asStateFlow()

    init {
        load()
        // Any change announced for this event's album reloads it.
        viewModelScope.launch {
            AlbumNews.changes.filter { it == eventId }.collect { load() }
        }
    }

    fun onAction(action: AlbumAction) {
        when (action) {
            AlbumAction.Reload -> load()
            is AlbumAction.Add -> upload(action.jpeg)
            is AlbumAction.Remove -> remove(action.id)
            // Clearing the error after it is shown keeps the same message from appearing again.
            AlbumAction.ToastShown -> mutableState.update { it.copy(toast = null) }
        }
    }

    /** Fetches a photo's bytes, or null when the photo has no URL. */
    suspend fun download(photo: AlbumPhoto): ByteArray? =
        photo.url?.let { repository.bytes(it) }

    /** Fetches the photos and the current user, then marks the album as loaded. */
    private fun load() {
        viewModelScope.launch {
            val result = repository.photos(eventId)
            val myId = me.id()
            mutableState.update { state ->
                state.copy(
                    photos = (result as? ApiResult.Success)?.value ?: state.photos,
                    loaded = true,
                    myId = myId,
                    toast = (result as? ApiResult.Failure)?.error?.toUiText(),
                )
            }
        }
    }

    private fun upload(jpeg: ByteArray) {
        // Only one upload runs at a time. An Add that arrives while one is in progress is dropped,
        // not queued.
        if (mutableState.value.uploading != null) return
        // This is set before launching, so an Add that arrives before the coroutine starts already
        // sees the upload as busy.
        mutableState.update { it.copy(uploading = 0f) }
        viewModelScope.launch {
            val result = repository.upload(eventId, jpeg) { progress ->
                mutableState.update { it.copy(uploading = progress) }
            }
            mutableState.update { it.copy(uploading = null, toast = (result as? ApiResult.Failure)?.error?.toUiText()) }
            // Reload so the uploaded photo shows up.
            if (result is ApiResult.Success) load()
        }
    }

    private fun remove(id: String) {
        // Optimistic: the shot leaves this instant, and a failure
        // puts it back where it was.
        val index = mutableState.value.photos.indexOfFirst { it.id == id }
        // An id not in the list gives index -1, so this is null and no delete request is sent.
        val removed = mutableState.value.photos.getOrNull(index) ?: return
        mutableState.update { it.copy(photos = it.photos.filterNot { photo -> photo.id == id }) }
        viewModelScope.launch {
            val result = repository.remove(eventId, id)
            if (result is ApiResult.Failure) {
                // This applies to the latest state rather than the earlier snapshot, so changes
                // made while the request ran are kept.
                mutableState.update { state ->
                    state.copy(
                        photos = state.photos.restored(removed, index) { photo -> photo.id == id },
                        toast = result.error.toUiText(),
                    )
                }
            }
        }
    }
}
