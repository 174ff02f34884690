/*
 * Draws a shared checklist: a header with title and progress text, a two-layer progress bar, a
 * card of item rows and an add row at the bottom. Data comes in only through ChecklistState and
 * the people map, and user intents go out as ChecklistAction values through onAction, plus the
 * onMenu and onDelete callbacks. The caller applies those actions and sends back a new state.
 * AddRow keeps its own saved draft and editing flag, and the state's adding flag only blocks
 * resubmission. readOnly turns off every interaction: clicks, swipe, the Take button and the add
 * row.
 */
package ru.cyrorio.app.feature.checklist

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.checklist_add
import cyrorio.shared.generated.resources.checklist_add_hint
import cyrorio.shared.generated.resources.checklist_empty
import cyrorio.shared.generated.resources.checklist_menu_a11y
import cyrorio.shared.generated.resources.checklist_progress
import cyrorio.shared.generated.resources.checklist_progress_done
import cyrorio.shared.generated.resources.checklist_take
import cyrorio.shared.generated.resources.checklist_title
import cyrorio.shared.generated.resources.checklist_you
import ru.cyrorio.app.core.designsystem.AvatarData
import ru.cyrorio.app.core.designsystem.Avatar
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.SwipeToDelete
import ru.cyrorio.app.core.designsystem.section

/**
 * Opacity of the taken layer, so the full-accent done layer drawn over it stands out.
 */
private const val TAKEN_ALPHA = 0.35f
/**
 * Passed as maxLength to the add field, which caps the length of a new item's title.
 */
private const val ADD_MAX = 100

/**
 * Общий список пунктов с отметками и назначением.
 */
@Composable
fun ChecklistSection(
    state: ChecklistState,
    /** Аватарки и имена назначенных, по id участника. */
    people: Map<String, AvatarData>,
    onAction: (ChecklistAction) -> Unit,
    /** Долгое нажатие на пункт — меню пункта. */
    onMenu: (ChecklistEntry) -> Unit,
    /** Только чтение: без отметок, добавления и удаления. */
    readOnly: Boolean = false,
    /** Свайп удаляет пункт. */
    onDelete: ((ChecklistEntry) -> Unit)? = null,
    /** Можно ли удалить пункт свайпом. */
    canDelete: (ChecklistEntry) -> Boolean = { true },
) {
    val colors = CyrorioTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                stringResource(Res.string.checklist_title),
                color = colors.ink,
                style = CyrorioTheme.typography.section,
            )
            // The progress text is built only for a non-empty list. The done count is added by
            // wrapping the first formatted string in a second resource. For example, with 5 items,
            // taken 3 and done 2, checklist_progress gets (3, 5) and that result is passed with 2
            // to checklist_progress_done. When done is 0, only the first string is shown.
            if (state.items.isNotEmpty()) {
                val total = state.items.size
                val done = state.items.count { it.done }
                var progress = stringResource(Res.string.checklist_progress, state.taken, total)
                if (done > 0) {
                    progress = stringResource(
                        Res.string.checklist_progress_done,
                        progress,
                        done,
                    )
                }
                Text(
                    progress,
                    color = colors.inkMuted,
                    style = CyrorioTheme.typography.subhead,
                )
            }
        }
        // Двухслойная полоса: всё взятое (приглушённым) и купленное (полным).
        if (state.items.isNotEmpty()) {
            // Both fractions share the item count as denominator, and the isNotEmpty guard above
            // rules out dividing by zero. With taken 3 and done 2 out of 5, the layers are 0.6 and
            // 0.4 wide. taken comes from the state as is and is not counted from the items here.
            Progress(
                state.taken.toFloat() / state.items.size,
                state.items.count { it.done }.toFloat() / state.items.size,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CyrorioTheme.shapes.lg)
                .background(colors.bgRaised),
        ) {
            // The empty message waits for loaded, so a list that has not loaded yet shows no text,
            // only the add row when editable.
            if (state.items.isEmpty() && state.loaded) {
                Text(
                    stringResource(Res.string.checklist_empty),
                    color = colors.inkMuted,
                    style = CyrorioTheme.typography.subhead,
                    modifier = Modifier.padding(CyrorioTheme.spacing.s4),
                )
            }
            // Each row is built once as a lambda, so the same content can be placed either bare or
            // inside the swipe wrapper.
            state.items.forEachIndexed { index, entry ->
                val row: @Composable () -> Unit = {
                    ItemRow(
                        entry = entry,
                        // В режиме чтения «свой» пункт не выделяется.
                        you = state.myId.takeUnless { readOnly },
                        avatar = people[entry.assigneeId],
                        onAction = onAction,
                        readOnly = readOnly,
                        onMenu = { onMenu(entry) },
                    )
                }
                // Swipe-to-delete needs all three: a callback, edit mode and canDelete for this
                // entry. key(entry.id) ties the swipe state to the entry rather than to its
                // position, so after a deletion the row that moves into that index does not
                // inherit a half-swiped offset.
                if (onDelete != null && !readOnly && canDelete(entry)) {
                    key(entry.id) {
                        SwipeToDelete(
                            onDelete = { onDelete(entry) },
                            background = colors.bgRaised,
                            content = row,
                        )
                    }
                } else {
                    row()
                }
                // В режиме чтения под последним пунктом нет строки добавления —
                // разделитель не нужен.
                if (!readOnly || index < state.items.lastIndex) ListDivider(Modifier, 56.dp)
            }
            // Each submitted title is wrapped as ChecklistAction.Add. The adding flag lets AddRow
            // ignore Done while a previous add is still running.
            if (!readOnly) AddRow(state.adding) { onAction(ChecklistAction.Add(it)) }
        }
    }
}

/**
 * Both layers start at TopStart and are clamped to 0..1, so a fraction above 1 still fits inside
 * the track. The done layer is drawn second, which puts it on top. When done is at least taken,
 * the taken layer is hidden.
 */
@Composable
private fun Progress(taken: Float, done: Float) {
    val colors = CyrorioTheme.colors
    // Поверх дорожки два слоя: взятое — приглушённым акцентом, купленное — полным.
    Box(
        Modifier
            .fillMaxWidth()
            .height(6.dp)
            .clip(CircleShape)
            .background(colors.bgFill),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            Modifier
                .fillMaxWidth(taken.coerceIn(0f, 1f))
                .height(6.dp)
                .clip(CircleShape)
                .background(colors.accent.copy(alpha = TAKEN_ALPHA)),
        )
        Box(
            Modifier
                .fillMaxWidth(done.coerceIn(0f, 1f))
                .height(6.dp)
                .clip(CircleShape)
                .background(colors.accent),
        )
    }
}

/**
 * The whole row acts as one checkbox. A tap sends Toggle with the entry id. A long press gives
 * haptic feedback and then calls onMenu. enabled = !readOnly turns off both gestures, while the
 * semantics still report whether the entry is done.
 */
@Composable
private fun ItemRow(
    entry: ChecklistEntry,
    you: String?,
    avatar: AvatarData?,
    onAction: (ChecklistAction) -> Unit,
    readOnly: Boolean,
    onMenu: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    // Нажатие отмечает пункт, долгое нажатие открывает меню.
    val haptic = LocalHapticFeedback.current
    val menuLabel = stringResource(Res.string.checklist_menu_a11y)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                enabled = !readOnly,
                role = Role.Checkbox,
                onLongClickLabel = menuLabel,
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onMenu()
                },
                onClick = { onAction(ChecklistAction.Toggle(entry.id)) },
            )
            // Состояние отметки для скринридера.
            .semantics { toggleableState = ToggleableState(entry.done) }
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(horizontal = CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Кружок отметки.
        Box(
            Modifier
                .size(24.dp)
                .clip(CircleShape)
                .then(
                    if (entry.done) {
                        // A done entry gets a filled accent circle with a check icon. Otherwise
                        // only a 2dp outline is drawn.
                        Modifier.background(colors.accent)
                    } else {
                        Modifier.border(2.dp, colors.lineStrong, CircleShape)
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            if (entry.done) {
                Icon(
                    CyrorioIcons.check,
                    contentDescription = null,
                    tint = colors.onAccent,
                    modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
                )
            }
        }
        // weight(1f) gives the title all the width left over, which pushes Trailing to the end. A
        // done title is muted and struck through.
        Text(
            entry.title,
            color = if (entry.done) colors.inkMuted else colors.ink,
            style = CyrorioTheme.typography.body.copy(
                textDecoration = if (entry.done) TextDecoration.LineThrough else null,
            ),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = CyrorioTheme.spacing.s3),
        )
        Trailing(entry, you, avatar, onAction)
    }
}

/**
 * There are three outcomes. An assigned entry shows an avatar and the first word of a name. A free
 * entry that is not done shows a Take button, but only when you is non-null. In every other case
 * nothing is drawn. ChecklistSection passes null for you in readOnly, so Take never appears there
 * and no assignee is labelled as you.
 */
@Composable
private fun Trailing(
    entry: ChecklistEntry,
    you: String?,
    avatar: AvatarData?,
    onAction: (ChecklistAction) -> Unit,
) {
    val colors = CyrorioTheme.colors
    val assignee = entry.assigneeId
    when {
        assignee != null -> Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            // When the assignee is the current user, the you string replaces the avatar's name. If
            // the people map has no entry, the name falls back to an empty string.
            val name = if (assignee == you) {
                stringResource(Res.string.checklist_you)
            } else {
                avatar?.name.orEmpty()
            }
            // A missing avatar is replaced by one built from the name with no image, so the layout
            // stays the same when people lacks the id.
            Avatar(avatar ?: AvatarData(name, null), size = 22.dp)
            // Only the first word is shown. For example, "Anna Petrova" becomes "Anna", and a name
            // with no space is shown whole.
            Text(
                name.substringBefore(' '),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.subhead,
                maxLines = 1,
            )
        }
        !entry.done && you != null -> Text(
            stringResource(Res.string.checklist_take),
            color = colors.ink,
            style = CyrorioTheme.typography.subhead,
            // Кнопка «Взять» для свободного пункта.
            modifier = Modifier
                .clip(CircleShape)
                .background(colors.bgFill)
                .clickable(role = Role.Button) { onAction(ChecklistAction.Take(entry.id)) }
                .padding(horizontal = CyrorioTheme.spacing.s3, vertical = CyrorioTheme.spacing.s2),
        )
    }
}

/**
 * Switches between a collapsed add button and an input field. editing and draft are
 * rememberSaveable, so an open field and its typed text survive recreation. hadFocus is keyed on
 * editing, so it resets to false each time the field opens or closes.
 */
@Composable
private fun AddRow(adding: Boolean, onAdd: (String) -> Unit) {
    val colors = CyrorioTheme.colors
    var editing by rememberSaveable { mutableStateOf(false) }
    var draft by rememberSaveable { mutableStateOf("") }
    // onFocusChanged also reports the field's first, unfocused state as soon as it is attached.
    // Without this flag, a blank field would close the moment it opened.
    var hadFocus by remember(editing) { mutableStateOf(false) }

    if (!editing) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                // Касание раскрывает поле ввода.
                .clickable(role = Role.Button) { editing = true }
                .heightIn(min = CyrorioTheme.sizes.row)
                .padding(horizontal = CyrorioTheme.spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                CyrorioIcons.plus,
                contentDescription = null,
                tint = colors.accentInk,
                modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
            )
            Text(
                stringResource(Res.string.checklist_add),
                color = colors.accentInk,
                style = CyrorioTheme.typography.body,
            )
        }
    } else {
        CyrorioTextField(
            value = draft,
            onValueChange = { draft = it },
            placeholder = stringResource(Res.string.checklist_add_hint),
            singleLine = true,
            maxLength = ADD_MAX,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    // Пустой ввод закрывает поле.
                    if (draft.isBlank()) {
                        // Done on a blank or whitespace-only draft closes the field without
                        // sending anything.
                        editing = false
                    } else if (!adding) { // пока идёт добавление, повторно не отправляем
                        // The draft is sent untrimmed and then cleared, and the field stays open
                        // for the next item. While adding is true, Done does nothing and the text
                        // is kept.
                        onAdd(draft)
                        draft = ""
                    }
                },
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(CyrorioTheme.spacing.s2)
                // Потеря фокуса с пустым вводом закрывает поле; набранный текст
                // не теряется.
                .onFocusChanged {
                    // Focus is recorded first, so only a real loss of focus counts. Leaving the
                    // field closes it only if the draft is blank, and a typed draft keeps the
                    // field open.
                    if (it.hasFocus) {
                        hadFocus = true
                    } else if (hadFocus && draft.isBlank()) {
                        editing = false
                    }
                },
        )
    }
}
