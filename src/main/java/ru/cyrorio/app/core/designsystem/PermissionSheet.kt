/*
 * Shows a centered permission explanation inside a PageSheet, with an icon tile, a title, body
 * text and two full-width buttons stacked in that order. Continue calls onContinue. The not-now
 * button and the sheet's own dismissal both call onDismiss, so declining and closing reach the
 * caller the same way.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.perm_continue
import cyrorio.shared.generated.resources.perm_not_now

/** A sheet explaining a permission request, with continue and not-now actions. */
@Composable
fun PermissionSheet(
    icon: CyrorioIcon,
    title: String,
    text: String,
    onContinue: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // The sheet's own title is left empty; the given title is drawn centered in the column below
    // instead.
    PageSheet(title = "", onDismiss = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 72dp tile clipped to the theme's large shape, with the 34dp icon centered inside
            // it.
            Box(
                modifier = Modifier.size(72.dp).clip(CyrorioTheme.shapes.lg).background(colors.bgFill),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, null, Modifier.size(34.dp), colors.accentInk)
            }
            Text(title, color = colors.ink, textAlign = TextAlign.Center, style = CyrorioTheme.typography.title3)
            Text(text, color = colors.inkMuted, textAlign = TextAlign.Center, style = CyrorioTheme.typography.callout)
            CyrorioButton(stringResource(Res.string.perm_continue), onContinue, modifier = Modifier.fillMaxWidth())
            // Reuses the sheet's onDismiss callback, so tapping this button behaves like closing
            // the sheet; the plain style sets it apart from the continue button.
            CyrorioButton(stringResource(Res.string.perm_not_now), onDismiss, modifier = Modifier.fillMaxWidth(), style = ButtonStyle.Plain)
        }
    }
}
