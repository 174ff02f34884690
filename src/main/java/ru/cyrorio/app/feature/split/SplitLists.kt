/*
 * Compose building blocks for the split screen: a section header, a list of planned transfers, two
 * banners and a row for an incoming transfer. TransfersSection puts a counted header above a card
 * with one TransferRow per entry in split.transfers, followed by a footnote. Every composable
 * renders from the Split, Transfer and `me` values it receives and holds no state of its own. User
 * actions go back to the caller through the onTrailing, onAdd and onAction callbacks.
 */
package ru.cyrorio.app.feature.split

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.split_add
import cyrorio.shared.generated.resources.split_add_requisites_text
import cyrorio.shared.generated.resources.split_add_requisites_title
import cyrorio.shared.generated.resources.split_arrow
import cyrorio.shared.generated.resources.split_settled_text
import cyrorio.shared.generated.resources.split_settled_title
import cyrorio.shared.generated.resources.split_transfers
import cyrorio.shared.generated.resources.split_transfers_count
import cyrorio.shared.generated.resources.split_transfers_note

import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.section

/**
 * The weighted title takes all spare width, which pushes the trailing label to the right edge.
 * Bottom alignment keeps the two texts' bottoms level even though they use different type styles.
 */
@Composable
fun SplitSectionTitle(text: String, trailing: String? = null, onTrailing: (() -> Unit)? = null) {
    val c = CyrorioTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = CyrorioTheme.spacing.s6, bottom = CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            text,
            style = CyrorioTheme.typography.section,
            color = c.ink,
            modifier = Modifier
                .weight(1f)
                .semantics { heading() },
        )
        // The trailing label appears only when its text is non-null, so passing onTrailing without
        // trailing draws nothing clickable.
        if (trailing != null) {
            // With a callback, the label becomes a button clipped to the small shape, so the click
            // feedback follows its corners. Without one, it stays plain muted footnote text.
            val trailingModifier = if (onTrailing != null) {
                Modifier
                    .clip(CyrorioTheme.shapes.sm)
                    .clickable(role = Role.Button, onClick = onTrailing)
            } else Modifier
            Text(
                trailing,
                style = if (onTrailing != null) CyrorioTheme.typography.subhead else CyrorioTheme.typography.footnote,
                color = if (onTrailing != null) c.accentInk else c.inkMuted,
                modifier = trailingModifier,
            )
        }
    }
}

// ───────── ПЕРЕВОДЫ (план расчёта) ─────────

@Composable
fun TransfersSection(split: Split, me: String) {
    // The count is passed twice: once to choose the plural form and once as the format argument.
    // With 3 transfers, for example, the form for 3 is chosen and "3" is inserted. An empty list
    // still shows the header, using the zero form, above an empty card.
    SplitSectionTitle(
        stringResource(Res.string.split_transfers),
        pluralStringResource(
            Res.plurals.split_transfers_count,
            split.transfers.size,
            split.transfers.size,
        ),
    )
    SplitCard {
        // A divider goes before every row except the first, so n transfers get n−1 dividers, each
        // inset by 64.dp from the start.
        split.transfers.forEachIndexed { i, t ->
            if (i > 0) ListDivider(inset = 64.dp)
            TransferRow(split, t, me)
        }
    }
    Text(
        stringResource(Res.string.split_transfers_note),
        style = CyrorioTheme.typography.footnote,
        color = CyrorioTheme.colors.inkMuted,
        modifier = Modifier.padding(
            start = CyrorioTheme.spacing.s1,
            top = CyrorioTheme.spacing.s2,
            end = CyrorioTheme.spacing.s1,
        ),
    )
}

@Composable
private fun TransferRow(split: Split, t: Transfer, me: String) {
    val c = CyrorioTheme.colors
    // A row is highlighted when the viewer is the payer and the status is anything other than
    // Received. A transfer `me` has marked Sent stays highlighted until it becomes Received.
    val warn = t.from == me && t.status != TransferStatus.Received
    // The background is applied before heightIn and padding, so the warning fill covers the full
    // row, padding included.
    Row(
        Modifier
            .fillMaxWidth()
            .then(if (warn) Modifier.background(c.notice.warning.bg) else Modifier)
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Avatars for both sides of the transfer, payer first.
        AvatarRow(split, listOf(t.from, t.to))
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        ) {
            // The payer and payee names go into one arrow string on a single ellipsized line, so
            // long names shrink instead of pushing the amount out of the row.
            Text(
                stringResource(Res.string.split_arrow, nameOf(split, t.from, me), nameOf(split, t.to, me)),
                style = CyrorioTheme.typography.body,
                color = c.ink,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
            )
            StatusBadge(t.status)
        }
        // The amount sits outside the weighted column, so it keeps its full width while the names
        // give way.
        Text(rubles(t.amount), style = CyrorioTheme.typography.headline, color = c.ink)
    }
}

// ───────── УВЕДОМЛЕНИЯ-ПЛАШКИ и наглядность результата ─────────

/** Все уже рассчитались — наглядный итог. */
@Composable
fun SettledCard() {
    // A success banner with a check icon and no action button.
    Banner(
        text = stringResource(Res.string.split_settled_text),
        notice = Notice.Success,
        title = stringResource(Res.string.split_settled_title),
        icon = CyrorioIcons.check,
    )
}

/**
 * An info banner whose action button calls onAdd. The caller decides when it is shown.
 */
@Composable
fun RequisitesPrompt(onAdd: () -> Unit) {
    Banner(
        text = stringResource(Res.string.split_add_requisites_text),
        notice = Notice.Info,
        title = stringResource(Res.string.split_add_requisites_title),
        actionLabel = stringResource(Res.string.split_add),
        onAction = onAdd,
    )
}

// ───────── ВХОДЯЩЕЕ ─────────

/**
 * Перевод, который должны прислать мне. Кнопки подтверждения получения
 * показываются, только когда перевод отмечен как отправленный.
 */
@Composable
fun IncomingRow(split: Split, t: Transfer, me: String, busy: Boolean, onAction: (SplitAction) -> Unit) {
    val c = CyrorioTheme.colors
    Column(
        Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
            // Only the sender's avatar is shown, at 40.dp.
            SplitAvatar(split, t.from, 40.dp)
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1)) {
                // The sender's name is set semi-bold and kept to one ellipsized line.
                Text(
                    nameOf(split, t.from, me),
                    style = CyrorioTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
                    color = c.ink,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
                StatusBadge(t.status)
            }
            Text(rubles(t.amount), style = CyrorioTheme.typography.headline, color = c.ink)
        }
        // Copied into a local so the null check below smart-casts it to a non-null value for
        // ReceiveButtons.
        val paymentId = t.paymentId
        // Both conditions must hold: a Sent transfer with a null paymentId shows only its status
        // badge. busy is passed through unchanged to the buttons.
        if (t.status == TransferStatus.Sent && paymentId != null) {
            ReceiveButtons(paymentId, busy, onAction)
        }
    }
}
