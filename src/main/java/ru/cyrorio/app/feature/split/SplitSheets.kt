/*
 * Builds two bottom sheets for the split feature: one shows the per-share summary with a switch
 * for each person, the other is a form for phone, bank and signature. Neither sheet changes data
 * itself; user input becomes SplitAction values passed to onAction, and everything shown is read
 * back from SplitState. Both sheets read state through rememberUpdatedState so the PageSheet
 * content always sees the newest state, and both react to state.busy. After SaveRequisites, once
 * state.requisitesSaved turns true, the requisites sheet sends RequisitesShown and then closes
 * itself.
 */
package ru.cyrorio.app.feature.split

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.split_bank
import cyrorio.shared.generated.resources.split_per_head
import cyrorio.shared.generated.resources.split_people_hint
import cyrorio.shared.generated.resources.split_people_hint_guests
import cyrorio.shared.generated.resources.split_people_title
import cyrorio.shared.generated.resources.split_phone
import cyrorio.shared.generated.resources.split_requisites_intro
import cyrorio.shared.generated.resources.split_requisites_title
import cyrorio.shared.generated.resources.split_save
import cyrorio.shared.generated.resources.split_share_with
import cyrorio.shared.generated.resources.split_sign
import cyrorio.shared.generated.resources.split_sign_hint
import cyrorio.shared.generated.resources.split_guests_of

import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.PhoneField
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioSwitch
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Display opacity for an excluded person's avatar + name (disabled state). */
const val EXCLUDED_ALPHA = 0.45f

/**
 * The name field is cut to this many characters as the user types, so longer pasted text is
 * truncated.
 */
private const val NAME_MAX = 60
/**
 * Number of digits after the +7 prefix; Save stays disabled until exactly this many are entered.
 */
private const val PHONE_DIGITS = 10

/** Bottom sheet: people + the per-share summary, each person toggleable. */
@Composable
fun PeopleSheet(
    state: SplitState,
    onAction: (SplitAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // The PageSheet content lambda reads current, not state, so it shows the latest state even if
    // PageSheet keeps an earlier lambda.
    val current by rememberUpdatedState(state)
    PageSheet(
        title = stringResource(Res.string.split_people_title),
        onDismiss = onDismiss,
        fullHeight = true,
    ) {
        // With no split loaded, the sheet shows only its title and an empty body.
        val split = current.split ?: return@PageSheet
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            // Summary — the live per-share split.
            SplitCard {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(CyrorioTheme.spacing.s4),
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // The sharers count from the split is inserted into the split_share_with
                        // string.
                        Text(
                            text = stringResource(Res.string.split_share_with, split.sharers),
                            color = CyrorioTheme.colors.ink,
                            style = CyrorioTheme.typography.body,
                        )
                        // The guest line appears only when there are guests; split.guests is
                        // passed both as the plural quantity and as the format argument.
                        if (split.guests > 0) {
                            Text(
                                text = pluralStringResource(
                                    Res.plurals.split_guests_of,
                                    split.guests,
                                    split.guests,
                                ),
                                color = CyrorioTheme.colors.inkMuted,
                                style = CyrorioTheme.typography.footnote,
                            )
                        }
                    }
                    // The per-share amount is formatted by rubles and inserted into
                    // split_per_head.
                    Text(
                        text = stringResource(Res.string.split_per_head, rubles(split.share)),
                        color = CyrorioTheme.colors.ink,
                        style = CyrorioTheme.typography.headline,
                    )
                }
            }

            // Each person: a switch, on = included in the split.
            SplitCard {
                // A divider is drawn before every row except the first, so dividers appear only
                // between people and never above the first or below the last.
                split.people.forEachIndexed { index, person ->
                    if (index > 0) ListDivider(inset = 66.dp)
                    // The switch reports "included", but the action stores "excluded", so the
                    // value is inverted: switching on sends SetExcluded(id, false). Rows stop
                    // sending changes while the state is busy.
                    PersonRow(
                        split = split,
                        person = person,
                        myId = current.myId,
                        enabled = !current.busy,
                        onChange = { onAction(SplitAction.SetExcluded(person.id, !it)) },
                    )
                }
            }

            // When at least one person is a guest, the extra hint is appended after a space, for
            // example "hint" + " " + "guest hint"; otherwise nothing is added.
            val guestHint = if (split.people.any { it.guest }) {
                " " + stringResource(Res.string.split_people_hint_guests)
            } else {
                ""
            }
            Text(
                text = stringResource(Res.string.split_people_hint) + guestHint,
                color = CyrorioTheme.colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
                modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s1),
            )
        }
    }
}

@Composable
private fun PersonRow(
    split: Split,
    person: SplitPerson,
    myId: String?,
    enabled: Boolean,
    onChange: (Boolean) -> Unit,
) {
    val colors = CyrorioTheme.colors
    // The secondary line under the name comes from personSub.
    val sub = personSub(person)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // Only the avatar and name are dimmed to EXCLUDED_ALPHA, while the switch stays fully
        // opaque and usable.
        Row(
            modifier = Modifier
                .weight(1f)
                .alpha(if (person.excluded) EXCLUDED_ALPHA else 1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            SplitAvatar(split, person.id, size = 40.dp)
            Column(modifier = Modifier.weight(1f)) {
                // The displayed name is resolved by nameOf from the split, the person's id and
                // myId.
                Text(
                    text = nameOf(split, person.id, myId),
                    color = colors.ink,
                    style = CyrorioTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(text = sub, color = colors.inkMuted, style = CyrorioTheme.typography.footnote, maxLines = 1)
            }
        }
        // The switch is controlled by checked, so when enabled is false the tap is dropped and the
        // switch keeps showing the current state.
        CyrorioSwitch(
            checked = !person.excluded,
            onChange = { if (enabled) onChange(it) },
        )
    }
}

/** Bottom sheet: enter + save my payment requisites (phone, bank, sign). */
@Composable
fun RequisitesSheet(
    state: SplitState,
    onAction: (SplitAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on requisitesSaved, this runs again whenever the flag changes and acts only when it is
    // true. RequisitesShown is sent before onDismiss.
    LaunchedEffect(state.requisitesSaved) {
        if (state.requisitesSaved) {
            onAction(SplitAction.RequisitesShown)
            onDismiss()
        }
    }
    // The current value is used for the same reason as in PeopleSheet.
    val current by rememberUpdatedState(state)
    PageSheet(
        title = stringResource(Res.string.split_requisites_title),
        onDismiss = onDismiss,
        fullHeight = true,
    ) {
        // imePadding lifts the form and its Save button above the on-screen keyboard.
        Column(modifier = Modifier.weight(1f).imePadding()) {
            RequisitesForm(
                initial = current.split?.myRequisites,
                saving = current.busy,
                onSave = { onAction(SplitAction.SaveRequisites(it)) },
            )
        }
    }
}

/**
 * The form is declared on ColumnScope because it uses weight(1f) on its scroll area, which needs a
 * parent Column, supplied here by RequisitesSheet.
 */
@Composable
fun ColumnScope.RequisitesForm(
    initial: Requisites?,
    saving: Boolean,
    onSave: (Requisites) -> Unit,
) {
    // The field holds only the local digits: "+79001234567" becomes "9001234567". A value without
    // the +7 prefix is kept unchanged. These remember calls have no keys, so a later change to
    // initial does not reset fields the user is editing.
    var phoneDigits by remember { mutableStateOf(initial?.phone?.removePrefix("+7") ?: "") }
    // With no saved requisites, TBank is preselected, so a bank is always chosen.
    var bank by remember { mutableStateOf(initial?.bank ?: Bank.TBank) }
    // The signature starts empty when there are no saved requisites.
    var name by remember { mutableStateOf(initial?.name ?: "") }

    // Only the fields scroll; the Save button below stays pinned under them because this column
    // takes the remaining height.
    Column(
        modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = CyrorioTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
    ) {
        Text(
            text = stringResource(Res.string.split_requisites_intro),
            color = CyrorioTheme.colors.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
        PhoneField(
            digits = phoneDigits,
            onDigitsChange = { phoneDigits = it },
            label = stringResource(Res.string.split_phone).uppercase(),
        )
        // The chips write straight into the local bank state; nothing is sent until Save.
        BankChips(selected = bank, onPick = { bank = it })
        // The text is capped at NAME_MAX characters on every change; it is trimmed only when
        // saved.
        CyrorioTextField(
            value = name,
            onValueChange = { name = it.take(NAME_MAX) },
            label = stringResource(Res.string.split_sign).uppercase(),
            placeholder = stringResource(Res.string.split_sign_hint),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
            ),
        )
    }

    // Validity depends only on the phone, so an empty or blank signature can still be saved, and
    // it is saved as an empty string after trimming.
    val phoneValid = phoneDigits.length == PHONE_DIGITS
    // On click the +7 prefix is added back to the digits, so "9001234567" is saved as
    // "+79001234567". While saving, the button shows its loading state, but enabled still depends
    // only on phoneValid. The navigation bar inset keeps the button above the system bar.
    CyrorioButton(
        text = stringResource(Res.string.split_save),
        onClick = {
            onSave(
                Requisites(
                    phone = "+7$phoneDigits",
                    bank = bank,
                    name = name.trim(),
                ),
            )
        },
        enabled = phoneValid,
        loading = saving,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3)
            .windowInsetsPadding(WindowInsets.navigationBars),
    )
}

/**
 * Shows one chip per Bank entry, in declaration order, and works as a single-choice group: exactly
 * one chip is highlighted, the one equal to selected.
 */
@Composable
private fun BankChips(selected: Bank, onPick: (Bank) -> Unit) {
    val colors = CyrorioTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        Text(
            text = stringResource(Res.string.split_bank).uppercase(),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
            modifier = Modifier.padding(start = CyrorioTheme.spacing.s1),
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            // The selected chip uses inverted colors: ink background with bg text. The others use
            // bgFill with ink text.
            for (bank in Bank.entries) {
                val isSelected = bank == selected
                // clip comes before background and clickable, so the pill shape applies to both
                // the fill and the touch ripple. Padding comes after clickable, so the whole
                // padded chip is the touch target. The RadioButton role and the selected flag let
                // accessibility services announce the chips as a choice group.
                Text(
                    text = stringResource(bankLabel(bank)),
                    color = if (isSelected) colors.bg else colors.ink,
                    style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(if (isSelected) colors.ink else colors.bgFill)
                        .clickable(role = Role.RadioButton) { onPick(bank) }
                        .semantics { this.selected = isSelected }
                        .heightIn(min = CyrorioTheme.sizes.chip)
                        .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                )
            }
        }
    }
}
