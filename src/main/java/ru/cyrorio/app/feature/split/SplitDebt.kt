/*
 * Draws the card for one money transfer in a bill split, with two states that depend on whether
 * the transfer has been sent. An unsent transfer gets a warning-toned card with the payee's
 * requisites, a copy button and a mark-sent button. A sent transfer gets an info-toned card with
 * an optional overpayment note and an undo link. DebtCard picks the branch and passes every user
 * action back through onAction as a SplitAction, so nothing here changes data. DebtTexts,
 * RequisitesBox and OverpaidNote fill the parts, ToneCard supplies the shared colored container,
 * and bankLabel maps each bank to its display string.
 */
package ru.cyrorio.app.feature.split

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.bank_alfa
import cyrorio.shared.generated.resources.bank_ozon
import cyrorio.shared.generated.resources.bank_other
import cyrorio.shared.generated.resources.bank_sber
import cyrorio.shared.generated.resources.bank_tbank
import cyrorio.shared.generated.resources.bank_vtb
import cyrorio.shared.generated.resources.split_copy
import cyrorio.shared.generated.resources.split_mark_sent
import cyrorio.shared.generated.resources.split_no_requisites_short
import cyrorio.shared.generated.resources.split_overpaid
import cyrorio.shared.generated.resources.split_overpaid_all
import cyrorio.shared.generated.resources.split_pay_share
import cyrorio.shared.generated.resources.split_pay_share_two
import cyrorio.shared.generated.resources.split_pay_title
import cyrorio.shared.generated.resources.split_pay_title_two
import cyrorio.shared.generated.resources.split_pay_to
import cyrorio.shared.generated.resources.split_sbp
import cyrorio.shared.generated.resources.split_sent_text
import cyrorio.shared.generated.resources.split_sent_title
import cyrorio.shared.generated.resources.split_sent_title_two
import cyrorio.shared.generated.resources.split_undo
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.NoticeTone
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTheme

@Composable
fun DebtCard(
    split: Split,
    transfer: Transfer,
    me: String,
    busy: Boolean,
    onAction: (SplitAction) -> Unit,
    onCopied: () -> Unit,
    full: Boolean = true,
) {
    // This one flag picks both the card tone and which of the two branches below is drawn.
    val sent = transfer.status == TransferStatus.Sent
    val notice = CyrorioTheme.colors.notice
    val tone = if (sent) notice.info else notice.warning
    ToneCard(tone = tone) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            SplitAvatar(split, transfer.to, 40.dp)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                DebtTexts(split, transfer, me, sent, full)
            }
        }
        // return@ToneCard leaves only the content lambda, so the overpaid note and undo link can
        // never appear on an unsent transfer.
        if (!sent) {
            RequisitesBox(transfer.requisites, onCopied)
            // The whole transfer goes into MarkSent, and busy is passed through as the button's
            // loading state while an action is in progress.
            CyrorioButton(
                text = stringResource(Res.string.split_mark_sent),
                onClick = { onAction(SplitAction.MarkSent(transfer)) },
                modifier = Modifier.fillMaxWidth(),
                loading = busy,
            )
            return@ToneCard
        }
        // The note is shown only when split.overpaid returns a non-null amount for this transfer.
        split.overpaid(transfer)?.let { paid ->
            OverpaidNote(transfer, paid, nameOf(split, transfer.to, me))
        }
        // The undo link exists only when the transfer carries a paymentId, and clicks are disabled
        // while busy. The id is sent back as DeletePayment.
        transfer.paymentId?.let { id ->
            Text(
                text = stringResource(Res.string.split_undo),
                style = CyrorioTheme.typography.subhead.copy(
                    fontWeight = FontWeight.SemiBold,
                ),
                color = CyrorioTheme.colors.accentInk,
                modifier = Modifier
                    .clip(CyrorioTheme.shapes.sm)
                    .clickable(
                        enabled = !busy,
                        role = Role.Button,
                        onClick = { onAction(SplitAction.DeletePayment(id)) },
                    )
                    .padding(vertical = CyrorioTheme.spacing.s2),
            )
        }
    }
}

@Composable
private fun DebtTexts(
    split: Split,
    transfer: Transfer,
    me: String,
    sent: Boolean,
    full: Boolean,
) {
    val palette = CyrorioTheme.colors
    val name = nameOf(split, transfer.to, me)
    // This is false when the current user is not found in the split, so a missing person gets the
    // single-share texts.
    val forTwo = split.person(me)?.forTwo == true
    val amount = rubles(transfer.amount)
    // Sent is tested first, so the four cases are sent for two, sent alone, unpaid for two and
    // unpaid alone, each formatted with the same amount.
    val title = when {
        sent && forTwo -> stringResource(Res.string.split_sent_title_two, amount)
        sent -> stringResource(Res.string.split_sent_title, amount)
        forTwo -> stringResource(Res.string.split_pay_title_two, amount)
        else -> stringResource(Res.string.split_pay_title, amount)
    }
    Text(
        text = title,
        style = CyrorioTheme.typography.headline,
        color = palette.ink,
    )
    val lines = buildList {
        add(
            if (sent) {
                stringResource(Res.string.split_sent_text, name)
            } else {
                stringResource(Res.string.split_pay_to, name)
            },
        )
        // The share breakdown appears only on a full, unsent card. For example, with a share of
        // 500 and forTwo, the text gets 500, the doubled 1000, and what the current user has paid
        // so far.
        if (full && !sent) {
            val paid = rubles(split.paid(me))
            add(
                if (forTwo) {
                    stringResource(
                        Res.string.split_pay_share_two,
                        rubles(split.share),
                        rubles(split.share * 2),
                        paid,
                    )
                } else {
                    stringResource(
                        Res.string.split_pay_share,
                        rubles(split.share),
                        paid,
                    )
                },
            )
        }
    }
    lines.forEach { line ->
        Text(
            text = line,
            style = CyrorioTheme.typography.subhead,
            color = palette.inkMuted,
        )
    }
}

/**
 * Explains the gap between what was owed on this transfer and what the payee was actually paid.
 */
@Composable
private fun OverpaidNote(
    transfer: Transfer,
    paid: Int,
    name: String,
) {
    // For example, an amount of 1000 with 600 paid gives 400 and the split_overpaid text. If paid
    // is 1000 or more, over is zero or below, and the split_overpaid_all text shows only the name
    // and the paid sum.
    val over = transfer.amount - paid
    val text = if (over > 0) {
        stringResource(
            Res.string.split_overpaid,
            rubles(over),
            rubles(transfer.amount),
            name,
            rubles(paid),
        )
    } else {
        stringResource(
            Res.string.split_overpaid_all,
            name,
            rubles(paid),
        )
    }
    Text(
        text = text,
        style = CyrorioTheme.typography.subhead,
        color = CyrorioTheme.colors.notice.warning.ink,
    )
}

/**
 * This is a shared full-width container clipped to the large shape and filled with the tone's
 * background. Its children are padded and spaced evenly.
 */
@Composable
fun ToneCard(tone: NoticeTone, content: @Composable () -> Unit) {
    val shape = CyrorioTheme.shapes.lg
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(tone.bg)
            .padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        content()
    }
}

@Composable
private fun RequisitesBox(req: Requisites?, onCopied: () -> Unit) {
    val palette = CyrorioTheme.colors
    val shape = CyrorioTheme.shapes.md
    val clipboard = LocalClipboardManager.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(palette.bgRaised)
            .padding(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // Without requisites, a muted message takes the row, and return@Row skips the phone column
        // and the copy button.
        if (req == null) {
            Text(
                text = stringResource(Res.string.split_no_requisites_short),
                style = CyrorioTheme.typography.subhead,
                color = palette.inkMuted,
                modifier = Modifier.weight(1f),
            )
            return@Row
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            // The phone is shown formatted, but the copy button below copies the raw req.phone
            // string.
            Text(
                text = formatPhone(req.phone),
                style = CyrorioTheme.typography.headline,
                color = palette.ink,
                maxLines = 1,
            )
            // The bank label and holder name are joined with " · " after blank parts are dropped.
            // A blank name leaves just the bank label. The result is put into the split_sbp text
            // and cut with an ellipsis on one line.
            Text(
                text = stringResource(
                    Res.string.split_sbp,
                    listOf(stringResource(bankLabel(req.bank)), req.name)
                        .filter { it.isNotBlank() }
                        .joinToString(" · "),
                ),
                style = CyrorioTheme.typography.footnote,
                color = palette.inkMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Puts the raw phone number on the clipboard and then calls onCopied.
        CyrorioButton(
            text = stringResource(Res.string.split_copy),
            onClick = {
                clipboard.setText(AnnotatedString(req.phone))
                onCopied()
            },
            style = ButtonStyle.Secondary,
            compact = true,
        )
    }
}

/**
 * This when is an expression with no else branch, so it must list every Bank case. A new case
 * needs its own string resource here.
 */
fun bankLabel(bank: Bank): StringResource = when (bank) {
    Bank.TBank -> Res.string.bank_tbank
    Bank.Sber -> Res.string.bank_sber
    Bank.Alfa -> Res.string.bank_alfa
    Bank.Vtb -> Res.string.bank_vtb
    Bank.Ozon -> Res.string.bank_ozon
    Bank.Other -> Res.string.bank_other
}
