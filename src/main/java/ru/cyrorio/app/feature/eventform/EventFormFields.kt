/*
 * The composables here keep no draft state of their own: each field reads values from
 * EventFormState and reports every edit as an EventFormAction through onAction, so a field changes
 * on screen only after the caller supplies a new state, and the sole local state is the
 * confirmation flag in CancelEventButton.
 */
package ru.cyrorio.app.feature.eventform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_cancel_event
import cyrorio.shared.generated.resources.form_dress_code
import cyrorio.shared.generated.resources.form_from_chat
import cyrorio.shared.generated.resources.form_guests
import cyrorio.shared.generated.resources.form_guests_off
import cyrorio.shared.generated.resources.form_guests_on
import cyrorio.shared.generated.resources.form_invite_only
import cyrorio.shared.generated.resources.form_invite_only_text
import cyrorio.shared.generated.resources.form_open
import cyrorio.shared.generated.resources.form_open_text
import cyrorio.shared.generated.resources.form_optional
import cyrorio.shared.generated.resources.form_theme_suggested_hint
import cyrorio.shared.generated.resources.form_title_counter
import cyrorio.shared.generated.resources.form_title_hint
import cyrorio.shared.generated.resources.form_title_label
import cyrorio.shared.generated.resources.form_title_missing
import cyrorio.shared.generated.resources.form_title_placeholder
import cyrorio.shared.generated.resources.form_web_guests
import cyrorio.shared.generated.resources.form_web_guests_off
import cyrorio.shared.generated.resources.form_web_guests_on
import cyrorio.shared.generated.resources.form_who
import cyrorio.shared.generated.resources.repeat_needs_date

import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.Platform
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioSwitch
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.currentPlatform
import ru.cyrorio.app.core.designsystem.rememberSheetAnchor
import ru.cyrorio.app.core.designsystem.sheetAnchor
import ru.cyrorio.app.feature.event.CancelConfirm

/**
 * The scrollable field stack — cover, title, when, where, privacy, checklist (create-only),
 * about, dress code, repeat and (edit-only) cancel.
 */
@Composable
fun FormBody(
    state: EventFormState,
    onAction: (EventFormAction) -> Unit,
    modifier: Modifier = Modifier,
    onPlace: () -> Unit = {},
    onCover: (Boolean) -> Unit = {},
) {
    // d is state.draft, read once per recomposition; every field below takes its values from it,
    // so a new draft in a new state is what refreshes the whole stack.
    val d = state.draft
    // Modifier order matters: the iOS inset padding sits outside verticalScroll, so the scroll
    // viewport itself ends above the keyboard and navigation bars, while the padding after
    // verticalScroll belongs to the scrolled content, so the 40.dp bottom margin scrolls with the
    // last field instead of staying fixed on screen.
    Column(
        modifier
            .fillMaxWidth()
            // Only iOS pads the stack by the keyboard and navigation bars here.
            .then(if (currentPlatform == Platform.Ios) Modifier.windowInsetsPadding(BottomInsets) else Modifier)
            .verticalScroll(rememberScrollState())
            .padding(
                start = CyrorioTheme.spacing.s4,
                end = CyrorioTheme.spacing.s4,
                top = CyrorioTheme.spacing.s2,
                bottom = 40.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s6),
    ) {
        // A null fromChat renders nothing, and the stack then starts with the cover block.
        state.fromChat?.let { chat ->
            FromChat(chat)
        }
        // The arguments are positional: onCover passes through with its Boolean unchanged, the
        // third lambda sends RetryPhoto, and the fourth wraps the chosen theme in
        // EventFormAction.Theme.
        CoverBlock(
            state,
            onCover,
            { onAction(EventFormAction.RetryPhoto) },
            { onAction(EventFormAction.Theme(it)) },
        )
        // suggested is a plain equality check between state.suggestedTheme and the draft's theme,
        // so once the user picks any other theme the title falls back to its ordinary hint.
        TitleField(
            title = d.title,
            error = state.titleError,
            suggested = state.suggestedTheme == d.theme,
            onChange = { onAction(EventFormAction.Title(it)) },
        )
        WhenField(state, onAction)
        // WhenField and WhereField both take the whole state and onAction; only WhereField also
        // receives onPlace.
        WhereField(state, onAction, onPlace)
        // The trailing lambda fills PrivacyField's guests slot, so both switch rows render inside
        // the privacy card, below a divider that PrivacyField inserts after the radio rows.
        PrivacyField(
            open = d.open,
            onChange = { onAction(EventFormAction.Open(it)) },
        ) {
            GuestsToggle(d.guestsAllowed) { onAction(EventFormAction.Guests(it)) }
            ListDivider(inset = 16.dp)
            // The hint follows approveWebGuests: when it is true the form_web_guests_on text
            // shows, otherwise the off text, and it changes only after the WebGuests action comes
            // back as a new draft.
            SwitchRow(
                title = stringResource(Res.string.form_web_guests),
                hint =
                stringResource(
                    if (d.approveWebGuests) {
                        Res.string.form_web_guests_on
                    } else {
                        Res.string.form_web_guests_off
                    },
                ),
                on = d.approveWebGuests,
                onChange = { onAction(EventFormAction.WebGuests(it)) },
            )
        }
        // The checklist only while creating.
        if (!state.editing) ChecklistField(d, onAction)
        // The description field gets the current text and a lambda that wraps each new value in
        // EventFormAction.Description.
        AboutField(
            d.description,
            { onAction(EventFormAction.Description(it)) },
        )
        // Optional dress code, capped at 200 characters.
        val dressPlaceholder = stringResource(Res.string.form_optional)
        // The dress code is optional and capped at DRESS_CODE_MAX characters.
        CyrorioTextField(
            value = d.dressCode,
            onValueChange = { onAction(EventFormAction.DressCode(it)) },
            label = stringResource(Res.string.form_dress_code).uppercase(),
            placeholder = dressPlaceholder,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
            maxLength = DRESS_CODE_MAX,
        )
        // While the draft is a vote, the repeat field gets the needs-a-date hint.
        RepeatField(
            state,
            if (d.vote) stringResource(Res.string.repeat_needs_date) else null,
            onAction,
        )
        // Edit-only: cancelling the event.
        if (state.editing) {
            // onConfirm is handed to the confirmation sheet and is not called by the button
            // itself, so a tap alone never sends CancelEvent; others is passed straight through.
            CancelEventButton(
                others = state.others,
                onConfirm = { onAction(EventFormAction.CancelEvent) },
            )
        }
    }
}

/**
 * The edit-mode danger button; a confirmation sheet anchored to it asks before cancelling.
 */
@Composable
private fun CancelEventButton(
    others: Int,
    onConfirm: () -> Unit,
) {
    // A plain remember keeps ask across recompositions but not when the button leaves composition,
    // so the sheet starts closed whenever the button is composed again.
    var ask by remember { mutableStateOf(false) }
    // The same anchor goes to the button through sheetAnchor and to CancelConfirm, which is how
    // the sheet is tied to this button.
    val anchor = rememberSheetAnchor()
    CyrorioButton(
        stringResource(Res.string.form_cancel_event),
        onClick = { ask = true },
        modifier = Modifier.fillMaxWidth().sheetAnchor(anchor),
        style = ButtonStyle.Danger,
    )
    // The trailing lambda resets ask to false, so the next tap on the button can open the sheet
    // again.
    CancelConfirm(ask, others, anchor, onConfirm) { ask = false }
}

/**
 * The event title with a counter from 100 characters on; the hint names the suggested theme
 * while it is the one applied.
 */
@Composable
private fun TitleField(
    title: String,
    error: Boolean,
    suggested: Boolean,
    onChange: (String) -> Unit,
) {
    // Done clears the focus.
    val focus = LocalFocusManager.current
    // The small s1 gap keeps the counter right under the field instead of at the stack's wider s6
    // spacing.
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1)) {
        CyrorioTextField(
            value = title,
            onValueChange = onChange,
            label = stringResource(Res.string.form_title_label).uppercase(),
            placeholder = stringResource(Res.string.form_title_placeholder),
            error = if (error) stringResource(Res.string.form_title_missing) else null,
            hint =
            stringResource(
                if (suggested) Res.string.form_theme_suggested_hint else Res.string.form_title_hint,
            ),
            maxLength = TITLE_MAX,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { focus.clearFocus() }),
            textStyle = CyrorioTheme.typography.headline.copy(fontSize = 19.sp),
            minHeight = 52.dp,
        )
        // The counter appears only from TITLE_COUNTER_FROM characters on and always shows the
        // current length against the TITLE_MAX cap that maxLength enforces. At 105 characters it
        // shows 105 of 120 in muted ink. At 120 it switches to danger ink, because the field
        // accepts nothing more.
        if (title.length >= TITLE_COUNTER_FROM) {
            // The length comes first and TITLE_MAX second in the format arguments, matching their
            // order in form_title_counter; the End alignment and end padding put the counter under
            // the field's trailing edge.
            Text(
                stringResource(Res.string.form_title_counter, title.length, TITLE_MAX),
                style = CyrorioTheme.typography.footnote,
                color = if (title.length >= TITLE_MAX) CyrorioTheme.colors.dangerInk else CyrorioTheme.colors.inkMuted,
                modifier = Modifier.align(Alignment.End).padding(end = CyrorioTheme.spacing.s4),
            )
        }
    }
}

/**
 * Who can find the event: invite-only or open, with [guests] rendered under them in the same card.
 */
@Composable
private fun PrivacyField(
    open: Boolean,
    onChange: (Boolean) -> Unit,
    guests: @Composable () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2)) {
        SectionLabel(stringResource(Res.string.form_who))
        // selectableGroup on the card groups the two selectable rows, so accessibility services
        // read them as one set of radio choices.
        GroupCard(Modifier.selectableGroup()) {
            // Both rows derive their selection from the single open flag, so exactly one is
            // selected at any time, and each row sends a fixed value instead of toggling; tapping
            // the row that is already selected sends that same value again.
            PrivacyRow(
                title = stringResource(Res.string.form_invite_only),
                text = stringResource(Res.string.form_invite_only_text),
                selected = !open,
                onClick = { onChange(false) },
            )
            ListDivider(inset = 16.dp)
            PrivacyRow(
                title = stringResource(Res.string.form_open),
                text = stringResource(Res.string.form_open_text),
                selected = open,
                onClick = { onChange(true) },
            )
            // This divider separates the second radio row from the guests slot, so callers pass
            // rows without a leading divider.
            ListDivider(inset = 16.dp)
            // guests renders whatever content the caller supplies, here the two switch rows from
            // FormBody.
            guests()
        }
    }
}

/** One radio row of the visibility card. `role = RadioButton` so accessibility reads it as a choice;
 * the row owns the tap and the announced state. */
@Composable
private fun PrivacyRow(
    title: String,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val c = CyrorioTheme.colors
    // Alignment.Top keeps the radio dot level with the title line when the description wraps onto
    // several lines.
    Row(
        Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // nudge the dot down so it optically centres against the two-line text block
        Radio(
            selected = selected,
            modifier = Modifier.padding(top = 1.dp),
        )
        // weight(1f) gives the texts all the width left after the dot, so long text wraps instead
        // of pushing the dot aside.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(title, style = CyrorioTheme.typography.headline, color = c.ink)
            Text(text, style = CyrorioTheme.typography.subhead, color = c.inkMuted)
        }
    }
}

/** The guests switch with its on/off hint. */
@Composable
fun GuestsToggle(
    allowed: Boolean,
    onChange: (Boolean) -> Unit,
) {
    // GuestsToggle is public while SwitchRow is private, so callers outside this file get the
    // guests row only through this wrapper, which picks the hint from allowed.
    SwitchRow(
        title = stringResource(Res.string.form_guests),
        hint =
        stringResource(if (allowed) Res.string.form_guests_on else Res.string.form_guests_off),
        on = allowed,
        onChange = onChange,
    )
}

/** Title, hint and a switch; the whole row toggles. */
@Composable
private fun SwitchRow(
    title: String,
    hint: String,
    on: Boolean,
    onChange: (Boolean) -> Unit,
) {
    // c is just CyrorioTheme.colors, read once for the two Text colours below.
    val c = CyrorioTheme.colors
    // Toggleable, not clickable: one role/state/onClick across the whole row.
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(value = on, role = Role.Switch, onValueChange = onChange)
            .heightIn(min = 60.dp)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted column takes the width left after the switch, so long hints wrap while the
        // switch keeps its size at the row's end.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(title, style = CyrorioTheme.typography.body, color = c.ink)
            // Both lines use a 2.dp gap, the same as the texts in PrivacyRow, so rows in the same
            // card line up.
            Text(hint, style = CyrorioTheme.typography.subhead, color = c.inkMuted)
        }
        // The switch gets the same onChange as the row's toggleable, so a tap on the switch or
        // anywhere else in the row reports the same new value; on only mirrors the passed flag and
        // holds no state.
        CyrorioSwitch(on, onChange)
    }
}

/** The keyboard plus the navigation bars. */
private val BottomInsets: WindowInsets
    /**
     * The getter is composable because the ime and navigationBars insets are read from
     * composition; union takes the larger value on each side, so with the keyboard open its height
     * wins rather than being added to the navigation bar's.
     */
    @Composable get() = WindowInsets.ime.union(WindowInsets.navigationBars)

/**
 * Banner naming the chat the event is being created from.
 */
@Composable
private fun FromChat(chat: String) {
    // The chat string fills the placeholder in form_from_chat, shown with the Info notice style.
    Banner(
        stringResource(Res.string.form_from_chat, chat),
        notice = Notice.Info,
    )
}
