package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

/**
 * Page frame — single home for:
 *  • [SystemBackHandler] (registered here when [onBack] is set)
 *  • scrolling body + keyboard auto-scroll (bounded by [KEYBOARD_SETTLE])
 *  • the **BackButton** row
 *  • system-bar insets
 *
 * The **bottom bar** (CTA, etc.) comes in via the [bottomBar] slot and sits OUTSIDE the scroll — pinned
 * right above the keyboard. Taps on the screen are caught here and move focus away from the fields.
 * [horizontalAlignment] aligns the body; [horizontalPadding] is the horizontal padding of the body and the bottom bar.
 */
@Composable
fun CyrorioScreen(
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    horizontalPadding: Dp = CyrorioTheme.spacing.s4,
    bottomBar: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // On Android a tap moves focus to the screen itself; elsewhere it clears focus.
    val isAndroid = getCurrentPlatform() == Platform.Android
    // Remembered so requestFocus targets the same node across recompositions; it is attached only
    // on Android.
    val screenFocus = remember { FocusRequester() }
    if (onBack != null) SystemBackHandler(onBack)

    val scroll = rememberScrollState()
    val density = LocalDensity.current
    // The effect restarts only when this flag flips, not on every inset pixel; closing the
    // keyboard cancels a follow still running.
    val keyboardOpen = WindowInsets.ime.getBottom(density) > 0
    // While the keyboard is open, follow every change of maxValue and scroll to it,
    // so the content stays at the keyboard top. The timeout caps how long it follows.
    LaunchedEffect(keyboardOpen) {
        if (keyboardOpen) {
            // The snapshotFlow never completes, so only this timeout ends the follow; without it,
            // any later growth of maxValue would drag the view back to the bottom while the
            // keyboard stays open.
            withTimeoutOrNull(KEYBOARD_SETTLE) {
                // The keyboard inset grows in steps during its animation, shrinking the viewport
                // and raising maxValue each time; each new value waits until the previous
                // animateScrollTo finishes.
                snapshotFlow { scroll.maxValue }.collect { scroll.animateScrollTo(it) }
            }
        }
    }

    // safeDrawing already covers the ime inset and consumes it, so the imePadding after it adds no
    // second keyboard gap.
    Column(
        modifier
            .fillMaxSize()
            .background(CyrorioTheme.colors.bg)
            // Any tap on the screen: request screen focus on Android, clear focus elsewhere.
            .pointerInput(Unit) {
                detectTapGestures(onTap = {
                    if (isAndroid) screenFocus.requestFocus() else focusManager.clearFocus()
                })
            }
            // On Android the screen is a focusable node that the tap above can focus.
            .then(if (isAndroid) Modifier.focusRequester(screenFocus).focusable() else Modifier)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
    ) {
        // Back button row, 56 high.
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = CyrorioTheme.spacing.s3),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The 56 row is kept even without a back button, so the body starts at the same height
            // on every screen.
            if (onBack != null) BackButton(onBack)
        }
        // weight(1f) bounds the scroll area to the height left after the back row and the bottom
        // bar, which keeps the bar pinned.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(scroll)
                .padding(horizontal = horizontalPadding, vertical = CyrorioTheme.spacing.s2),
            horizontalAlignment = horizontalAlignment,
        ) {
            content()
        }
        // The bottom bar lives OUTSIDE the scroll; the keyboard pads it up via imePadding above.
        if (bottomBar != null) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = horizontalPadding, vertical = CyrorioTheme.spacing.s3),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) { bottomBar() }
        }
    }
}

/** A horizontal indent from the screen edge. */
val screenGutter = 24.dp

/**
 * The window inside which the keyboard auto-scroll tracks [WindowInsets.ime] changes.
 */
private val KEYBOARD_SETTLE = 700.milliseconds
