/*
 * Drives the edit-profile screen. `load` fills the state from the server and keeps that profile in
 * `original` as the baseline. Field handlers go through `edit`, which recomputes `dirty` against
 * the baseline, and `save` sends only the fields that differ from it. Username edits cancel any
 * pending availability check and start a new one after a delay. Avatar upload and removal run one
 * request at a time under `photoOps`, and `photoTurn` lets only the newest photo request update
 * the screen.
 */
package ru.cyrorio.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.username_error_format
import ru.cyrorio.app.core.designsystem.USERNAME_MAX
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.designsystem.UsernameStatus
import ru.cyrorio.app.core.designsystem.toUiText
import ru.cyrorio.app.core.network.ApiError
import ru.cyrorio.app.core.network.ApiResult
import ru.cyrorio.app.core.network.MyProfile
import ru.cyrorio.app.feature.auth.AuthRepository
import ru.cyrorio.app.feature.auth.AvatarRepository
import ru.cyrorio.app.feature.auth.USERNAME_PATTERN
import ru.cyrorio.app.feature.auth.UsernameCheck
import ru.cyrorio.app.feature.friends.problem

internal const val BIO_MAX = 160

class EditProfileViewModel(
  private val profile: ProfileRepository,
  private val auth: AuthRepository,
  private val avatars: AvatarRepository,
) : ViewModel() {

  private val mutableState = MutableStateFlow(EditProfileState())
  val state: StateFlow<EditProfileState> = mutableState.asStateFlow()
  private val photoOps = Mutex()
  /**
   * Baseline from the last successful load. While it is null, `save` returns at once and `edit`
   * marks any change dirty, since no field equals null.
   */
  private var original: MyProfile? = null
  private var check: Job? = null
  /**
   * Each photo request increments this and keeps its own copy. For example, upload A gets 1 and
   * upload B gets 2, so A's late reply sees 1 != 2 and is dropped.
   */
  private var photoTurn = 0
  /**
   * Bytes the server last accepted, or null after a successful removal. It is updated even when
   * the request was superseded, so a later failed upload can fall back to it.
   */
  private var uploadedPhoto: ByteArray? = null

  init {
    load()
  }

  fun load() {
    viewModelScope.launch {
      when (val result = profile.me()) {
        is ApiResult.Success -> {
          original = result.value
          mutableState.update {
            it.copy(
              name = result.value.name,
              username = result.value.username.orEmpty(),
              bio = result.value.bio,
              avatarUrl = result.value.avatarUrl,
              loaded = true,
              problem = null)
          }
        }
        is ApiResult.Failure -> mutableState.update { it.copy(problem = result.error.problem()) }
      }
    }
  }

  fun onName(value: String) = edit { it.copy(name = value.take(NAME_MAX)) }

  fun onBio(value: String) = edit { it.copy(bio = value.take(BIO_MAX)) }

  fun onUsername(value: String) {
    // Status is computed on the lowercased, length-capped text, so it matches what is stored in
    // state.
    val next = value.lowercase().take(USERNAME_MAX)
    check?.cancel()
    // The user's current username needs no availability check.
    val own = next == original?.username
    val valid = next.matches(USERNAME_PATTERN)
    // The user's own username gets None even if it fails the pattern. Invalid applies only when
    // the text is neither own nor valid.
    val status =
      when {
        own -> UsernameStatus.None
        valid -> UsernameStatus.Checking
        else -> UsernameStatus.Invalid
      }
    edit {
      it.copy(
        username = next,
        status = status,
        usernameError =
          if (valid || own) null else UiText.Resource(Res.string.username_error_format),
        suggestions = emptyList())
    }
    // Each keystroke cancels the previous job while it waits in `delay`, so typing "ab" then "abc"
    // within 400 ms checks only "abc".
    if (valid && !own) check = viewModelScope.launch {
      delay(CHECK_DELAY_MS)
      checkUsername(next)
    }
  }

  private suspend fun checkUsername(text: String) {
    val result = auth.checkUsername(text)
    val payload = (result as? ApiResult.Success)?.value
    mutableState.update {
      // A failed request leaves `payload` null and maps to None, which does not block `canSave`.
      // Any check result other than Available or Taken becomes Invalid.
      when (payload?.check) {
        UsernameCheck.Available -> it.copy(status = UsernameStatus.Available)
        UsernameCheck.Taken ->
          it.copy(status = UsernameStatus.Taken, suggestions = payload.suggestions)
        null -> it.copy(status = UsernameStatus.None)
        else -> it.copy(status = UsernameStatus.Invalid)
      }
    }
  }

  fun photo(jpeg: ByteArray?) {
    if (jpeg == null) return
    val generation = ++photoTurn
    mutableState.update { it.copy(localPhoto = jpeg, uploading = true, photoFailed = false) }
    viewModelScope.launch {
      // The mutex serializes avatar requests; the generation drops any late
      // reply (success OR failure) that the user already superseded.
      val uploaded = photoOps.withLock { avatars.upload(jpeg) }
      val success = uploaded is ApiResult.Success
      // Recorded before the turn test, because the server accepted these bytes whether or not the
      // screen still shows this request.
      if (success) uploadedPhoto = jpeg
      if (generation != photoTurn) return@launch // superseded — drop stale result
      mutableState.update {
        it.copy(
          localPhoto = if (success) jpeg else uploadedPhoto,
          uploading = false,
          photoFailed = !success,
          photoChanged = it.photoChanged || success)
      }
    }
  }

  fun removePhoto() {
    val generation = ++photoTurn
    mutableState.update { it.copy(uploading = true, photoFailed = false) }
    viewModelScope.launch {
      val deleted = photoOps.withLock { avatars.delete() }
      val success = deleted is ApiResult.Success
      if (success) uploadedPhoto = null
      if (generation != photoTurn) return@launch
      mutableState.update {
        if (success) {
          it.copy(avatarUrl = null, localPhoto = null, uploading = false, photoChanged = true)
        } else {
          it.copy(uploading = false, photoFailed = true)
        }
      }
    }
  }

  fun save() {
    val current = state.value
    // `current` is captured before the save is sent, so edits made while saving are not included
    // in this request.
    val mine = original ?: return
    if (!current.canSave) return
    mutableState.update { it.copy(saving = true) }
    viewModelScope.launch {
      // Name and bio are trimmed before comparing, and unchanged fields are null. For example, "
      // Ann " against "Ann" sends no name. If every field is null, as when only the photo changed,
      // no request is made.
      val diff = ProfileChange(
        name = current.name.trim().takeIf { it != mine.name },
        username = current.username.takeIf { it != mine.username },
        bio = current.bio.trim().takeIf { it != mine.bio })
      val saved =
        if (diff == ProfileChange()) ApiResult.Success(Unit) else profile.update(diff)
      when (saved) {
        is ApiResult.Success ->
          mutableState.update { it.copy(saved = true, saving = false) }
        is ApiResult.Failure -> onSaveFailed(saved.error)
      }
    }
  }

  private fun onSaveFailed(error: ApiError) {
    // A server error on the `username` field is shown under the field;
    // all other failures become a toast.
    val server = error as? ApiError.Server
    if (server?.field == "username") {
      mutableState.update {
        it.copy(
          status = UsernameStatus.Invalid,
          usernameError = UiText.Plain(server.message),
          saving = false)
      }
    } else mutableState.update { it.copy(saving = false, toast = error.toUiText()) }
  }

  fun toastShown() = mutableState.update { it.copy(toast = null) }

  /**
   * `dirty` compares untrimmed text, so adding a trailing space enables save even though `save`
   * may then send nothing.
   */
  private fun edit(change: (EditProfileState) -> EditProfileState) = mutableState.update {
    val next = change(it)
    val mine = original
    next.copy(
      dirty =
        next.name != mine?.name ||
          next.username != mine?.username.orEmpty() ||
          next.bio != mine?.bio)
  }

  private companion object {
    const val NAME_MAX = 60
    const val CHECK_DELAY_MS = 400L
  }
}
