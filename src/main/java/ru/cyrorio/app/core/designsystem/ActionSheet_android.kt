/*
 * Shows a list of tappable actions in a Material3 modal bottom sheet on Android, drawn only while
 * visible is true. An optional title comes first, then one full-width row per action and a bottom
 * inset. Tapping a row calls onDismiss first and then that action's onClick. Destructive actions
 * take the danger color for both label and icon.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Android: Material3 ModalBottomSheet.
@Composable
fun ActionSheet(
    visible: Boolean,
    title: String?,
    actions: List<SheetAction>,
    onDismiss: () -> Unit,
    message: String? = null,
    anchor: SheetAnchor? = null,
    cancelText: String? = null,
    centered: Boolean = false,
) {
    // Returning early drops the whole sheet from composition, so to close it the caller sets
    // visible to false, usually from onDismiss.
    if (!visible) return
    val colors = CyrorioTheme.colors
    // Шит открывается сразу на полную высоту.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberFullSheetState(),
        containerColor = colors.bgRaised,
    ) {
        val spacing = CyrorioTheme.spacing
        val sizes = CyrorioTheme.sizes
        // A null title skips the header entirely; a long one is cut to two lines with an ellipsis.
        if (title != null)
            Text(
                text = title,
                color = colors.ink,
                fontSize = 22.sp,
                lineHeight = 28.sp,
                maxLines = 2,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = spacing.s4, end = spacing.s4, top = spacing.s2, bottom = spacing.s3),
            )
        for (a in actions) {
            val tint = if (a.destructive) colors.dangerInk else colors.ink
            // The click handler calls onDismiss before a.onClick, so the caller is told to hide
            // the sheet before the action runs.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = sizes.row)
                    .clickable(role = Role.Button) { onDismiss(); a.onClick() }
                    .padding(horizontal = spacing.s6),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                a.icon?.let {
                    // The icon takes the danger tint only for destructive actions; otherwise it
                    // uses muted ink and looks dimmer than its label.
                    Icon(it, null, Modifier.size(sizes.iconLg), if (a.destructive) tint else colors.inkMuted)
                }
                Text(a.label, color = tint, fontSize = 16.sp)
            }
        }
        // Reserves the navigation bar height so the last row is not drawn under the system bar;
        // the next spacer adds 16dp more.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        Spacer(Modifier.height(16.dp))
    }
}
