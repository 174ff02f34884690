/*
 * Shows a confirmation prompt whose visibility the caller controls through open. On iOS it builds
 * an ActionSheet with one confirm action. Elsewhere it builds a Material AlertDialog. Cancel and
 * outside dismissal both report through onDismiss.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Confirmation prompt:
 * iOS → ActionSheet with the confirm action marked [destructive];
 * other platforms → Material [AlertDialog].
 */
@Composable
fun ConfirmDialog(
    open: Boolean,
    title: String,
    text: String,
    confirmText: String,
    cancelText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    destructive: Boolean = true,
    anchor: SheetAnchor? = null,
    centered: Boolean = false,
) {
    // The iOS branch runs even when open is false and passes open as visible, unlike the dialog
    // branch, which composes nothing when closed.
    if (currentPlatform == Platform.Ios) {
        ActionSheet(
            visible = open,
            title = title,
            actions = listOf(SheetAction(confirmText, null, destructive, onConfirm)),
            onDismiss = onDismiss,
            message = text,
            anchor = anchor,
            cancelText = cancelText,
            centered = centered,
        )
        // Returning here keeps an AlertDialog from also being composed on iOS.
        return
    }
    if (!open) return
    val colors = CyrorioTheme.colors
    // The confirm button calls onDismiss before onConfirm, so confirming also closes the dialog,
    // while back or outside taps call only onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, color = colors.ink) },
        text = { Text(text, color = colors.inkMuted) },
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                onConfirm()
            }) {
                // With destructive left at its default of true, the confirm label uses dangerInk;
                // passing false switches it to accentInk.
                Text(
                    confirmText,
                    color = if (destructive) colors.dangerInk else colors.accentInk,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // The cancel label always uses accentInk, whatever destructive is.
                Text(cancelText, color = colors.accentInk)
            }
        },
        containerColor = colors.bgRaised,
    )
}
