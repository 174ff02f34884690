/*
 * Renders the expense and incoming-payment parts of a split screen from a Split value and the
 * current user's id `me`. These composables hold no state of their own. User intent leaves them
 * only through callbacks, either as SplitAction values passed to onAction or as plain lambdas.
 * IncomingSection removes itself entirely when nothing is pending. ExpensesSection always ends
 * with the share card, even when there are no expenses. The `busy` flag disables both receive
 * buttons together, so neither action can be fired while one is in progress.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.months_short
import cyrorio.shared.generated.resources.split_add
import cyrorio.shared.generated.resources.split_change
import cyrorio.shared.generated.resources.split_expenses
import cyrorio.shared.generated.resources.split_incoming
import cyrorio.shared.generated.resources.split_my_requisites
import cyrorio.shared.generated.resources.split_not_received
import cyrorio.shared.generated.resources.split_received
import cyrorio.shared.generated.resources.split_share_with
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SwipeToDelete

@Composable
internal fun ReceiveButtons(
    paymentId: String,
    busy: Boolean,
    onAction: (SplitAction) -> Unit,
) {
    // Две равные кнопки в ряд: подтвердить получение или отклонить платёж.
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // Confirms the transfer by sending MarkReceived with this payment's id. Both buttons use
        // weight 1f, so they split the row width equally whatever their labels are.
        CyrorioButton(
            text = stringResource(Res.string.split_received),
            onClick = { onAction(SplitAction.MarkReceived(paymentId)) },
            modifier = Modifier.weight(1f),
            enabled = !busy,
            compact = true,
        )
        // Rejecting a payment sends DeletePayment for the same id rather than a distinct reject
        // action.
        CyrorioButton(
            text = stringResource(Res.string.split_not_received),
            onClick = { onAction(SplitAction.DeletePayment(paymentId)) },
            modifier = Modifier.weight(1f),
            style = ButtonStyle.Secondary,
            enabled = !busy,
            compact = true,
        )
    }
}

@Composable
internal fun IncomingSection(
    split: Split,
    me: String,
    busy: Boolean,
    onAction: (SplitAction) -> Unit,
    onRequisites: () -> Unit,
) {
    // Keeps only pending transfers. For example, if three incoming transfers exist and one is
    // Received, two rows are shown.
    val incoming = split.incoming(me).filter { it.status != TransferStatus.Received }
    // The early return also skips the section title and the requisites prompt, so an empty section
    // leaves no trace on screen.
    if (incoming.isEmpty()) return
    SplitSectionTitle(stringResource(Res.string.split_incoming))
    Column(
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        val requisites = split.myRequisites
        // With no saved requisites the user sees a prompt, otherwise a summary row. Both open the
        // same editor through onRequisites.
        if (requisites == null) RequisitesPrompt(onRequisites) else MyRequisitesRow(requisites, onRequisites)
        SplitCard {
            // A divider is drawn only before rows after the first, so n rows get n−1 dividers.
            incoming.forEachIndexed { i, transfer ->
                if (i > 0) ListDivider(inset = 66.dp)
                IncomingRow(split, transfer, me, busy, onAction)
            }
        }
    }
}

@Composable
private fun MyRequisitesRow(requisites: Requisites, onEdit: () -> Unit) {
    // Short alias for the theme colors, read once per composition.
    val c = CyrorioTheme.colors
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fills the template with the formatted phone and the localized bank name. Weight 1f gives
        // this text the leftover width, and one-line ellipsis keeps the edit link beside it from
        // being pushed off the row.
        Text(
            stringResource(
                Res.string.split_my_requisites,
                formatPhone(requisites.phone),
                stringResource(bankLabel(requisites.bank)),
            ),
            color = c.inkMuted,
            style = CyrorioTheme.typography.footnote,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f),
        )
        // The clip comes before clickable so the press ripple follows the rounded shape. The
        // padding comes after it, so the padded area is also tappable.
        Text(
            stringResource(Res.string.split_change),
            color = c.accentInk,
            style = CyrorioTheme.typography.footnote.copy(fontWeight = FontWeight.SemiBold),
            modifier = Modifier
                .clip(CyrorioTheme.shapes.sm)
                .clickable(role = Role.Button, onClick = onEdit)
                .padding(CyrorioTheme.spacing.s2),
        )
    }
}

@Composable
internal fun ExpensesSection(
    split: Split,
    me: String,
    onAdd: () -> Unit,
    onExpense: (Expense) -> Unit,
    onPeople: () -> Unit,
    onDelete: (Expense) -> Unit = {},
) {
    // The section header carries a "+ add" action label that calls onAdd.
    SplitSectionTitle(stringResource(Res.string.split_expenses), "+ ${stringResource(Res.string.split_add)}", onAdd)
    // When the list is empty the expenses card is omitted, but the share card below is still
    // shown.
    if (split.expenses.isNotEmpty()) {
        SplitCard {
            split.expenses.forEachIndexed { i, expense ->
                if (i > 0) ListDivider(inset = 60.dp)
                // Only expenses the current user paid can be swiped away. The key on expense.id
                // ties each swipe state to its expense, so after a deletion the state does not
                // slide onto the next row.
                if (expense.paidBy == me) {
                    // Свои расходы можно удалить смахиванием.
                    key(expense.id) {
                        // The background matches the raised surface, so the row blends in while it
                        // is being swiped.
                        SwipeToDelete(
                            onDelete = { onDelete(expense) },
                            background = CyrorioTheme.colors.bgRaised,
                        ) { ExpenseRow(split, expense, me) { onExpense(expense) } }
                    }
                } else {
                    // Other people's expenses still open on tap, but they cannot be swiped.
                    ExpenseRow(split, expense, me) { onExpense(expense) }
                }
            }
        }
    }
    // The top padding separates the share card from the expenses card above it.
    SplitCard(modifier = Modifier.padding(top = CyrorioTheme.spacing.s3)) {
        ShareRow(split, onPeople)
    }
}

@Composable
private fun ExpenseRow(split: Split, expense: Expense, me: String, onClick: () -> Unit) {
    val c = CyrorioTheme.colors
    // The whole row is the tap target. Because the padding is applied after clickable, the padded
    // margin responds to taps too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // The payer's avatar is shown at 32dp.
        SplitAvatar(split, expense.paidBy, 32.dp)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Long titles wrap to at most two lines before being ellipsized.
            Text(
                expense.title,
                color = c.ink,
                style = CyrorioTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The meta line joins the payer's display name and a short date with a middle dot. The
            // checklist chip below compares its tag with the trimmed title ignoring case. For
            // example, title " Milk " and tag "milk" hide the chip, while the tag "Dairy" shows "✓
            // Dairy".
            Text(
                "${nameOf(split, expense.paidBy, me)} · ${shortDay(expense.createdAt)}",
                color = c.inkMuted,
                style = CyrorioTheme.typography.footnote,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Пункт чек-листа показывается, только если он отличается от названия расхода.
            expense.checklistTitle
                ?.takeUnless { it.equals(expense.title.trim(), ignoreCase = true) }
                ?.let { tag ->
                    Text(
                        text = "✓ $tag",
                        color = c.notice.success.ink,
                        style = CyrorioTheme.typography.caption.copy(fontWeight = FontWeight.SemiBold),
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(c.notice.success.bg)
                            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = 3.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
        }
        // The amount sits outside the weighted column, so it is never squeezed or truncated by a
        // long title.
        Text(
            rubles(expense.amount),
            color = c.ink,
            style = CyrorioTheme.typography.headline,
        )
    }
}

@Composable
internal fun ShareRow(split: Split, onPeople: () -> Unit) {
    val c = CyrorioTheme.colors
    // A minimum height from the theme keeps the row at a consistent size even with short text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button) { onPeople() }
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            // The sharer count is passed into the localized "share with" template.
            Text(
                stringResource(Res.string.split_share_with, split.sharers),
                color = c.ink,
                style = CyrorioTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
            )
            Text(
                shareHint(split),
                color = c.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        }
        // The chevron is decorative, so it has no content description.
        Icon(CyrorioIcons.chevronRight, null, Modifier.size(CyrorioTheme.sizes.iconMd), tint = c.inkMuted)
    }
}

@Composable
private fun shortDay(at: Instant): String {
    // The conversion uses the device time zone, so an expense created near midnight can show a
    // different day than its UTC date.
    val local = at.toLocalDateTime(TimeZone.currentSystemDefault())
    val months = stringArrayResource(Res.array.months_short)
    // The month name is looked up by zero-based ordinal, so March is index 2. If the array has no
    // entry at that index, only the day number and a trailing space remain.
    return "${local.day} ${months.getOrNull(local.month.ordinal) ?: ""}"
}
