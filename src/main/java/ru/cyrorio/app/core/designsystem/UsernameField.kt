/*
 * Holds the username length limit of 20 characters and draws the status of a username check as a
 * small indicator with an optional text label. The status is first mapped to a localized text and
 * a theme color. Both the indicator and the text are then tinted with that color inside one row
 * whose accessibility semantics are merged. When only the icon is shown, the status text moves
 * into the row's content description so it is still announced.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.username_status_available
import cyrorio.shared.generated.resources.username_status_checking
import cyrorio.shared.generated.resources.username_status_invalid
import cyrorio.shared.generated.resources.username_status_taken

/** Лимит длины username — 20 символов. */
const val USERNAME_MAX = 20

/**
 * Лейбл статуса проверки nickname (допустимость/занятость): иконка или спиннер
 * и текст статуса. [iconOnly] прячет текст — тогда он становится contentDescription.
 * Для [UsernameStatus.None] ничего не рисуется.
 */
@Composable
fun UsernameStatusLabel(
    status: UsernameStatus,
    modifier: Modifier = Modifier,
    iconOnly: Boolean = false,
) {
    val colors = CyrorioTheme.colors
    val (text, color) = when (status) {
        // Returning here leaves the composable before anything is drawn; `return` has type
        // Nothing, so the destructured pair still type-checks.
        UsernameStatus.None -> return
        UsernameStatus.Checking -> stringResource(Res.string.username_status_checking) to colors.inkMuted
        UsernameStatus.Available -> stringResource(Res.string.username_status_available) to colors.goInk
        UsernameStatus.Taken -> stringResource(Res.string.username_status_taken) to colors.dangerInk
        UsernameStatus.Invalid -> stringResource(Res.string.username_status_invalid) to colors.dangerInk
    }
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {
            // Only set when the text is hidden; otherwise the merged child Text already supplies
            // the label, and setting both would make it read twice.
            if (iconOnly) contentDescription = text
        },
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // None cannot reach this point because of the early return. Taken and Invalid both fall
        // into else and share the close icon, told apart only by their text.
        when (status) {
            UsernameStatus.Checking -> CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = color,
                strokeWidth = 2.dp,
            )
            // Icons carry no description of their own because the status text already names the
            // state.
            UsernameStatus.Available -> Icon(
                icon = CyrorioIcons.check,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
                tint = color,
            )
            else -> Icon(
                icon = CyrorioIcons.close,
                contentDescription = null,
                modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
                tint = color,
            )
        }
        if (!iconOnly) {
            Text(
                text = text,
                color = color,
                maxLines = 1,
                style = CyrorioTheme.typography.footnote.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}
