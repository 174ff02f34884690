/*
 * Lets a screen hide the soft keyboard on any tap or user-driven vertical scroll.
 * rememberKeyboardHider builds a single hide action and a modifier chain that calls it from a tap
 * detector and a nested-scroll hook. The resulting KeyboardHider holds both, so the same action
 * can also be run directly. On Android, focus moves to the container, which the chain makes
 * focusable; on other platforms focus is cleared.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

/**
 * "Свернуть клавиатуру" по всему экрану:
 *  • тап              — через pointerInput
 *  • вертикальный скролл пользователем — через NestedScrollConnection.onPreScroll
 *
 * [modifier] — цепочка, которую нужно повесить на контейнер экрана.
 */
class KeyboardHider(private val hide: () -> Unit, val modifier: Modifier) {
    /**
     * Lets callers write hider() to run the same hide action that the gestures use.
     */
    operator fun invoke() = hide()
}

@Composable
fun rememberKeyboardHider(): KeyboardHider {
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    // The remembered block below is not keyed on this flag, so it keeps the value read when the
    // block was first built.
    val isAndroid = currentPlatform == Platform.Android

    // На Android фокус при скрытии клавиатуры забирает собственный фокусируемый узел.
    val focusRequester = remember { FocusRequester() }

    // Rebuilt when the focus manager or keyboard controller changes, so hide never calls stale
    // instances; the FocusRequester survives rebuilds.
    return remember(focusManager, keyboard) {
        val hide: () -> Unit = {
            // На Android фокус перехватывается узлом с focusRequester, на остальных
            // платформах — штатный clearFocus().
            if (isAndroid) focusRequester.requestFocus() else focusManager.clearFocus()
            keyboard?.hide()
        }
        val scroll = object : NestedScrollConnection {
            // Любое вертикальное смещение от пользовательского скролла/drag — прячем.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only user drags and flings count, so programmatic scrolls and horizontal-only
                // movement leave the keyboard up; hide runs on every qualifying frame of a drag.
                if (source == NestedScrollSource.UserInput &&
                    available.y != 0f
                ) hide()
                // Zero means this node consumes nothing, so children still scroll by the full
                // amount.
                return Offset.Zero
            }
        }
        KeyboardHider(
            hide = hide,
            modifier = Modifier
                .pointerInput(Unit) {
                    // Fires when the tap is released.
                    detectTapGestures(onTap = { hide() })
                }
                .nestedScroll(scroll)
                .then(
                    if (isAndroid) Modifier
                        .focusRequester(focusRequester)
                        .focusable()
                    else Modifier
                ),
        )
    }
}
