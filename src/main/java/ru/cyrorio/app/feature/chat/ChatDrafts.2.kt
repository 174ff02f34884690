package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlin.time.Duration.Companion.milliseconds

private const val DRAFT_PAUSE = 400

@Composable
fun KeepDraft(
    draft: MutableState<TextFieldValue>,
    editing: Boolean,
    load: suspend () -> String,
    save: (String) -> Unit,
) {
    LaunchedEffect(Unit) {
        val kept = load()
        // A kept draft fills the field only while it is still empty, so text typed before loading
        // finishes is never overwritten.
        if (kept.isNotEmpty() && draft.value.text.isEmpty()) {
            draft.value = TextFieldValue(kept, TextRange(kept.length))
        }
    }

    val editingNow = rememberUpdatedState(editing)
    val saveNow = rememberUpdatedState(save)
    DisposableEffect(Unit) {
        onDispose {
            // Reads the latest editing flag and callback, so leaving saves the text unless an edit
            // is in progress.
            if (!editingNow.value) saveNow.value(draft.value.text)
        }
    }

    LaunchedEffect(editing) {
        if (editing) return@LaunchedEffect
        // drop(1) skips the text present at start; saving then waits for a 400 ms pause in typing.
        snapshotFlow { draft.value.text }.drop(1).debounce(DRAFT_PAUSE.milliseconds).collect(save)
    }
}
