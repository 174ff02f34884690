/*
 * Full-screen loading and error states that paint the theme background over the whole screen and
 * center the brand mark. Both register a system back handler only when a back callback is given.
 * The error screen also shows that callback as a top-start back button, alongside a centered
 * column with the message and a retry button.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Full-screen brand loading state, optionally with Android back handling. */
@Composable
fun LoadingScreen(
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
) {
    // With a null onBack, no back handler is composed here.
    onBack?.let { SystemBackHandler(it) }
    Box(
        modifier
            .fillMaxSize()
            .background(CyrorioTheme.colors.bg),
        contentAlignment = Alignment.Center,
    ) {
        CyrorioMark(size = 72.dp)
    }
}

/** Full-screen retryable error state, optionally with an explicit back action. */
@Composable
fun ErrorScreen(
    message: String,
    retryText: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
) {
    onBack?.let { SystemBackHandler(it) }
    // The background is applied before the inset and spacing padding, so it covers the full screen
    // while the content stays inside the safe area.
    Box(
        modifier
            .fillMaxSize()
            .background(CyrorioTheme.colors.bg)
            .safeContentPadding()
            .padding(CyrorioTheme.spacing.s4),
        contentAlignment = Alignment.Center,
    ) {
        // Box layers its children, so the back button pins to the padded top-start corner without
        // shifting the centered column.
        onBack?.let { back ->
            BackButton(back, Modifier.align(Alignment.TopStart))
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CyrorioMark(size = 56.dp)
            // Center alignment keeps messages that wrap onto several lines centered under the
            // mark.
            Text(message, style = CyrorioTheme.typography.body, color = CyrorioTheme.colors.ink, textAlign = TextAlign.Center)
            CyrorioButton(
                text = retryText,
                onClick = onRetry,
                style = ButtonStyle.Secondary,
            )
        }
    }
}
