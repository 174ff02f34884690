/*
 * Shows a profile editor whose state is read from EditProfileViewModel and whose every edit, photo
 * choice, save and retry is sent back to it through method references. Leaving goes through one
 * onBack path: with unsaved edits it opens a discard dialog, otherwise it calls onDone at once. A
 * save finishes by the view model setting saved, which the screen turns into onDone. The body
 * shows the fields once loaded, a problem block with retry if loading failed, and a loading screen
 * otherwise. Photos from the gallery or camera preview locally over the stored avatar.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.edit_discard_leave
import cyrorio.shared.generated.resources.edit_discard_stay
import cyrorio.shared.generated.resources.edit_discard_text
import cyrorio.shared.generated.resources.edit_discard_title
import cyrorio.shared.generated.resources.edit_photo
import cyrorio.shared.generated.resources.edit_photo_camera
import cyrorio.shared.generated.resources.edit_photo_failed
import cyrorio.shared.generated.resources.edit_photo_gallery
import cyrorio.shared.generated.resources.edit_photo_remove
import cyrorio.shared.generated.resources.edit_save
import cyrorio.shared.generated.resources.edit_title
import cyrorio.shared.generated.resources.people_cancel
import cyrorio.shared.generated.resources.username_error_taken
import ru.cyrorio.app.core.designsystem.AboutRow
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.NameUsernameCard
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.SystemBackHandler
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.UsernameNote
import ru.cyrorio.app.core.designsystem.UsernameStatus
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.media.rememberCamera
import ru.cyrorio.app.core.media.rememberPhotoPicker
import ru.cyrorio.app.feature.friends.ProblemBlock

/** Edits name/username/bio/photo, saved with a manual Save button (not auto-saved). */
@Composable
fun EditProfileScreen(viewModel: EditProfileViewModel, onDone: () -> Unit) {
  val state by viewModel.state.collectAsStateWithLifecycle()
  var showDiscard by remember { mutableStateOf(false) }
  // Shared by the header Cancel button and the system back handler, so both ask before dropping
  // edits. For example, dirty = true opens the dialog, and dirty = false calls onDone directly.
  val onBack: () -> Unit = { if (state.dirty) showDiscard = true else onDone() }

  // Keyed on saved, so the effect reruns when the flag changes and leaves only once it reads true,
  // after a successful save.
  LaunchedEffect(state.saved) { if (state.saved) onDone() }
  // Back is intercepted only while there are unsaved edits, which is exactly when onBack would
  // open the dialog instead of leaving.
  SystemBackHandler(enabled = state.dirty, onBack = onBack)

  Box(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
    // imePadding keeps the fields and header above the on-screen keyboard while typing.
    Column(
      Modifier.fillMaxSize().imePadding(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      EditHeader(
        canSave = state.canSave,
        saving = state.saving,
        onCancel = onBack,
        onSave = viewModel::save,
      )
      val problem = state.problem
      // Order matters: loaded is checked first, so a problem present after loading never replaces
      // the fields. Only an unloaded screen shows the problem or the spinner.
      when {
        state.loaded -> EditFields(state, viewModel)
        // Retry calls load again on the view model.
        problem != null -> ProblemBlock(problem, viewModel::load)
        else -> LoadingScreen()
      }
    }
    // A null toast maps to no message, and toastShown lets the view model clear it after display.
    Toast(state.toast?.let { ToastMessage(it.resolve(), Notice.Error) }, viewModel::toastShown)
  }

  // Confirming leaves through onDone without saving. Dismissing only resets the local flag and
  // keeps the edits.
  ConfirmDialog(
    open = showDiscard,
    title = stringResource(Res.string.edit_discard_title),
    text = stringResource(Res.string.edit_discard_text),
    confirmText = stringResource(Res.string.edit_discard_leave),
    cancelText = stringResource(Res.string.edit_discard_stay),
    onConfirm = onDone,
    onDismiss = { showDiscard = false },
    destructive = true,
  )
}

/**
 * The three children share one Box and align to start, center and end, so the title stays centered
 * whatever the button widths. Save is disabled unless canSave and shows a loading state while
 * saving.
 */
@Composable
private fun EditHeader(canSave: Boolean, saving: Boolean, onCancel: () -> Unit, onSave: () -> Unit) {
  Box(
    Modifier
      .fillMaxWidth()
      .windowInsetsPadding(WindowInsets.statusBars)
      .heightIn(min = CyrorioTheme.sizes.control)
      .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s1),
  ) {
    CyrorioButton(
      text = stringResource(Res.string.people_cancel),
      onClick = onCancel,
      modifier = Modifier.align(Alignment.CenterStart),
      style = ButtonStyle.Plain,
      compact = true,
    )
    Text(
      stringResource(Res.string.edit_title),
      color = CyrorioTheme.colors.ink,
      style = CyrorioTheme.typography.headline,
      modifier = Modifier.align(Alignment.Center),
    )
    CyrorioButton(
      text = stringResource(Res.string.edit_save),
      onClick = onSave,
      modifier = Modifier.align(Alignment.CenterEnd),
      enabled = canSave,
      loading = saving,
      style = ButtonStyle.Plain,
      compact = true,
    )
  }
}

/**
 * Scrolls vertically so the photo, name, username and bio fit when the keyboard shrinks the space.
 */
@Composable
private fun EditFields(state: EditProfileState, viewModel: EditProfileViewModel) {
  Column(
    Modifier
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
      .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
  ) {
    EditPhoto(state, viewModel)
    Column(
      Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // The bio is passed as the card's about row, with BIO_MAX as its limit. The saving flag is
      // passed too, so the card can reflect an in-progress save.
      NameUsernameCard(
        name = state.name,
        onName = viewModel::onName,
        namePlaceholder = "",
        username = state.username,
        onUsername = viewModel::onUsername,
        status = state.status,
        saving = state.saving,
        about = AboutRow(value = state.bio, onChange = viewModel::onBio, max = BIO_MAX),
      )
      // An explicit usernameError wins. Otherwise a Taken status shows the taken message, and any
      // other status shows no note. For example, error = null with status Taken gives the taken
      // text.
      val usernameNote =
        state.usernameError?.resolve()
          ?: if (state.status == UsernameStatus.Taken) stringResource(Res.string.username_error_taken) else null
      // Suggestions appear only for a taken username. Picking one goes through onUsername, just
      // like typing it.
      val suggestions = if (state.status == UsernameStatus.Taken) state.suggestions else emptyList()
      UsernameNote(error = usernameNote, suggestions = suggestions, onSuggestion = viewModel::onUsername)
    }
  }
}

@Composable
private fun EditPhoto(state: EditProfileState, viewModel: EditProfileViewModel) {
  // Gallery and camera results both go to viewModel.photo, so the view model handles either source
  // the same way.
  val pickPhoto = rememberPhotoPicker(onPicked = viewModel::photo)
  // camera can be null. In that case the sheet leaves out its camera action.
  val camera = rememberCamera(onTaken = viewModel::photo)
  var showSheet by remember { mutableStateOf(false) }

  Column(
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
  ) {
    Box(
      Modifier.size(104.dp).clip(CircleShape).background(CyrorioTheme.colors.bgFill),
      contentAlignment = Alignment.Center,
    ) {
      // A freshly picked local photo takes precedence over the stored avatarUrl, so the new image
      // previews before it is saved.
      val shown = state.localPhoto ?: state.avatarUrl
      if (shown != null) {
        AsyncImage(
          model = shown,
          contentDescription = null,
          contentScale = ContentScale.Crop,
          modifier = Modifier.fillMaxSize(),
        )
      } else {
        // With no image, a generated avatar uses the name, or the username when the name is blank.
        Avatar(AvatarData(state.name.ifBlank { state.username }, null), 104.dp)
      }
      // The spinner is drawn on top of the image in the same centered circle while an upload runs.
      if (state.uploading) CircularProgressIndicator(Modifier.size(32.dp), color = CyrorioTheme.colors.accent)
    }
    CyrorioButton(
      text = stringResource(Res.string.edit_photo),
      onClick = { showSheet = true },
      style = ButtonStyle.Plain,
      compact = true,
    )
    // Shown below the button while photoFailed is set in state.
    if (state.photoFailed) {
      Text(
        stringResource(Res.string.edit_photo_failed),
        color = CyrorioTheme.colors.dangerInk,
        style = CyrorioTheme.typography.footnote,
      )
    }
  }

  // The sheet is opened by the photo button and closed through onDismiss. The list of actions is
  // rebuilt on each recomposition from the current state.
  ActionSheet(
    visible = showSheet,
    title = null,
    actions =
      buildList {
        add(SheetAction(stringResource(Res.string.edit_photo_gallery), onClick = pickPhoto))
        camera?.let { add(SheetAction(stringResource(Res.string.edit_photo_camera), onClick = it)) }
        // Remove is offered only when there is a photo to remove, either stored or just picked.
        if (state.avatarUrl != null || state.localPhoto != null) {
          add(SheetAction(stringResource(Res.string.edit_photo_remove), destructive = true, onClick = viewModel::removePhoto))
        }
      },
    onDismiss = { showSheet = false },
    cancelText = stringResource(Res.string.people_cancel),
  )
}
