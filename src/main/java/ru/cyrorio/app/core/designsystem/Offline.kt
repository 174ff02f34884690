/*
 * Provides shared offline and load-failure UI built on Banner and EmptyState, with every retry
 * label taken from the same retry string resource. Callers pass their own retry callback.
 * FailedBanner chooses between the offline and error variants from a flag the caller supplies, so
 * the network check lives outside these composables.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.load_failed
import cyrorio.shared.generated.resources.offline_banner
import cyrorio.shared.generated.resources.offline_text
import cyrorio.shared.generated.resources.offline_title
import cyrorio.shared.generated.resources.retry

/** neutral offline strip with a retry action */
@Composable
fun OfflineBanner(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Banner(
        text = stringResource(Res.string.offline_banner),
        notice = Notice.Neutral,
        actionLabel = stringResource(Res.string.retry),
        onAction = onRetry,
        modifier = modifier,
    )
}

/** error strip with retry; falls back to the offline strip when offline */
@Composable
fun FailedBanner(
    offline: Boolean,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Offline takes priority: a failed load still shows the neutral offline strip whenever offline
    // is true.
    if (offline) {
        OfflineBanner(onRetry, modifier)
    } else {
        // No notice argument is passed here, so Banner's own default notice styles the error text.
        Banner(
            text = stringResource(Res.string.load_failed),
            actionLabel = stringResource(Res.string.retry),
            onAction = onRetry,
            modifier = modifier,
        )
    }
}

/** full-screen offline state with a retry button. */
@Composable
fun OfflineScreen(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    EmptyState(
        title = stringResource(Res.string.offline_title),
        text = stringResource(Res.string.offline_text),
        icon = CyrorioIcons.wifiOff,
        modifier = modifier.fillMaxSize(),
    ) {
        // The secondary-style button is the only action, passed as EmptyState's trailing content
        // lambda.
        CyrorioButton(
            text = stringResource(Res.string.retry),
            onClick = onRetry,
            style = ButtonStyle.Secondary,
        )
    }
}
