/*
 * Builds the chat screen's pieces from a ChatUiState: the top bar and its subtitle, the message
 * composer, and a layout that stacks the message area, a recording overlay and the composer. The
 * caller hoists the draft as a MutableState, so mention insertion, sending and cancelling all edit
 * the same value. The sticker-panel flag stays local to ChatInput. ChatScreenLayout measures the
 * composer first and gives the leftover height to the two body layers.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.cyrorio.app.core.ws.SocketState

@Composable
internal fun ChatHeader(state: ChatUiState, navigation: ChatNavigation) {
    val gone = state.gone
    val unavailable = gone != null
    ChatTopBar(
        header = state.header,
        subtitle = if (gone == null) subtitle(state) else null,
        dimmed = unavailable,
        onBack = navigation.onBack,
        onOpenEvent = navigation.onOpenEvent,
        onMore = navigation.onOpenEvent,
    )
}

@Composable
internal fun rememberMenuFeedback(): () -> Unit {
    val haptics = LocalHapticFeedback.current
    val focusManager = LocalFocusManager.current
    // Keyed on both locals, so the returned lambda keeps its identity across recompositions unless
    // one of them changes.
    return remember(focusManager, haptics) {
        {
            focusManager.clearFocus()
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
}

@Composable
internal fun ChatInput(
    state: ChatUiState,
    viewModel: ChatViewModel,
    draft: MutableState<TextFieldValue>,
    focus: FocusRequester,
    recording: ChatRecording,
    onMenu: (MenuTarget) -> Unit,
) {
    // The picker appears only while the draft holds an active mention; a pick replaces the whole
    // draft with insertMention's result.
    val mention = activeMention(draft.value)
    if (mention != null) {
        MentionPicker(
            people = state.mentionable,
            query = mention.query,
            onPick = remember(draft, mention) { { person: MentionPerson -> draft.value = insertMention(draft.value, mention, person) } },
        )
    }
    // Saveable, so an open sticker panel stays open after a configuration change.
    val stickersOpen = rememberSaveable { mutableStateOf(false) }
    val recentStickers by viewModel.recentStickers.collectAsStateWithLifecycle()
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val composerState = ComposerState(draft.value, state.composing, state.myId, focus, stickersOpen.value, recentStickers)
    val actions = ComposerActions(
        onValueChange = remember(viewModel, draft) {
            { value: TextFieldValue ->
                if (value.text.length > draft.value.text.length) viewModel.typing()
                draft.value = value
            }
        },
        onSend = remember(viewModel, draft) {
            {
                // The draft is cleared only when send returns true, so rejected text stays in the
                // field.
                if (viewModel.send(draft.value.text)) draft.value = TextFieldValue()
            }
        },
        onAttach = remember(onMenu) { { onMenu(MenuTarget.Attach) } },
        onCancelComposing = remember(state, draft, viewModel) {
            {
                // Only an Edit draft is wiped on cancel; other composing kinds keep what the user
                // typed.
                if (state.composing is Composing.Edit) draft.value = TextFieldValue()
                viewModel.cancelComposing()
            }
        },
        recording = recording,
        stickers = StickerActions(
            onToggle = remember(focus, stickersOpen, keyboard, focusManager) {
                {
                    // Opening clears focus and hides the keyboard before showing the panel, and
                    // closing refocuses the field and shows the keyboard, so panel and keyboard
                    // swap rather than overlap.
                    if (stickersOpen.value) {
                        stickersOpen.value = false
                        focus.requestFocus()
                        keyboard?.show()
                    } else {
                        focusManager.clearFocus()
                        keyboard?.hide()
                        stickersOpen.value = true
                    }
                }
            },
            onSticker = remember(viewModel) { viewModel::sendSticker },
            onFieldFocus = remember(stickersOpen) { { stickersOpen.value = false } },
        ),
    )
    ChatComposer(composerState, actions)
}

@Composable
internal fun ChatScreenLayout(
    modifier: Modifier,
    main: @Composable () -> Unit,
    recordingLayer: @Composable () -> Unit,
    composer: @Composable () -> Unit,
) {
    Layout(
        content = {
            Box { main() }
            Box { recordingLayer() }
            Box { composer() }
        },
        modifier = modifier.fillMaxSize(),
    ) { (mainM, recM, composerM), constraints ->
        val composerPlaceable = composerM.measure(constraints.copy(minHeight = 0))
        // With maxHeight 2000 and a 300 px composer, the body gets 1700 and the composer sits at y
        // 1700; the coercion keeps the height at zero rather than negative when the composer is
        // taller than the screen.
        val bodyHeight = (constraints.maxHeight - composerPlaceable.height).coerceAtLeast(0)
        val bodyConstraints = Constraints.fixed(constraints.maxWidth, bodyHeight)
        val mainPlaceable = mainM.measure(bodyConstraints)
        // Both body layers get the same fixed size at the origin, and the recording layer is
        // placed second so it draws over the messages.
        val recPlaceable = recM.measure(bodyConstraints)
        layout(constraints.maxWidth, constraints.maxHeight) {
            mainPlaceable.place(0, 0)
            recPlaceable.place(0, 0)
            composerPlaceable.place(0, bodyHeight)
        }
    }
}

@Composable
private fun subtitle(state: ChatUiState): ChatSubtitle? {
    val typing = typingText(state.chat.typing, state.names)
    // Typing wins over Offline, which wins over the member count; a null header gives no subtitle.
    return when {
        typing != null -> ChatSubtitle.Typing(typing)
        state.chat.connection == SocketState.Offline -> ChatSubtitle.Offline
        else -> state.header?.let { ChatSubtitle.Members(it.participants) }
    }
}
