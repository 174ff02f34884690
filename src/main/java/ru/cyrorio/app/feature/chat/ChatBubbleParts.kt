/*
 * Renders small pieces of a chat bubble: the author's name line and a failed-send line with retry
 * and discard buttons. AuthorName asks profileClick for a click lambda, which comes from
 * LocalOpenPerson, and becomes clickable only when one is returned. FailedLine reads the message's
 * clientMsgId and hands it to the actions.pending callbacks through two FailedButton texts.
 */
package ru.cyrorio.app.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_discard
import cyrorio.shared.generated.resources.chat_failed
import cyrorio.shared.generated.resources.chat_retry
import cyrorio.shared.generated.resources.events_deleted_user
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.friends.LocalOpenPerson
import ru.cyrorio.app.feature.home.firstName

/** Переход в профиль автора; null для удалённого автора или без username. */
@Composable
fun profileClick(author: ChatAuthor?): (() -> Unit)? {
    val openPerson = LocalOpenPerson.current
    // Yields null, and so no profile click, when the author is null, marked deleted or has no
    // username.
    val username = author?.takeUnless { it.deleted }?.username ?: return null
    // Keyed on openPerson and username, so the same lambda instance is kept across recompositions
    // until either of them changes.
    return remember(openPerson, username) { { openPerson(username) } }
}

/** Имя автора: первое слово имени; у удалённого — заглушка. */
@Composable
fun AuthorName(author: ChatAuthor?) {
    // A missing author is treated the same as a deleted one and gets the placeholder name.
    val deleted = author == null || author.deleted
    val onClick = profileClick(author)
    val name = if (deleted) {
        stringResource(Res.string.events_deleted_user)
    } else {
        // Here deleted is false, so author is known to be non-null and is smart-cast.
        firstName(author.shownName)
    }
    Text(
        text = name,
        modifier = Modifier
            .then(
                if (onClick != null) {
                    Modifier.clickable(role = Role.Button, onClick = onClick)
                } else {
                    Modifier
                }
            )
            .padding(start = CyrorioTheme.spacing.s3, bottom = 3.dp),
        color = CyrorioTheme.colors.inkMuted,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 18.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/** Строка ошибки отправки с кнопками повтора/отмены; без локального id отправки не показывается. */
@Composable
fun FailedLine(message: Message, actions: BubbleActions) {
    val colors = CyrorioTheme.colors
    // Nothing at all is emitted when clientMsgId is null, because both retry and discard need this
    // id to identify the pending send.
    val cid = message.clientMsgId ?: return
    Row(
        modifier = Modifier.padding(top = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon has no description because the failure text beside it carries the meaning.
        Icon(
            CyrorioIcons.alert,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
            tint = colors.dangerInk
        )
        Spacer(Modifier.width(6.dp))
        Text(stringResource(Res.string.chat_failed), color = colors.dangerInk, fontSize = 14.sp)
        FailedButton(stringResource(Res.string.chat_retry), colors.accentInk) { actions.pending.onRetry(cid) }
        FailedButton(stringResource(Res.string.chat_discard), colors.inkMuted) { actions.pending.onDiscard(cid) }
    }
}

/**
 * Text styled as a button. The clip comes before clickable so the press indication follows the
 * small shape. Padding comes last, so the padded area also responds to taps. The spoken
 * description equals the visible label.
 */
@Composable
fun FailedButton(text: String, ink: Color, onClick: () -> Unit) {
    val spacing = CyrorioTheme.spacing
    Text(
        text = text,
        color = ink,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .clip(CyrorioTheme.shapes.sm)
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { contentDescription = text }
            .padding(horizontal = spacing.s2, vertical = spacing.s2)
    )
}
