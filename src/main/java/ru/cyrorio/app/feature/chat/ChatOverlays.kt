/*
 * Shows one chat overlay at a time, chosen by the current MenuTarget, and sends the user's choices
 * to ChatViewModel. ChatOverlays switches on the target, and the private composables below build
 * the larger overlays: the message menu with its bubble preview, the photo viewer and the two
 * report sheets. Overlays chain into one another by passing a new target to controls.onOpen, which
 * replaces what is shown. For example, the menu opens Delete, Report, Emoji or Readers, Attach
 * opens Location, and the viewers open the report targets. All state is read from ChatUiState, and
 * this code keeps none beyond a few remembered values.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_delete_cancel
import cyrorio.shared.generated.resources.chat_delete_text
import cyrorio.shared.generated.resources.chat_delete_title
import cyrorio.shared.generated.resources.chat_menu_delete
import cyrorio.shared.generated.resources.chat_report_abuse
import cyrorio.shared.generated.resources.chat_report_cancel
import cyrorio.shared.generated.resources.chat_report_other
import cyrorio.shared.generated.resources.chat_report_spam
import cyrorio.shared.generated.resources.chat_report_title
import cyrorio.shared.generated.resources.report_photo_in_chat
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.ConfirmDialog
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.feature.album.AlbumPhoto
import ru.cyrorio.app.feature.album.AlbumViewer
import ru.cyrorio.app.feature.friends.LocalSocial
import ru.cyrorio.app.feature.friends.ReportReason
import ru.cyrorio.app.feature.friends.ReportSheet
import ru.cyrorio.app.feature.friends.ReportSubject
import ru.cyrorio.app.feature.friends.ReportTarget
import ru.cyrorio.app.feature.place.PointPicker
import ru.cyrorio.app.feature.place.PlacePickerViewModel

/**
 * The chat's sheets, dialogs and viewers, all driven by the open [target]: the
 * attach flow, the location picker, the message context menu, reactions, the
 * delete confirmation, photo and video viewers, readers and report.
 */
@Composable
fun ChatOverlays(
  target: MenuTarget?,
  state: ChatUiState,
  model: ChatViewModel,
  controls: OverlayControls,
) {
  val onClose = controls.onClose
  // The dust effect may be absent; a deletion then happens without its animation.
  val dust = LocalChatDust.current
  // This scope belongs to this composition and runs the dust animation started from the delete
  // confirmation.
  val scope = rememberCoroutineScope()
  // A null target shows nothing. For Emoji, recent reactions come before QUICK_REACTIONS and
  // distinct keeps each first occurrence, so recent [A, B] with quick [B, C] gives [A, B, C]. For
  // Delete, the animation plays only when the target carries bounds and dust is present.
  when (target) {
    null -> Unit
    is MenuTarget.Message ->
      MessageMenuOverlay(target, state, model, controls)
    is MenuTarget.Emoji ->
      EmojiSheet(
        recent = (state.recentEmoji + QUICK_REACTIONS).distinct(),
        onPick = { emoji -> onClose(); model.react(target.message, emoji) },
        onDismiss = onClose,
      )
    is MenuTarget.Delete ->
      ConfirmDialog(
        open = true,
        title = stringResource(Res.string.chat_delete_title),
        text = stringResource(Res.string.chat_delete_text),
        confirmText = stringResource(Res.string.chat_menu_delete),
        cancelText = stringResource(Res.string.chat_delete_cancel),
        onConfirm = {
          model.delete(target.message)
          target.bounds?.let { rect ->
            dust?.let { scope.launch { it.play(target.message.key, rect) } }
          }
        },
        onDismiss = onClose,
        destructive = true,
      )
    is MenuTarget.Report -> ReportSheet(target.message, model, onClose)
    // Choosing location inside the attach flow does not send anything itself; it swaps this
    // overlay for the Location target.
    MenuTarget.Attach ->
      AttachFlow(
        actions =
          AttachActions(
            sendPhotos = model::sendPhotos,
            sendVideo = model::sendVideo,
            sendFile = model::sendFile,
            openLocation = { controls.onOpen(MenuTarget.Location) },
            videoTooLong = model::videoTooLong,
          ),
        onClose = onClose,
      )
    MenuTarget.Location -> {
      val places = controls.places
      // Without a places factory the Location target renders nothing.
      if (places != null) {
        // The fixed key makes repeated compositions get the same picker instance from the
        // ViewModel store, so places() runs only when that instance is first created.
        val picker: PlacePickerViewModel = viewModel(key = "chat-location") { places() }
        // A picked point is sent as its latitude and longitude with the chosen place, and then the
        // overlay closes.
        PointPicker(
          viewModel = picker,
          meeting = state.header?.place,
          onPicked = { point, place -> model.sendLocation(point.lat, point.lon, place); onClose() },
          onClose = onClose,
        )
      }
    }
    is MenuTarget.Viewer -> PhotoViewer(target, state, model, onClose) { attachmentId ->
      controls.onOpen(MenuTarget.ReportPhoto(target.message, attachmentId))
    }
    is MenuTarget.ReportPhoto -> ReportPhotoSheet(target, onClose)
    is MenuTarget.Readers -> ReadersSheet(target.message, state.readers, model, onClose)
    is MenuTarget.Video ->
      ChatVideoViewer(
        target = target,
        myId = state.myId,
        viewModel = model,
        onReport = { message -> controls.onOpen(MenuTarget.Report(message)) },
        onDelete = { message -> controls.onOpen(MenuTarget.Delete(message)) },
        onClose = onClose,
      )
  }
}

// No-op actions for the bubble shown as the menu's preview.
private val INERT_ACTIONS =
  BubbleActions({ _, _ -> }, { _, _ -> }, {}, { _, _ -> }, { _, _ -> }, PendingActions({}, {}))

@Composable
private fun ReportPhotoSheet(photo: MenuTarget.ReportPhoto, onClose: () -> Unit) {
  // With no social provider in the composition, no sheet is shown.
  val social = LocalSocial.current ?: return
  ReportSheet(
    subject =
      ReportSubject(
        target = ReportTarget.Attachment,
        id = photo.attachmentId,
        title = stringResource(Res.string.report_photo_in_chat),
        subtitle = photo.message.author?.shownName,
      ),
    social = social,
    onDismiss = onClose,
  )
}

/**
 * This overload takes a Message and offers spam, abuse and other. Each option calls model.report
 * with its reason. Calls with other parameters, such as ReportPhotoSheet's, resolve to the
 * imported ReportSheet.
 */
@Composable
private fun ReportSheet(message: Message, model: ChatViewModel, onClose: () -> Unit) {
  ActionSheet(
    visible = true,
    title = stringResource(Res.string.chat_report_title),
    actions =
      listOf(
          ReportReason.Spam to stringResource(Res.string.chat_report_spam),
          ReportReason.Abuse to stringResource(Res.string.chat_report_abuse),
          ReportReason.Other to stringResource(Res.string.chat_report_other),
        )
        .map { (reason, label) ->
          SheetAction(label = label, onClick = { model.report(message, reason) })
        },
    onDismiss = onClose,
    cancelText = stringResource(Res.string.chat_report_cancel),
  )
}

@Composable
private fun PhotoViewer(
  viewer: MenuTarget.Viewer,
  state: ChatUiState,
  model: ChatViewModel,
  onClose: () -> Unit,
  onReport: (String) -> Unit,
) {
  val message = viewer.message
  // A message without an author opens no viewer.
  val author = message.author ?: return
  // The message's image attachments, mapped to the album's photo shape.
  val photos: List<AlbumPhoto> =
    remember(message) {
      // Only image attachments are kept, so viewer.index counts positions in this filtered list. A
      // missing preview URL falls back to the full URL.
      message.attachments
        .filter { it.kind == AttachmentKind.Image }
        .map { att ->
          AlbumPhoto(
            att.id,
            att.url,
            att.previewUrl ?: att.url,
            false,
            authorId = author.id,
            fromChat = true,
            createdAt = message.createdAt,
          )
        }
    }
  // People holds only the author, whose name prefers the entry in state.names. Downloading fails
  // through checkNotNull when the photo has no URL or photoBytes yields null. Reporting is offered
  // only for photos by someone other than the current user; passing null removes the option.
  AlbumViewer(
    photos = photos,
    start = viewer.index,
    people = mapOf(author.id to AvatarData(state.names[author.id] ?: author.name, author.avatarUrl, deleted = author.deleted)),
    // No photo can be removed here.
    canRemove = { false },
    download = { photo -> checkNotNull(photo.url?.let { model.photoBytes(it) }) },
    onRemove = {},
    onSaved = {},
    onDismiss = onClose,
    onReport =
      if (author.id != state.myId) ({ photo: AlbumPhoto -> onReport(photo.id) }) else null,
  )
}

@Composable
private fun MessageMenuOverlay(
  menu: MenuTarget.Message,
  state: ChatUiState,
  model: ChatViewModel,
  controls: OverlayControls,
) {
  // The platform clipboard receives the message body when copy is chosen.
  val clipboard = LocalClipboardManager.current
  val composer = controls.composer
  val onOpen = controls.onOpen
  val onClose = controls.onClose
  val message = menu.message
  // This decides whether the edit option appears and whether the preview is laid out as the user's
  // own message.
  val isMine = message.author?.id == state.myId
  // Reply and edit both move focus to the composer, and edit also fills it with the current body.
  // Delete passes the menu's bounds along so that, after confirmation, the dust animation can
  // start where the bubble was.
  val handlers = MenuHandlers(
    reply = { m ->
      model.reply(m)
      composer.focus.requestFocus()
    },
    copy = { m ->
      clipboard.setText(AnnotatedString(m.body))
      controls.onCopied()
    },
    edit = { m ->
      model.startEdit(m)
      composer.set(m.body)
      composer.focus.requestFocus()
    },
    album = model::addToAlbum,
    delete = { m -> onOpen(MenuTarget.Delete(m, menu.bounds)) },
    report = { m -> onOpen(MenuTarget.Report(m)) },
  )
  // The message's bubble, rendered with inert actions as the menu's preview.
  val bubble = ChatRow.Bubble(message, isMine, first = true, last = true)
  // The system time zone is read once per composition and reused to format the bubble's times.
  val zone = remember { TimeZone.currentSystemDefault() }
  val bubbleMax = controls.bubbleMax
  val uploads = state.uploads
  val timeline = state.chat.timeline
  // Read receipts apply only to the user's own messages that others have read up to.
  val read = isMine && readBy(message, state.chat.othersReadUpTo)
  val ctx =
    BubbleContext(
      zone = zone,
      maxWidth = bubbleMax,
      actions = INERT_ACTIONS,
      uploads = uploads,
      quoted = timeline::find,
      readUpTo = state.chat.othersReadUpTo,
    )
  // Readers are loaded again whenever the message key or its read state changes, but only while
  // the message counts as read.
  LaunchedEffect(message.key, read) { if (read) model.loadReaders(message) }
  // The preview pairs a reaction bar with the bubble. Picking a reaction closes the menu before
  // reacting, and the bar's extra button opens the full Emoji sheet. The readers action is built
  // from the same read flag and opens the Readers target.
  MessageMenu(
    target = menu,
    preview = MenuPreview(isMine, {
      ReactionBar(
        message,
        { e ->
          onClose(); model.react(message, e)
        },
        { onOpen(MenuTarget.Emoji(message)) },
      )
    }) { BubbleOnly(bubble, ctx) },
    actions = menuActions(
      message, isMine, model.canEdit(message), handlers, readersAction(read, message, state.readers) { onOpen(MenuTarget.Readers(message)) },
    ),
    onDismiss = onClose,
  )
}
