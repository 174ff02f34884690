package ru.cyrorio.app.feature.auth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.isCompactHeight

/** Returns whether the soft keyboard is currently up (its IME insets consume
 *  the bottom of the window). */
@Composable
fun keyboardOpen(): Boolean {
    val density = LocalDensity.current
    // Any bottom inset above zero counts as open, so the header docks as soon as the keyboard
    // starts to rise.
    return WindowInsets.ime.getBottom(density) > 0
}

/**
 * The shared auth screen heading (title + optional subtitle).
 *
 * While the keyboard is open the header is docked: the decorative [art]
 * collapses out and the title switches to the compact title style, keeping
 * the fields in view.
 */
@Composable
fun ColumnScope.AuthHeader(
    title: String,
    subtitle: String?,
    art: @Composable () -> Unit,
) {
    // Read once and shared, so the art, the title style and the subtitle rule always switch
    // together.
    val compact = keyboardOpen()

    // Shrinking vertically, not only fading, gives the art's height back to the fields below.
    AnimatedVisibility(
        visible = !compact,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            art()
            // This gap lives inside the animated block, so it leaves with the art and the docked
            // title gets no empty space above it.
            Spacer(Modifier.height(24.dp))
        }
    }

    Text(
        text = title,
        style = if (compact) CyrorioTheme.typography.screenTitleCompact else CyrorioTheme.typography.screenTitle,
        color = CyrorioTheme.colors.ink,
        textAlign = TextAlign.Center,
        modifier = Modifier.semantics { heading() },
    )
    // With the keyboard open on a compact-height viewport the subtitle is
    // hidden, leaving the room to the fields.
    val showSubtitle = subtitle != null && !(compact && isCompactHeight())
    if (showSubtitle) {
        Spacer(Modifier.height(10.dp))
        // The 320dp cap wraps long subtitles into a narrow centred block.
        Text(
            text = subtitle,
            style = CyrorioTheme.typography.callout.copy(lineHeight = CyrorioTheme.typography.headline.lineHeight),
            color = CyrorioTheme.colors.inkMuted,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(max = 320.dp),
        )
    }
}
