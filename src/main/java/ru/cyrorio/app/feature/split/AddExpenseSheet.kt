/*
 * Shows a full-height sheet for adding a shared expense: a whole-ruble amount, a title, an
 * optional checklist entry and a summary of payer and per-head share. On first composition it
 * requests checklist items with SplitAction.LoadItems. The typed amount, title and chosen entry
 * stay local to the sheet until the button sends them together as one ExpenseDraft in
 * SplitAction.AddExpense. When state.added becomes true, the sheet sends AddedShown and then
 * closes itself. AmountInput, ChecklistChips and PayerCard only draw what they are given and
 * report taps back to the sheet.
 */
package ru.cyrorio.app.feature.split

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.split_add_amount
import cyrorio.shared.generated.resources.split_add_expense
import cyrorio.shared.generated.resources.split_amount
import cyrorio.shared.generated.resources.split_for_what
import cyrorio.shared.generated.resources.split_for_what_hint
import cyrorio.shared.generated.resources.split_from_checklist
import cyrorio.shared.generated.resources.split_new_expense
import cyrorio.shared.generated.resources.split_payer
import cyrorio.shared.generated.resources.split_per_head
import cyrorio.shared.generated.resources.split_per_head_guests
import cyrorio.shared.generated.resources.split_share_with
import ru.cyrorio.app.core.designsystem.FocusedEditMenu
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.feature.checklist.ChecklistEntry

/**
 * Upper bound for enabling the add button; valid amounts are 1..1_000_000 inclusive.
 */
private const val AMOUNT_MAX = 1_000_000

/**
 * Caps typed digits at 7, so the largest input is 9_999_999, which always fits an Int; amounts
 * above AMOUNT_MAX can be typed but keep the button disabled.
 */
private const val AMOUNT_DIGITS = 7

/**
 * Titles are cut to this many characters as they are typed, not at submit.
 */
private const val TITLE_MAX = 100

/** Добавление траты: сумма крупно, «на что», быстрые варианты из списка покупок, «кто платил». */
@Composable
fun AddExpenseSheet(
    state: SplitState,
    onAction: (SplitAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on Unit, so items are requested once each time the sheet enters composition, not on
    // every state change.
    LaunchedEffect(Unit) { onAction(SplitAction.LoadItems) }
    // Reports the success as seen before closing the sheet, so a true added flag triggers the
    // dismissal only once.
    LaunchedEffect(state.added) {
        if (state.added) {
            onAction(SplitAction.AddedShown)
            onDismiss()
        }
    }
    // Code inside the PageSheet content reads state through current, which always holds the latest
    // SplitState passed to this function.
    val current by rememberUpdatedState(state)
    PageSheet(title = stringResource(Res.string.split_new_expense), onDismiss = onDismiss, fullHeight = true) {
        // These values live inside the sheet content, so closing and reopening the sheet starts
        // from an empty form.
        var amount by remember { mutableStateOf("") }
        var title by remember { mutableStateOf("") }
        var selected by remember { mutableStateOf<ChecklistEntry?>(null) }
        // An empty field parses to 0; since the field only ever holds digits, "1500" simply
        // becomes 1500.
        val value = amount.toIntOrNull() ?: 0
        Column(Modifier.weight(1f).imePadding()) {
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
            ) {
                // Sanitises every edit by taking digits, then the first 7, then dropping leading
                // zeros; pasting "00001234567" becomes "0000123" and then "123", and typing a lone
                // "0" leaves the field empty so the grey placeholder shows.
                AmountInput(amount) { amount = it.filter(Char::isDigit).take(AMOUNT_DIGITS).trimStart('0') }
                CyrorioTextField(
                    value = title,
                    onValueChange = { title = it.take(TITLE_MAX) },
                    label = stringResource(Res.string.split_for_what).uppercase(),
                    placeholder = stringResource(Res.string.split_for_what_hint),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                )
                // The chip row appears only once loaded items are non-empty.
                if (current.items.isNotEmpty()) {
                    // A tap fills the title only if it is blank or still equals the previously
                    // picked entry's title, so hand-typed text is kept; e.g. with "Milk" picked
                    // and unchanged, tapping "Bread" sets the title to "Bread", while a title
                    // edited to "Milk 2l" stays. Tapping the picked entry again clears the
                    // selection and, in the same case, the title.
                    ChecklistChips(
                        list = current.items,
                        entry = selected,
                        onPick = { entry ->
                            if (title.isBlank() || title == selected?.title) title = if (entry == selected) "" else entry.title
                            selected = if (entry == selected) null else entry
                        },
                    )
                }
                // The payer card appears only once a split is loaded, and gets the same parsed
                // amount as the button.
                current.split?.let { split -> PayerCard(split, current.myId, value) }
            }
            // The label shows the formatted amount once it is above zero; the draft sends the
            // trimmed title and the picked entry's id, or null.
            CyrorioButton(
                text = if (value > 0) stringResource(Res.string.split_add_amount, rubles(value)) else stringResource(Res.string.split_add_expense),
                onClick = { onAction(SplitAction.AddExpense(ExpenseDraft(value, title.trim(), selected?.id))) },
                enabled = value in 1..AMOUNT_MAX && title.isNotBlank(),
                loading = current.busy,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3)
                    .windowInsetsPadding(WindowInsets.navigationBars),
            )
        }
    }
}

/** Сумма — крупно по центру, без подчёркиваний. */
@Composable
private fun AmountInput(value: String, onChange: (String) -> Unit) {
    val colors = CyrorioTheme.colors
    val style = TextStyle(color = colors.ink, fontSize = 44.sp, fontWeight = FontWeight.Bold, lineHeight = 52.sp)
    val focusRequester = remember { FocusRequester() }
    // Requests focus once on first composition, so the amount field is active as soon as the sheet
    // opens.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(Res.string.split_amount), color = colors.inkMuted, style = CyrorioTheme.typography.footnote)
        // The modifier supplied by FocusedEditMenu is chained onto the field's own modifier.
        FocusedEditMenu { menu ->
            BasicTextField(
                value = value,
                onValueChange = onChange,
                textStyle = style,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                cursorBrush = SolidColor(colors.accent),
                singleLine = true,
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester).then(menu),
                decorationBox = { field ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        // Min intrinsic width makes the box as wide as its text, so the digits and
                        // the ruble sign stay centred together instead of the field taking the
                        // full row.
                        Box(Modifier.width(IntrinsicSize.Min)) {
                            // The grey "0" is drawn in the same box behind the empty field as a
                            // placeholder.
                            if (value.isEmpty()) Text("0", style = style.copy(color = colors.inkMuted))
                            field()
                        }
                        // A non-breaking space keeps the ruble sign on the same line as the
                        // number.
                        Text("\u00A0₽", style = style.copy(color = colors.inkMuted))
                    }
                },
            )
        }
    }
}

/** Список покупок как быстрые варианты: тап подставляет название и связывает трату с пунктом. */
@Composable
private fun ChecklistChips(
    list: List<ChecklistEntry>,
    entry: ChecklistEntry?,
    onPick: (ChecklistEntry) -> Unit,
) {
    val colors = CyrorioTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        Text(
            stringResource(Res.string.split_from_checklist).uppercase(),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
            modifier = Modifier.padding(start = CyrorioTheme.spacing.s1),
        )
        // Длинные названия — в одну строку с многоточием.
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.Top,
        ) {
            // Highlighting compares entry ids, while the sheet's toggle logic compares whole
            // entries.
            list.forEach { item ->
                val chosen = item.id == entry?.id
                // A picked chip gets a check mark, swapped foreground and background colours and
                // selected semantics; the Checkbox role describes the tap as a toggle for
                // accessibility services.
                Text(
                    text = if (chosen) "✓ ${item.title}" else item.title,
                    color = if (chosen) colors.bg else colors.ink,
                    style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.Medium),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    softWrap = false,
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(if (chosen) colors.ink else colors.bgFill)
                        .clickable(role = Role.Checkbox) { onPick(item) }
                        .semantics { selected = chosen }
                        .heightIn(min = CyrorioTheme.sizes.chip)
                        .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                )
            }
        }
    }
}

/** Кто платит и на сколько человек делится трата. */
@Composable
private fun PayerCard(split: Split, me: String?, amount: Int) {
    val colors = CyrorioTheme.colors
    // Counts the current user as one more sharer when myId is set but not yet a person in the
    // split, and never goes below 1 so the per-head division cannot divide by zero; e.g. 3 sharers
    // plus an absent me gives 4.
    val sharers = (split.sharers + if (me != null && split.person(me) == null) 1 else 0).coerceAtLeast(1)
    SplitCard {
        Row(Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s4), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(Res.string.split_payer), color = colors.ink, style = CyrorioTheme.typography.body, modifier = Modifier.weight(1f))
            // The avatar shows only when the current user is a person in the split.
            if (me != null && split.person(me) != null) SplitAvatar(split, me, 24.dp)
            // With no myId, the name text is empty and only the leading space is shown.
            val who = me?.let { nameOf(split, it, it) } ?: ""
            Text(" $who", color = colors.inkMuted, style = CyrorioTheme.typography.body)
        }
        ListDivider(inset = 14.dp)
        Column(Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s4)) {
            Text(stringResource(Res.string.split_share_with, sharers), color = colors.ink, style = CyrorioTheme.typography.body)
            val hint = shareHint(split)
            // Rounds the per-head share to the nearest ruble by adding half the divisor first;
            // 1000 split 6 ways gives (1000 + 3) / 6 = 167. A split with guests picks the
            // alternate string, and the share is joined to the hint with " · ".
            val prefix = if (amount > 0) stringResource(
                if (split.guests > 0) Res.string.split_per_head_guests else Res.string.split_per_head,
                rubles((amount + sharers / 2) / sharers),
            ) + " · " else ""
            // With no amount yet, only the hint is shown.
            Text(prefix + hint, color = colors.inkMuted, style = CyrorioTheme.typography.footnote)
        }
    }
}
