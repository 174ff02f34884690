/*
 * Builds a full-width list row with an avatar, a text column and an optional trailing slot, and
 * makes it clickable only when a handler is given. The name-and-subtitle overload fills the
 * slot-based overload's text column with up to two Text items. It leaves avatar size and padding
 * at their defaults, the values the public inset is computed from, so callers can use that inset
 * to line up other content with the row's text.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Default avatarSize. personLineInset assumes it: 14 + 44 + 12 = 70dp. Changing avatarSize or
 * padding breaks that alignment.
 */
private val AVATAR = 44.dp

/** Отступ начала текста строки от её левого края при стандартном аватаре. */
val personLineInset: Dp = 14.dp + AVATAR + 12.dp

/**
 * Строка с аватаром слева и произвольным текстовым блоком. Если задан [onClick],
 * строка кликабельна. [avatarSize] и [padding] можно переопределить.
 */
@Composable
fun PersonLine(
    avatar: AvatarData,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    avatarIndex: Int = 0,
    avatarSize: Dp = AVATAR,
    padding: PaddingValues = PaddingValues(
        horizontal = CyrorioTheme.spacing.s4,
        vertical = CyrorioTheme.spacing.s3
    ),
    trailing: @Composable RowScope.() -> Unit = {},
    text: @Composable ColumnScope.() -> Unit
) {
    // Modifier order matters here: clickable comes before heightIn and padding, so the touch
    // target and ripple cover the whole row, padding included.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (onClick != null) {
                    // Role.Button makes accessibility services announce the row as a button.
                    Modifier.clickable(role = Role.Button, onClick = onClick)
                } else {
                    // A null onClick chains an empty Modifier, so the row gets no click handling
                    // or click semantics at all.
                    Modifier
                }
            )
            .heightIn(min = 64.dp)
            .padding(padding),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(avatar, avatarSize, avatarIndex)
        // weight(1f) gives the text column all the width the avatar and trailing content leave
        // free, so long text ellipsizes rather than pushing trailing content off the row.
        Column(modifier = Modifier.weight(1f)) {
            text()
        }
        trailing()
    }
}

/**
 * Строка с аватаром слева, именем и необязательным подзаголовком.
 */
@Composable
fun PersonLine(
    avatar: AvatarData,
    name: String,
    subtitle: String?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    avatarIndex: Int = 0,
    subtitleLines: Int = 1,
    trailing: @Composable RowScope.() -> Unit = {}
) {
    // Theme colors are read once in this composable scope and used by both Text items below.
    val colors = CyrorioTheme.colors
    // Default avatarSize and padding are kept here, so personLineInset matches this overload.
    PersonLine(
        avatar = avatar,
        onClick = onClick,
        modifier = modifier,
        avatarIndex = avatarIndex,
        trailing = trailing
    ) {
        // The name is capped at one line, so only subtitleLines can make the row grow past its
        // 64dp minimum.
        Text(
            text = name,
            style = CyrorioTheme.typography.headline,
            color = colors.ink,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // With a null subtitle only the name is shown, and the vertically centred column keeps it
        // in the middle of the row.
        if (subtitle != null) {
            // subtitleLines defaults to 1; passing 2 lets the subtitle wrap once before it is cut
            // with an ellipsis.
            Text(
                text = subtitle,
                style = CyrorioTheme.typography.subhead,
                color = colors.inkMuted,
                maxLines = subtitleLines,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
