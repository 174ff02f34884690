/*
 * Shows a modal bottom sheet of photo choices (retry, gallery, camera and delete) built from a
 * PhotoActions value. Each optional row appears only when its callback is non-null. Every row
 * calls onDismiss first and then its own action, so the caller's open flag is cleared through
 * onDismiss. SheetRow lays out the single full-width clickable icon-and-label row that every entry
 * uses.
 */
package ru.cyrorio.app.core.media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.photo_camera
import cyrorio.shared.generated.resources.photo_delete
import cyrorio.shared.generated.resources.photo_gallery
import cyrorio.shared.generated.resources.photo_retry
import cyrorio.shared.generated.resources.photo_sheet_title
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SheetAnchor
import ru.cyrorio.app.core.designsystem.Icon

/**
 * Visibility is controlled by the caller, which owns open and must set it to false in onDismiss,
 * both for row taps and for swipe, back or outside-tap dismissal.
 */
@Composable
fun PhotoActionSheet(
    open: Boolean,
    actions: PhotoActions,
    onDismiss: () -> Unit,
    anchor: SheetAnchor? = null,
    title: String? = null,
) {
    // Returning early removes the sheet from composition entirely, so its remembered sheet state
    // is dropped and a fresh hidden state is created on the next open.
    if (!open) return
    val colors = CyrorioTheme.colors
    // Only fully hidden or fully expanded; no partially expanded state.
    val sheetState =
        rememberBottomSheetState(
            SheetValue.Hidden,
            setOf(SheetValue.Hidden, SheetValue.Expanded),
        )
    // onDismissRequest fires on a scrim tap, back press or swipe down; row taps do not go through
    // it and call onDismiss directly instead.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.bgRaised,
    ) {
        // A null title falls back to the shared localized sheet title.
        Text(
            title ?: stringResource(Res.string.photo_sheet_title),
            color = colors.ink,
            fontSize = 22.sp,
            modifier =
                Modifier.padding(
                    start = CyrorioTheme.spacing.s6,
                    end = CyrorioTheme.spacing.s6,
                    bottom = CyrorioTheme.spacing.s2,
                ),
        )
        // Rows appear in a fixed order of retry, gallery, camera, delete; for example, a
        // PhotoActions with only onGallery and onDelete set shows just those two rows.
        actions.onRetry?.let { retry ->
            SheetRow(
                CyrorioIcons.retry,
                stringResource(Res.string.photo_retry),
                colors.ink,
                colors.inkMuted,
                remember(onDismiss, retry) { { onDismiss(); retry() } },
            )
        }
        // No null check is needed because onGallery is non-nullable. The handler is keyed on the
        // whole actions value, so a PhotoActions that is not equal to the previous one recreates
        // it.
        SheetRow(
            CyrorioIcons.gallery,
            stringResource(Res.string.photo_gallery),
            colors.ink,
            colors.inkMuted,
            remember(onDismiss, actions) { { onDismiss(); actions.onGallery() } },
        )
        actions.onCamera?.let { cam ->
            SheetRow(
                CyrorioIcons.camera,
                stringResource(Res.string.photo_camera),
                colors.ink,
                colors.inkMuted,
                remember(onDismiss, cam) { { onDismiss(); cam() } },
            )
        }
        // Delete tints both its label and its icon with dangerInk, unlike the other rows, which
        // use ink for text and inkMuted for icons.
        actions.onDelete?.let { delete ->
            SheetRow(
                CyrorioIcons.trash,
                stringResource(Res.string.photo_delete),
                colors.dangerInk,
                colors.dangerInk,
                remember(onDismiss, delete) { { onDismiss(); delete() } },
            )
        }
        // Adds bottom space equal to the navigation bar height so the last row sits above it,
        // followed by a fixed 16dp gap.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Row height is at least the theme row size. The clickable modifier comes before the padding, so
 * the touch target covers the full width, including the horizontal padding.
 */
@Composable
private fun SheetRow(
    icon: CyrorioIcon,
    text: String,
    color: Color,
    iconColor: Color,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = CyrorioTheme.sizes.row)
                .clickable(role = Role.Button, onClick = onClick)
                .padding(horizontal = CyrorioTheme.spacing.s6),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
        // The content description is null because the text beside the icon already labels the row,
        // which carries the Button role.
        Icon(icon, null, tint = iconColor, modifier = Modifier.size(CyrorioTheme.sizes.iconLg))
        Text(text, color = color, fontSize = 16.sp)
    }
}
