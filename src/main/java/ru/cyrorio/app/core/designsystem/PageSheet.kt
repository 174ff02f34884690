package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.edit_discard_leave
import cyrorio.shared.generated.resources.edit_discard_stay
import cyrorio.shared.generated.resources.edit_discard_text
import cyrorio.shared.generated.resources.edit_discard_title
import cyrorio.shared.generated.resources.form_close

// Modal sheet with a title header. On iOS it is rendered through the shared
// [ModalSheetHost] with a trailing text close action; elsewhere it is a Material
// bottom sheet, stretched to [TALL_SHEET] of the height when [fullHeight], with an
// optional close icon when [closable].
@Composable
fun PageSheet(
    title: String,
    onDismiss: () -> Unit,
    subtitle: String? = null,
    fullHeight: Boolean = false,
    closable: Boolean = false,
    confirmDismiss: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = CyrorioTheme.colors
    // With confirmDismiss a close or a dismiss on either platform asks first, through the dialog.
    var asking by remember { mutableStateOf(false) }
    val ask by rememberUpdatedState(confirmDismiss)
    if (currentPlatform == Platform.Ios) {
        // Title and subtitle are read through rememberUpdatedState so the hosted column shows the
        // latest values even if ModalSheetHost keeps an earlier content lambda.
        val currentTitle by rememberUpdatedState(title)
        val currentSubtitle by rememberUpdatedState(subtitle)
        ModalSheetHost(
            onDismissAttempt = { asking = true },
            onDismiss = onDismiss,
        ) {
            // A locked sheet hands a swipe or tap outside to onDismissAttempt instead of closing.
            LaunchedEffect(ask) { lock(ask) }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colors.bg)
                    .padding(top = CyrorioTheme.spacing.s4),
            ) {
                SheetTitle(currentTitle, currentSubtitle) {
                    // Unlike the Material path, closing is handed to the sheet scope's close with
                    // onDismiss rather than calling onDismiss directly; an asking sheet asks first.
                    Text(
                        text = stringResource(Res.string.form_close),
                        color = colors.accentInk,
                        style = CyrorioTheme.typography.headline,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable(role = Role.Button) { if (ask) asking = true else close(onDismiss) }
                            .heightIn(min = CyrorioTheme.sizes.tap)
                            .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s3),
                    )
                }
                content()
            }
            DiscardDialog(asking, onLeave = { close(onDismiss) }, onStay = { asking = false })
        }
        // Returning here keeps the Material bottom sheet below from also being composed on iOS.
        return
    }
    // The state has no partially expanded stop, so the sheet opens straight to Expanded and is
    // dragged only between Expanded and Hidden. With confirmDismiss the sheet stays up and asks first.
    val sheetState = rememberFullSheetState { value ->
        if (value == SheetValue.Hidden && ask) asking = true
        value != SheetValue.Hidden || !ask
    }
    ModalBottomSheet(
        // Back calls this even when the hide was refused, so an asking sheet leaves it to the dialog.
        onDismissRequest = { if (!ask) onDismiss() },
        sheetState = sheetState,
        containerColor = colors.bgRaised,
    ) {
        // A tall sheet fills 93% of the height the sheet gets; otherwise the column wraps its
        // content.
        Column(modifier = if (fullHeight) Modifier.fillMaxHeight(TALL_SHEET) else Modifier) {
                SheetTitle(title, subtitle) {
                    // Without closable there is no header control, so dismissal is left to
                    // onDismissRequest from the sheet itself.
                    if (closable) {
                        Icon(
                            CyrorioIcons.close,
                            stringResource(Res.string.form_close),
                            Modifier
                                .clip(CircleShape)
                                .clickable(role = Role.Button) { if (ask) asking = true else onDismiss() }
                                .padding(CyrorioTheme.spacing.s3)
                                .size(CyrorioTheme.sizes.iconLg),
                            colors.ink,
                        )
                    }
                }
                // Caller content follows the header inside the same column, so it receives
                // ColumnScope.
                content()
            }
    }
    DiscardDialog(asking, onLeave = onDismiss, onStay = { asking = false })
}

/** The question an asking sheet puts before closing: [onLeave] closes it, [onStay] keeps it. */
@Composable
private fun DiscardDialog(open: Boolean, onLeave: () -> Unit, onStay: () -> Unit) = ConfirmDialog(
    open = open,
    title = stringResource(Res.string.edit_discard_title),
    text = stringResource(Res.string.edit_discard_text),
    confirmText = stringResource(Res.string.edit_discard_leave),
    cancelText = stringResource(Res.string.edit_discard_stay),
    onConfirm = onLeave,
    onDismiss = onStay,
)

// Sheet header: a title of up to two lines, an optional subtitle, and a
// trailing slot. The trailing slot is centred against the title, or aligned to
// the top when a subtitle is shown.
@Composable
private fun SheetTitle(
    title: String,
    subtitle: String?,
    trailing: @Composable () -> Unit,
) {
    // Title style differs per platform.
    val titleStyle =
        if (currentPlatform == Platform.Ios) {
            CyrorioTheme.typography.title3
        } else {
            CyrorioTheme.typography.androidTitle
        }
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = CyrorioTheme.spacing.s4, end = CyrorioTheme.spacing.s1, bottom = CyrorioTheme.spacing.s2),
        verticalAlignment = if (subtitle == null) Alignment.CenterVertically else Alignment.Top,
    ) {
        // Weight 1f gives the text all width the trailing slot leaves, so the trailing control
        // keeps its size and stays at the end.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(top = if (subtitle == null) 0.dp else CyrorioTheme.spacing.s2),
        ) {
            // Bounded title: at most two lines, then ellipsis, so it never runs
            // under the trailing control.
            Text(
                title,
                style = titleStyle,
                color = CyrorioTheme.colors.ink,
                modifier = Modifier.semantics { heading() },
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A null subtitle adds no line, and the Row then centres the trailing slot instead of
            // top-aligning it.
            if (subtitle != null) {
                Text(subtitle, style = CyrorioTheme.typography.subhead, color = CyrorioTheme.colors.inkMuted)
            }
        }
        trailing()
    }
}

// Height fraction used by a tall sheet.
private const val TALL_SHEET = 0.93f

// Sheet state that only knows the Hidden and Expanded values, so the sheet has
// no partially expanded stop.
@Composable
fun rememberFullSheetState(confirmValueChange: (SheetValue) -> Boolean = { true }): SheetState =
    rememberBottomSheetState(
        SheetValue.Hidden,
        setOf(SheetValue.Hidden, SheetValue.Expanded),
        confirmValueChange,
    )
