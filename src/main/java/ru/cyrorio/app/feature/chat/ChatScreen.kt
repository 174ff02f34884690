/*
 * The Compose screen for one open chat, which reads the view model's state and splits it across
 * the feed, the composer, the long-press overlays and the toasts. ChatScreen keeps the state that
 * is local to the screen: the draft, the open menu target and the copy flag. It passes small
 * callbacks that change this state down to ChatBody, ChatFeed, ChatInput and ChatOverlays.
 * ChatBody picks which content state is shown, ChatFeed builds the rows and the bubble context,
 * and ChatToasts folds the view model's toast and the local copy flag into at most one visible
 * toast.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.datetime.TimeZone
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_action_failed
import cyrorio.shared.generated.resources.chat_added_to_album
import cyrorio.shared.generated.resources.chat_copied
import cyrorio.shared.generated.resources.chat_edit_expired
import cyrorio.shared.generated.resources.chat_file_too_large
import cyrorio.shared.generated.resources.chat_file_unsupported
import cyrorio.shared.generated.resources.chat_load_error
import cyrorio.shared.generated.resources.chat_no_connection
import cyrorio.shared.generated.resources.chat_reaction_limit
import cyrorio.shared.generated.resources.chat_record_too_short
import cyrorio.shared.generated.resources.chat_reported
import cyrorio.shared.generated.resources.chat_too_fast
import cyrorio.shared.generated.resources.chat_video_saved
import cyrorio.shared.generated.resources.chat_video_too_large
import cyrorio.shared.generated.resources.chat_video_too_long
import cyrorio.shared.generated.resources.retry
import ru.cyrorio.app.core.designsystem.ErrorScreen
import ru.cyrorio.app.core.designsystem.LoadingScreen
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage

// Share of the chat-area width one bubble may take.
private const val BUBBLE_SHARE = 0.8f

// How long a just-jumped-to message stays highlighted, in ms.
private const val HIGHLIGHT_MS = 1500
/**
 * Passed to Toast as its bottom padding so the toast clears the composer row.
 */
private val TOAST_ABOVE_COMPOSER: Dp = 64.dp

/** The open chat: header, the message feed, and the composer. */
@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod")
fun ChatScreen(viewModel: ChatViewModel, navigation: ChatNavigation) {
    // The lifecycle-aware collection stops while the screen is below STARTED, and each
    // recomposition reads the latest emitted state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Saveable so the draft survives recreation.
    val draft = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    // Null means no menu is open. Any MenuTarget.Message value also blurs the layout behind the
    // menu.
    var menuTarget by remember { mutableStateOf<MenuTarget?>(null) }
    // Set through the overlays' onCopied and cleared only when the copy toast is dismissed; while
    // it is true it hides any view-model toast.
    var showCopied by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }

    // Replaces the whole draft and puts the cursor at the end, so "hi" gives selection
    // TextRange(2); any earlier selection is lost.
    val setDraft = { text: String -> draft.value = TextFieldValue(text, TextRange(text.length)) }

    // Not remembered, so it is rebuilt on every recomposition. It bundles the draft setter with
    // the focus requester that ChatInput also receives, which lets the empty state and the
    // overlays fill the draft and focus the input.
    val composer =
        ComposerController(set = setDraft, focus = focusRequester)

    val inEdit = state.composing is Composing.Edit

    KeepDraft(draft, inEdit, viewModel::loadDraft, viewModel::saveDraft)

    // Read once, so the composer condition and ChatBody see the same value in one composition.
    val gone = state.gone
    val recording = rememberChatRecording(viewModel::sendVoice, viewModel::sendNote, viewModel::recordTooShort)
    val dust = rememberChatDust()
    val menuFeedback = rememberMenuFeedback()

    // Calls onResume each time the lifecycle reaches RESUMED, and again if the viewModel key
    // changes; pausing or disposing does nothing.
    LifecycleResumeEffect(viewModel) {
        viewModel.onResume()
        onPauseOrDispose { }
    }

    // Provide the chat dust to the whole screen.
    CompositionLocalProvider(LocalChatDust provides dust) {
        ProvideChatAudio(viewModel.media, ChatScreenMarkPlayed(viewModel)) {
            BoxWithConstraints(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
                // Computed from the full screen width, so a 400 dp width gives 320 dp. This value
                // goes to the overlays, while ChatFeed computes its own width from the feed box.
                val bubbleMaxWidth = maxWidth * BUBBLE_SHARE
                // The long-press menus are drawn at screen level, above the layout.
                ChatScreenLayout(
                    modifier = if (menuTarget is MenuTarget.Message) Modifier.blur(18.dp) else Modifier,
                    main = {
                        // Opening a message menu also gives menu feedback.
                        val setMenuTarget = { target: MenuTarget ->
                            if (target is MenuTarget.Message) menuFeedback()
                            menuTarget = target
                        }
                        Column(Modifier.fillMaxSize()) {
                            ChatHeader(state, navigation)

                            Box(
                                Modifier
                                    .weight(1f)
                                    .fillMaxWidth()
                                    // Tapping the feed closes the keyboard.
                                    .closesKeyboardOnTap(),
                            ) {
                                ChatBody(state, viewModel, navigation, composer, setMenuTarget)
                            }
                        }
                    },
                    recordingLayer = { NoteRecordingOverlay(recording) },
                    // The composer is shown only for a loaded chat that is still available.
                    composer = {
                        if (gone == null && state.chat.loaded) {
                            ChatInput(
                                state = state,
                                viewModel = viewModel,
                                draft = draft,
                                focus = focusRequester,
                                recording = recording,
                                onMenu = { t -> menuTarget = t },
                            )
                        }
                    },
                )

                // onOpen swaps one target for another and onClose clears it, which also removes
                // the blur.
                val overlays = OverlayControls(
                    composer = composer,
                    onCopied = { showCopied = true },
                    onOpen = { menuTarget = it },
                    onClose = { menuTarget = null },
                    places = navigation.places,
                    bubbleMax = bubbleMaxWidth,
                )
                ChatOverlays(target = menuTarget, state = state, model = viewModel, controls = overlays)

                val notice = state.toast
                val dismissNotice = ChatScreenToastShown(viewModel)
                // The last lambda only clears the local copy flag, so dismissing the copy notice
                // never touches the view model's toast.
                ChatToasts(notice, showCopied, dismissNotice) { showCopied = false }

                // Recorder sheets: permission denied and the first-recording explanation.
                RecordDeniedSheet(recording)
                RecordAskSheet(recording)
            }
        }
    }
}

/**
 * The branches are checked in priority order, so a chat that is gone hides errors and loading. The
 * meError value wins over the chat's own loadError when both are set.
 */
@Composable
private fun ChatBody(
    state: ChatUiState,
    model: ChatViewModel,
    navigation: ChatNavigation,
    composer: ComposerController,
    onOpenMenu: (MenuTarget) -> Unit,
) {
    val gone = state.gone
    val failed = state.meError ?: state.chat.loadError
    when {
        gone != null -> ChatGoneState(gone = gone, onToChats = navigation.onToChats)

        // An error is shown only before the first load; once the chat is loaded, a later error
        // falls through to the empty or feed branch.
        failed != null && !state.chat.loaded -> {
            ErrorScreen(stringResource(Res.string.chat_load_error), stringResource(Res.string.retry), onRetry = model::retry)
        }

        !state.chat.loaded -> LoadingScreen()

        state.chat.timeline.messages.isEmpty() -> {
            val header = state.header
            // A text picked in the empty state becomes the draft with the cursor at its end, then
            // focus is requested on the requester that ChatInput holds.
            val fill: (String) -> Unit = { text ->
                composer.set(text)
                composer.focus.requestFocus()
            }
            ChatEmpty(header, fill)
        }

        else -> ChatFeed(state, model, navigation, onOpenMenu)
    }
}

/** The message feed; rows are rebuilt only when the timeline, the user or the unread mark changes. */
@Suppress("LongParameterList")
@Composable
private fun ChatFeed(
    state: ChatUiState,
    model: ChatViewModel,
    navigation: ChatNavigation,
    onOpenMenu: (MenuTarget) -> Unit,
) {
    // Read once per entry into composition, so a time-zone change while the feed stays on screen
    // is not picked up.
    val zone = remember { TimeZone.currentSystemDefault() }
    val feedState = rememberLazyListState()
    var highlightedId by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Rows are rebuilt only when one of the three keys changes. asReversed returns a reversed view
    // rather than a copy, so the last row from chatRows comes first.
    val rows = remember(state.chat.timeline, state.myId, state.unreadFrom) {
        chatRows(state.chat.timeline.messages, state.myId, zone, state.unreadFrom).asReversed()
    }
    // Highlight lives 1.5 s after the jump, then quiets down.
    LaunchedEffect(highlightedId) {
        if (highlightedId != null) {
            delay(HIGHLIGHT_MS.milliseconds)
            highlightedId = null
        }
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // This width comes from the feed box below the header, not from the whole screen.
        val bubbleMaxWidth = maxWidth * BUBBLE_SHARE
        // Rebuilt on each recomposition with the current highlight, uploads and read mark. The
        // quoted lookup is bound to the timeline object that exists at that moment.
        val bubbleModel = FeedModel(
            rows = rows,
            state = state,
            ctx = BubbleContext(
                zone = zone,
                maxWidth = bubbleMaxWidth,
                actions = BubbleActions(
                    onLongPress = { message, anchor -> onOpenMenu(MenuTarget.Message(message, anchor)) },
                    onReact = model::react,
                    // A target outside the loaded page is loaded first, then highlighted.
                    onQuote = { id ->
                        scope.launch {
                            // The highlight is set only after revealQuoted returns. If it throws,
                            // nothing is highlighted. The scope belongs to this composable, so
                            // leaving the feed cancels a pending load.
                            model.revealQuoted(id)
                            highlightedId = id
                        }
                    },
                    onVideo = { message, attachment -> onOpenMenu(MenuTarget.Video(message, attachment)) },
                    onPhoto = { message, attachmentIndex ->
                        onOpenMenu(MenuTarget.Viewer(message, attachmentIndex))
                    },
                    pending = PendingActions(
                        onDiscard = model::discard,
                        onRetry = model::retrySend,
                    ),
                ),
                highlighted = highlightedId,
                uploads = state.uploads,
                quoted = state.chat.timeline::find,
                myId = state.myId,
                readUpTo = state.chat.othersReadUpTo,
            ),
        )
        // Taps that open an event go to navigation.onOpenEvent, separate from the menu callbacks
        // held in the bubble model.
        FeedList(feedModel = bubbleModel, feedState = feedState, model = model, onNavigate = navigation.onOpenEvent)
    }
}

/** Chat toasts shown above the composer; the copy notice takes precedence. */
@Composable
@Suppress("LongParameterList")
private fun ChatToasts(
    toast: ChatToast?,
    showCopied: Boolean,
    onDismissToast: () -> Unit,
    onDismissCopied: () -> Unit,
) {
    // The resource is looked up even when nothing is shown; a null toast maps to the generic
    // failure text, which is then unused because the message is null.
    val text = stringResource(if (showCopied) Res.string.chat_copied else toast.text())
    // The copy notice wins. A pending view-model toast stays in state and appears once showCopied
    // is cleared.
    val message = when {
        showCopied -> ToastMessage(text, Notice.Success)
        toast != null -> ToastMessage(text, toast.notice())
        else -> null
    }
    // The toast is placed within a full-screen box.
    Box(Modifier.fillMaxSize()) {
        Toast(
            message = message,
            onDismiss = {
                if (showCopied) {
                    onDismissCopied()
                } else {
                    onDismissToast()
                }
            },
            bottomPadding = TOAST_ABOVE_COMPOSER,
        )
    }
}

/**
 * Null shares its text with Failed, which keeps the receiver nullable for the unconditional lookup
 * above.
 */
private fun ChatToast?.text(): StringResource =
    when (this) {
        null, ChatToast.Failed -> Res.string.chat_action_failed
        ChatToast.TooFast -> Res.string.chat_too_fast
        ChatToast.NoConnection -> Res.string.chat_no_connection
        ChatToast.Reported -> Res.string.chat_reported
        ChatToast.AddedToAlbum -> Res.string.chat_added_to_album
        ChatToast.FileTooLarge -> Res.string.chat_file_too_large
        ChatToast.FileNotSupported -> Res.string.chat_file_unsupported
        ChatToast.VideoTooLong -> Res.string.chat_video_too_long
        ChatToast.VideoTooLarge -> Res.string.chat_video_too_large
        ChatToast.EditExpired -> Res.string.chat_edit_expired
        ChatToast.ReactionLimit -> Res.string.chat_reaction_limit
        ChatToast.RecordTooShort -> Res.string.chat_record_too_short
        ChatToast.VideoSaved -> Res.string.chat_video_saved
    }

/**
 * The when has no else branch and is used as a value, so adding a ChatToast case fails to compile
 * until it is given a severity here.
 */
private fun ChatToast.notice(): Notice =
    when (this) {
        ChatToast.Reported, ChatToast.AddedToAlbum, ChatToast.VideoSaved -> Notice.Success
        ChatToast.Failed -> Notice.Error
        ChatToast.NoConnection -> Notice.Neutral
        ChatToast.TooFast, ChatToast.FileTooLarge, ChatToast.FileNotSupported,
        ChatToast.VideoTooLong, ChatToast.VideoTooLarge,
        ChatToast.EditExpired, ChatToast.ReactionLimit,
        ChatToast.RecordTooShort,
        -> Notice.Warning
    }
