/*
 * Runs the full-screen report flow for one subject. ReportSheet owns all state: the chosen reason,
 * the comment, the sending flag and the last result. It shows ReportForm until a send returns Sent
 * or AlreadySent, and from then on shows ReportDone. Sending calls SocialRepository.report in a
 * coroutine tied to the composition. A Failed or Offline result keeps the form on screen with a
 * banner, so the user can retry. The sheet title comes from the report target while the form is
 * shown, and from the result afterwards.
 */
package ru.cyrorio.app.feature.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_menu_report
import cyrorio.shared.generated.resources.people_offline_title
import cyrorio.shared.generated.resources.report_abuse
import cyrorio.shared.generated.resources.report_already
import cyrorio.shared.generated.resources.report_already_text
import cyrorio.shared.generated.resources.report_block_too
import cyrorio.shared.generated.resources.report_comment
import cyrorio.shared.generated.resources.report_done
import cyrorio.shared.generated.resources.report_event
import cyrorio.shared.generated.resources.report_failed
import cyrorio.shared.generated.resources.report_fraud
import cyrorio.shared.generated.resources.report_illegal
import cyrorio.shared.generated.resources.report_other
import cyrorio.shared.generated.resources.report_person
import cyrorio.shared.generated.resources.report_photo
import cyrorio.shared.generated.resources.report_sent
import cyrorio.shared.generated.resources.report_sent_text
import cyrorio.shared.generated.resources.report_send
import cyrorio.shared.generated.resources.report_sexual
import cyrorio.shared.generated.resources.report_spam
import cyrorio.shared.generated.resources.report_violence

import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Caps the comment: it is passed as the field's maxLength and shown in the counter, e.g. "12 /
 * 500".
 */
private const val REPORT_MAX = 500

/**
 * Экран жалобы — полноэкранный [PageSheet], не диалог:
 * «Пожаловаться» на событие, человека, сообщение или фото.
 * subject — что именно репортим (название + подзаголовок).
 */
@Composable
fun ReportSheet(
    subject: ReportSubject,
    social: SocialRepository,
    onBlock: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // The scope is cancelled when the sheet leaves composition, so a report still in flight at
    // that point never writes result or sending.
    val scope = rememberCoroutineScope()
    // Stays null until a row is tapped, and the send button is disabled while it is null.
    var reason by remember { mutableStateOf<ReportReason?>(null) }
    var comment by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    // Stays null before the first send; each send overwrites it, so a later Sent replaces an
    // earlier Failed and hides its banner.
    var result by remember { mutableStateOf<ReportResult?>(null) }

    // Recomputed on every recomposition from result; only the two success-like results switch the
    // view.
    val sent = result == ReportResult.Sent || result == ReportResult.AlreadySent
    // confirmDismiss is passed as false once sent. Example: target User shows report_person as the
    // title until result becomes Sent, then report_sent.
    PageSheet(
        title = stringResource(if (sent) reportDoneTitle(result) else reportTitle(subject.target)),
        onDismiss = onDismiss,
        confirmDismiss = !sent,
    ) {
        // Reason and comment stay remembered while the done view is shown, but nothing reads them
        // there.
        if (sent) {
            ReportDone(
                already = result == ReportResult.AlreadySent,
                onBlock = onBlock,
                onDismiss = onDismiss,
            )
        } else {
            ReportForm(
                subject = subject,
                reason = reason,
                comment = comment,
                sending = sending,
                result = result,
                onReason = { reason = it },
                onComment = { comment = it },
                onSend = {
                    val r = reason ?: return@ReportForm
                    sending = true
                    scope.launch {
                        // The old result is not cleared before this call, so a previous Failed
                        // banner stays visible while the new send is in progress.
                        result = social.report(subject.target, subject.id, r, comment)
                        // Reset only after result is assigned, so the button's loading state lasts
                        // for the whole call.
                        sending = false
                    }
                },
            )
        }
    }
}

/**
 * A stateless form: every value comes from ReportSheet and every change goes back through a
 * callback. The ColumnScope receiver is what lets weight(1f) take the sheet's remaining height.
 */
@Composable
private fun ColumnScope.ReportForm(
    subject: ReportSubject,
    reason: ReportReason?,
    comment: String,
    sending: Boolean,
    result: ReportResult?,
    onReason: (ReportReason) -> Unit,
    onComment: (String) -> Unit,
    onSend: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // imePadding and padding come after verticalScroll, so they apply inside the scrolled content,
    // and the bottom of the form can scroll above the keyboard.
    Column(
        modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState())
            .imePadding()
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // субъект жалобы — что именно репортим
        GroupCard {
            Column(Modifier.padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3)) {
                // Long subject titles are cut to two lines so the card keeps a bounded height.
                Text(
                    subject.title,
                    style = CyrorioTheme.typography.headline,
                    color = colors.ink,
                    maxLines = 2,
                )
                // A null subtitle omits the second line entirely instead of leaving an empty Text.
                subject.subtitle?.let {
                    Text(it, style = CyrorioTheme.typography.subhead, color = colors.inkMuted)
                }
            }
        }

        // причина — один выбор (radio-список из 7 категорий)
        GroupList(items = ReportReason.entries) { _, r ->
            ReasonRow(r, selected = r == reason, onClick = { onReason(r) })
        }

        // детали — свободный текст
        CyrorioTextField(
            value = comment,
            onValueChange = onComment,
            label = stringResource(Res.string.report_comment),
            counter = "${comment.length} / $REPORT_MAX",
            maxLength = REPORT_MAX,
            minHeight = 88.dp,
        )

        // A banner is shown only for the two failure results: Offline maps to
        // people_offline_title, and Failed maps to report_failed.
        if (result == ReportResult.Failed || result == ReportResult.Offline) {
            Banner(
                text = stringResource(
                    if (result == ReportResult.Offline) Res.string.people_offline_title else Res.string.report_failed
                ),
            )
        }

        // Only a reason is required, so an empty comment is sent as is.
        CyrorioButton(
            text = stringResource(Res.string.report_send),
            onClick = onSend,
            modifier = Modifier.fillMaxWidth(),
            enabled = reason != null,
            loading = sending,
        )
    }
}

/**
 * The whole row is selectable with the RadioButton role, so accessibility services read it as one
 * radio option. Its minimum height of 48dp sets the touch target.
 */
@Composable
private fun ReasonRow(reason: ReportReason, selected: Boolean, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .heightIn(min = 48.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the label fill the free width, which pushes the indicator to the row's
        // end.
        Text(
            stringResource(reasonText(reason)),
            modifier = Modifier.weight(1f),
            style = CyrorioTheme.typography.body,
            color = colors.ink,
        )
        // самописный radio, без M3-индикатора
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(if (selected) colors.accent else colors.bgRaised)
                .border(
                    width = 1.5.dp,
                    color = if (selected) colors.accent else colors.lineStrong,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The check appears only on the selected row. Its content description is null because
            // the row's selectable semantics already carry the state.
            if (selected) {
                Icon(
                    CyrorioIcons.check,
                    null,
                    modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
                    tint = colors.onAccent,
                )
            }
        }
    }
}

/**
 * The result view after a report. `already` picks the message text, and it also hides the block
 * offer for a repeat report.
 */
@Composable
private fun ColumnScope.ReportDone(already: Boolean, onBlock: (() -> Unit)?, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier.padding(CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Text(
            stringResource(if (already) Res.string.report_already_text else Res.string.report_sent_text),
            style = CyrorioTheme.typography.callout,
            color = CyrorioTheme.colors.inkMuted,
        )
        // блок тут же — только для первой жалобы, не для повторной
        if (!already && onBlock != null) {
            // The block callback runs before the sheet is dismissed, so the caller handles
            // blocking while the sheet is still showing.
            CyrorioButton(
                text = stringResource(Res.string.report_block_too),
                onClick = {
                    onBlock()
                    onDismiss()
                },
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Danger,
            )
        }
        // This is the only way out of the done view besides the sheet's own dismiss.
        CyrorioButton(
            text = stringResource(Res.string.report_done),
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Secondary,
        )
    }
}

/**
 * The when is an expression without an else branch, so adding a ReportTarget entry fails to
 * compile until it is mapped here.
 */
private fun reportTitle(target: ReportTarget): StringResource = when (target) {
    ReportTarget.Event -> Res.string.report_event
    ReportTarget.User -> Res.string.report_person
    // Messages reuse the chat menu's report string instead of having their own title.
    ReportTarget.Message -> Res.string.chat_menu_report
    ReportTarget.Attachment -> Res.string.report_photo
}

/**
 * Returns report_sent for anything other than AlreadySent, including null; ReportSheet calls it
 * only when sent is true.
 */
private fun reportDoneTitle(result: ReportResult?): StringResource =
    if (result == ReportResult.AlreadySent) Res.string.report_already else Res.string.report_sent

/**
 * Maps each reason to its label. The rows appear in ReportReason's declaration order through
 * entries, not in the order of this when.
 */
private fun reasonText(reason: ReportReason): StringResource = when (reason) {
    ReportReason.Spam -> Res.string.report_spam
    ReportReason.Abuse -> Res.string.report_abuse
    ReportReason.Violence -> Res.string.report_violence
    ReportReason.Sexual -> Res.string.report_sexual
    ReportReason.Illegal -> Res.string.report_illegal
    ReportReason.Fraud -> Res.string.report_fraud
    ReportReason.Other -> Res.string.report_other
}
