/*
 * Renders the answer-by deadline editor of the event form and builds the deadline's entry in the
 * JSON patch. AnswerByRow shows a label, then either an add chip or date and time chips, and
 * (outside votes) a row of quick chips; every chip that opens the editor sets the shared `open`
 * flag, which shows DateTimeSheet. The sheet reports back through EventFormAction.AnswerBy,
 * carrying either a new time or null. Quick chip moments come from the draft's start via
 * AnswerQuick.from, and quickChoices keeps only those later than the current time in the draft's
 * time zone. answerByPatch compares the drafts from before and after editing to decide whether the
 * deadline enters the patch.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import kotlin.time.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.answer_by
import cyrorio.shared.generated.resources.answer_by_3h
import cyrorio.shared.generated.resources.answer_by_add
import cyrorio.shared.generated.resources.answer_by_custom
import cyrorio.shared.generated.resources.answer_by_day
import cyrorio.shared.generated.resources.answer_by_late
import cyrorio.shared.generated.resources.answer_by_remove
import cyrorio.shared.generated.resources.answer_by_vote
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.events.zoneOf

/**
 * «Ответить до»: строка с датой и временем срока (или чипом «добавить»), быстрые чипы
 * и лист выбора даты и времени по нажатию.
 */
@Composable
internal fun AnswerByRow(draft: EventDraft, onAction: (EventFormAction) -> Unit) {
    // Открытость листа переживает смену конфигурации.
    var open by rememberSaveable { mutableStateOf(false) }
    val value = draft.answerBy
    // The same label is also passed to the sheet as its title, so both switch together when
    // draft.vote changes.
    val label = stringResource(if (draft.vote) Res.string.answer_by_vote else Res.string.answer_by)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = CyrorioTheme.sizes.chip),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                label,
                color = CyrorioTheme.colors.ink,
                style = CyrorioTheme.typography.body,
                modifier = Modifier.weight(1f),
            )
            // With no deadline there is nothing to be late, so the add chip never shows the error
            // state.
            if (value == null) {
                DateChip(stringResource(Res.string.answer_by_add), error = false, accent = true) {
                    open = true
                }
            } else {
                // Both chips take their error state from draft.answerByLate, which is the same
                // flag AnswerByHint checks, so the red chips and the warning text appear together.
                DateChip(dateLabel(value.date), error = draft.answerByLate) { open = true }
                DateChip(timeLabel(value), error = draft.answerByLate) { open = true }
            }
        }
        // У голосования быстрых чипов нет.
        if (!draft.vote) QuickChips(draft, onAction) { open = true }
    }

    if (open) {
        // The sheet opens on the current deadline, or on the suggestion from firstFreeAnswerBy
        // when none is set. onRemove is null when there is no deadline, so the sheet gets no
        // remove action. Wrapping the callbacks in remember keyed on onAction keeps the lambda
        // instances stable across recompositions.
        DateTimeSheet(
            title = label,
            initial = value ?: firstFreeAnswerBy(draft),
            timezone = draft.timezone,
            onDone = remember(onAction) { { onAction(EventFormAction.AnswerBy(it)) } },
            onRemove = if (value == null) null else remember(onAction) { { onAction(EventFormAction.AnswerBy(null)) } },
            onDismiss = remember { { open = false } },
            removeText = stringResource(Res.string.answer_by_remove),
        )
    }
}

/**
 * Предупреждение под блоком, если срок ответа помечен поздним; в тексте — время начала события.
 */
@Composable
internal fun AnswerByHint(draft: EventDraft) {
    // Returns early, so nothing is drawn unless a deadline is set and flagged late; the message
    // embeds the event start formatted by timeLabel.
    if (draft.answerBy == null || !draft.answerByLate) return
    Text(
        stringResource(Res.string.answer_by_late, timeLabel(draft.start)),
        color = CyrorioTheme.colors.dangerInk,
        style = CyrorioTheme.typography.footnote,
        modifier = Modifier.padding(start = CyrorioTheme.spacing.s4),
    )
}

/** Быстрые чипы и «Свой» — всегда последним. */
@Composable
private fun QuickChips(draft: EventDraft, onAction: (EventFormAction) -> Unit, onCustom: () -> Unit) {
    // The current time is read again on every recomposition, so chips whose moment has passed drop
    // out the next time the row recomposes.
    val now = Clock.System.now().toLocalDateTime(zoneOf(draft.timezone))
    val value = draft.answerBy
    // Matching is by exact equality. from never returns null, so an unset deadline leaves quick
    // null and no chip is highlighted.
    val quick = AnswerQuick.entries.firstOrNull { it.from(draft) == value }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
    ) {
        // Only choices still ahead of now are listed. If the saved deadline equals a choice that
        // has already passed, quick stays non-null but that chip is hidden, so neither a quick
        // chip nor the custom chip shows as selected.
        for (choice in draft.quickChoices(now)) {
            QuickChip(
                text = stringResource(
                    when (choice) {
                        AnswerQuick.DayBefore -> Res.string.answer_by_day
                        AnswerQuick.ThreeHours -> Res.string.answer_by_3h
                    },
                ),
                on = quick == choice,
                // Повторное нажатие по активному снимает время.
                onClick = remember(onAction, quick, choice, draft) {
                    { onAction(EventFormAction.AnswerBy(if (quick == choice) null else choice.from(draft))) }
                },
            )
        }
        // This chip only opens the sheet; it never sends an action itself.
        QuickChip(
            text = stringResource(Res.string.answer_by_custom),
            // «Свой» активен, когда срок задан, но не совпадает ни с одним быстрым чипом.
            on = draft.answerBy != null && quick == null,
            onClick = onCustom,
        )
    }
}

/**
 * The Modifier order matters: clip comes before background so the fill takes the pill shape, and
 * padding comes after clickable so the whole padded area accepts taps. The RadioButton role plus
 * the selected semantics let accessibility services report which chip is on.
 */
@Composable
private fun QuickChip(text: String, on: Boolean, onClick: () -> Unit) {
    val colors = CyrorioTheme.colors
    Text(
        text,
        color = if (on) colors.bg else colors.ink,
        style = CyrorioTheme.typography.subhead,
        maxLines = 1,
        modifier = Modifier
            .clip(CircleShape)
            .background(if (on) colors.ink else colors.bgFill)
            .clickable(role = Role.RadioButton, onClick = onClick)
            .semantics(mergeDescendants = false) { selected = on }
            .heightIn(min = CyrorioTheme.sizes.chip)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
    )
}

/**
 * С чего открывать лист, когда срок ещё не задан: первый доступный быстрый чип,
 * иначе начало события.
 */
private fun firstFreeAnswerBy(draft: EventDraft): LocalDateTime =
    draft.quickChoices(Clock.System.now().toLocalDateTime(zoneOf(draft.timezone)))
        .firstOrNull()?.from(draft) ?: draft.start

/** Момент быстрого чипа: начало события минус его часы. */
fun AnswerQuick.from(draft: EventDraft): LocalDateTime = draft.start.minusHours(hours)

/** Быстрые чипы, момент которых ещё впереди. */
fun EventDraft.quickChoices(now: LocalDateTime): List<AnswerQuick> = AnswerQuick.entries
    .filter { it.from(this) > now }

/** Кладёт answer_by в патч, только если срок изменился; снятый срок уходит как null. */
internal fun JsonObjectBuilder.answerByPatch(before: EventDraft, after: EventDraft) {
    // answerByAt() is compared on both drafts. If they are equal, the key is left out of the
    // patch. If a set deadline is cleared, the key is sent with an explicit JSON null. Otherwise
    // the new value is sent as its toString() text.
    if (before.answerByAt() != after.answerByAt()) {
        put("answer_by", after.answerByAt()?.let { JsonPrimitive(it.toString()) } ?: JsonNull)
    }
}
