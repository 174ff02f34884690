/*
 * Builds the poll-creation sheet, which offers up to three tabs (text, dates, places) and keeps a
 * separate draft for each. Each tab's composable receives its draft and never changes it directly.
 * It emits an edited copy through a callback, and the sheet stores that copy in its own state. The
 * Create button sits below the scrolling body and calls the callback of whichever tab is current.
 * Its enabled state comes from ready, which checks only the current tab's draft. Toggle and Card
 * are small internal building blocks that the text tab uses.
 */
package ru.cyrorio.app.feature.poll

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

import kotlinx.datetime.LocalDate

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.poll_title
import cyrorio.shared.generated.resources.poll_new_title
import cyrorio.shared.generated.resources.poll_new_dates
import cyrorio.shared.generated.resources.poll_new_place
import cyrorio.shared.generated.resources.poll_new_text
import cyrorio.shared.generated.resources.poll_new_question
import cyrorio.shared.generated.resources.poll_new_question_hint
import cyrorio.shared.generated.resources.poll_new_options
import cyrorio.shared.generated.resources.poll_new_create
import cyrorio.shared.generated.resources.poll_new_option_hint
import cyrorio.shared.generated.resources.poll_new_remove_option
import cyrorio.shared.generated.resources.poll_new_add_option
import cyrorio.shared.generated.resources.poll_new_multiple
import cyrorio.shared.generated.resources.poll_new_suggestions

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.PageSheet
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioSwitch
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.Segmented

/**
 * Character limits handed to CyrorioTextField as maxLength: the first for each answer option, the
 * second for the question.
 */
private const val OPTION_MAX = 100
private const val QUESTION_MAX = 200

/** Сохраняет черновик текстового опроса списком его полей. */
private val DraftSaver = listSaver<PollDraft, Any>(
    save = { listOf(it.question, it.options, it.multiple, it.suggestions) },
    restore = { PollDraft(it[0] as String, it[1] as List<String>, it[2] as Boolean, it[3] as Boolean) },
)

/**
 * Страница создания голосования со вкладками `Даты` / `Места` / `Текст`. Контент вкладки — скроллом
 * в теле страницы, кнопка «Создать» всегда на экране и активна только по готовности текущей вкладки.
 * Сегмент-переключатель вкладок рисуется, только когда вкладок больше одной и не задан `datesOnly`.
 *
 * Вкладка «Места» есть только при непустом `place`: её места и колбэки приходят снаружи одним объектом.
 */
@Composable
fun PollCreateSheet(
    /** Идёт создание — кнопка «Создать» в состоянии загрузки. */
    creating: Boolean,
    /** Доступна вкладка дат. */
    canPickDates: Boolean,
    /** Часовой пояс для вкладки дат. */
    timezone: String,
    onCreate: (PollDraft) -> Unit,
    onCreateDates: (DatesDraft) -> Unit,
    onDismiss: () -> Unit,
    /** Открыть сразу на вкладке дат, без переключателя вкладок. */
    datesOnly: Boolean = false,
    /** Занятые дни, передаются во вкладку дат. */
    busy: Set<LocalDate> = emptySet(),
    /** Вкладка «Места»: её места и колбэки; `null` — вкладки нет. */
    place: PlaceTab? = null,
) {
    // Содержимое страницы всегда видит актуальную вкладку мест.
    val placeState = rememberUpdatedState(place)
    // The title depends only on datesOnly: poll_title in dates-only mode, otherwise
    // poll_new_title. fullHeight makes the sheet take the full height.
    PageSheet(
        title = stringResource(
            if (datesOnly) Res.string.poll_title else Res.string.poll_new_title,
        ),
        onDismiss = onDismiss,
        fullHeight = true,
    ) {
        // Only the text draft and the selected tab use rememberSaveable, so only they survive
        // configuration changes. The dates and places drafts use plain remember and start empty
        // again when the content is recreated.
        var draft by rememberSaveable(stateSaver = DraftSaver) { mutableStateOf(PollDraft()) }
        // При datesOnly страница открывается на вкладке «Даты».
        var tab by rememberSaveable(datesOnly) {
            // Because the state is keyed on datesOnly, changing that flag drops the saved tab and
            // picks the start tab again: Dates when the flag is set, Text otherwise.
            mutableStateOf(if (datesOnly) PollTab.Dates else PollTab.Text)
        }
        var dates by remember { mutableStateOf(DatesDraft()) }
        var places by remember { mutableStateOf(PlacesDraft()) }
        val currentPlace = placeState.value
        // The list of places always comes from the outside PlaceTab and replaces whatever list the
        // local state holds. The local places state contributes only the other draft fields. With
        // no place tab the list is empty.
        val placesDraft = places.copy(places = currentPlace?.places ?: emptyList())

        // The tab order is fixed: Text first, then Dates, then Place. For example, canPickDates =
        // true with place = null gives [Text, Dates].
        val tabs = buildList {
            add(PollTab.Text)
            if (canPickDates) add(PollTab.Dates)
            if (currentPlace != null) add(PollTab.Place)
        }

        // imePadding lifts both the scrolling body and the Create button above the keyboard, and
        // weight(1f) makes this column fill the sheet.
        Column(modifier = Modifier.weight(1f).imePadding()) {
            // Один скролл на всё тело: сегмент-переключатель (если вкладок > 1), а под ним уже текущая
            // вкладка — ничего не спрятано за фиксированной высотой.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s4),
            ) {
                // The switch needs at least two tabs and no datesOnly flag. [Text, Dates] with
                // datesOnly = false shows it; [Text] alone, or any list while datesOnly is set,
                // hides it.
                if (tabs.size > 1 && !datesOnly) {
                    TabSwitch(tabs, tab) { tab = it }
                }
                when (tab) {
                    PollTab.Text -> TextPoll(draft) { draft = it }
                    PollTab.Dates -> DatesPoll(dates, busy, timezone) { dates = it }
                    // The places tab owns no list of its own. Adding goes to the outside onAdd. On
                    // a change, every place shown now but missing from next is reported through
                    // onRemove. For example, shown [A, B, C] and next [A, C] produce onRemove(B).
                    // Storing next keeps its other fields, but its list is replaced by the outside
                    // list on the next recomposition.
                    PollTab.Place ->
                        PlacesPoll(
                            draft = placesDraft,
                            onAdd = { currentPlace?.onAdd?.invoke() },
                            onChange = { next ->
                                // Убранные места сообщаем вкладке через onRemove.
                                (placesDraft.places - next.places.toSet()).forEach { pick ->
                                    currentPlace?.onRemove?.invoke(pick)
                                }
                                places = next
                            },
                        )
                }
            }

            // The place branch yields Unit? because of the safe calls, so the when is Unit?. The
            // trailing Unit makes the lambda return plain Unit, as onClick requires. Create on the
            // place tab does nothing when no place tab is set.
            val onCreateClick =
                {
                    when (tab) {
                        PollTab.Dates -> onCreateDates(dates)
                        PollTab.Place -> currentPlace?.onCreate?.invoke(placesDraft)
                        PollTab.Text -> onCreate(draft)
                    }
                    Unit
                }
            // enabled follows ready for the current tab, and loading reflects creating. The
            // navigation-bar inset padding keeps the button clear of the system bar.
            CyrorioButton(
                text = stringResource(Res.string.poll_new_create),
                onClick = onCreateClick,
                enabled = ready(tab, draft, dates, placesDraft),
                loading = creating,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = CyrorioTheme.spacing.s4,
                            vertical = CyrorioTheme.spacing.s3,
                        )
                        .windowInsetsPadding(WindowInsets.navigationBars),
            )
        }
    }
}

/**
 * Maps the visible tabs to localized segment labels and translates the selected index back to a
 * PollTab. The segment order is the same as the list order from the sheet.
 */
@Composable
private fun TabSwitch(
    tabs: List<PollTab>,
    tab: PollTab,
    onPick: (PollTab) -> Unit,
) {
    // If the current tab is not in the list, indexOf returns -1 and coerceAtLeast(0) highlights
    // the first segment. For example, tab = Dates with tabs = [Text, Place] highlights Text.
    Segmented(
        stringResource(Res.string.poll_new_title),
        options =
            tabs.map {
                // Each tab's label is looked up in composition inside map, once per listed tab.
                stringResource(
                    when (it) {
                        PollTab.Dates -> Res.string.poll_new_dates
                        PollTab.Place -> Res.string.poll_new_place
                        PollTab.Text -> Res.string.poll_new_text
                    },
                )
            },
        selected = tabs.indexOf(tab).coerceAtLeast(0),
        onSelect = { onPick(tabs[it]) },
    )
}

/** Текстовая вкладка: вопрос, варианты ответа и переключатели опроса. */
@Composable
private fun TextPoll(
    draft: PollDraft,
    onChange: (PollDraft) -> Unit,
) {
    val colors = CyrorioTheme.colors

    // The question field is capped at QUESTION_MAX characters. Each keystroke produces a copy of
    // the draft with only the question replaced. The label is shown uppercased.
    CyrorioTextField(
        value = draft.question,
        onValueChange = { onChange(draft.copy(question = it)) },
        label = stringResource(Res.string.poll_new_question).uppercase(),
        placeholder = stringResource(Res.string.poll_new_question_hint),
        maxLength = QUESTION_MAX,
        keyboardOptions =
            KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next,
            ),
    )

    Text(
        text = stringResource(Res.string.poll_new_options).uppercase(),
        style = CyrorioTheme.typography.footnote,
        color = colors.inkMuted,
    )
    // The options card gets the same draft and callback, so option edits and question edits both
    // land in the one draft state held by the sheet.
    OptionsCard(draft, onChange)

    // Both switches edit a single flag through copy and leave the question and options unchanged.
    Card {
        Toggle(
            label = stringResource(Res.string.poll_new_multiple),
            on = draft.multiple,
            onChange = { onChange(draft.copy(multiple = it)) },
        )
        ListDivider(inset = 16.dp)
        Toggle(
            label = stringResource(Res.string.poll_new_suggestions),
            on = draft.suggestions,
            onChange = { onChange(draft.copy(suggestions = it)) },
        )
    }
}

/**
 * Draws one editable row per option, with dividers only between rows, followed by an add row while
 * there is room for more options.
 */
@Composable
private fun OptionsCard(
    draft: PollDraft,
    onChange: (PollDraft) -> Unit,
) {
    val colors = CyrorioTheme.colors
    Card {
        // The hint number is the index plus one, so the first option shows hint 1. Each row's
        // callbacks capture its own index.
        draft.options.forEachIndexed { index, option ->
            if (index > 0) ListDivider(inset = 16.dp)
            // Options are edited and removed by index, so equal texts never get mixed up. The
            // remove button appears only when more than MIN_OPTIONS options exist, so this UI never
            // leaves fewer than MIN_OPTIONS.
            OptionField(
                value = option,
                hint = stringResource(Res.string.poll_new_option_hint, index + 1),
                removable = draft.options.size > PollDraft.MIN_OPTIONS,
                onChange = { updated ->
                    onChange(draft.copy(options = draft.options.mapIndexed { i, o -> if (i == index) updated else o }))
                },
                onRemove = {
                    onChange(draft.copy(options = draft.options.filterIndexed { i, _ -> i != index }))
                },
            )
        }
        // At most MAX_OPTIONS options. At MAX_OPTIONS the add row disappears, and adding appends an
        // empty option at the end.
        if (draft.options.size < PollDraft.MAX_OPTIONS) {
            // This divider separates the add row from the option rows above it.
            ListDivider(inset = 16.dp)
            // Tapping appends an empty string, which appears as a new blank row with the next hint
            // number. The row is clickable with the Button role for accessibility.
            Text(
                text = "+ ${stringResource(Res.string.poll_new_add_option)}",
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(role = Role.Button) { onChange(draft.copy(options = draft.options + "")) }
                        .padding(CyrorioTheme.spacing.s4),
                style = CyrorioTheme.typography.body,
                color = colors.accentInk,
            )
        }
    }
}

/**
 * One option row: a text field capped at OPTION_MAX that takes the remaining width, plus a remove
 * button shown only when removable is true.
 */
@Composable
private fun OptionField(
    value: String,
    hint: String,
    removable: Boolean,
    onChange: (String) -> Unit,
    onRemove: () -> Unit,
) {
    val colors = CyrorioTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        CyrorioTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.weight(1f).padding(CyrorioTheme.spacing.s1),
            placeholder = hint,
            maxLength = OPTION_MAX,
            keyboardOptions =
                KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Next,
                ),
        )
        if (removable) {
            val removeLabel = stringResource(Res.string.poll_new_remove_option)
            // The 44 dp box gives the small close icon a larger touch target. Its
            // contentDescription carries the accessible label, because the icon itself passes
            // null.
            Box(
                modifier =
                    Modifier
                        .size(44.dp)
                        .clickable(role = Role.Button, onClick = onRemove)
                        .semantics { contentDescription = removeLabel },
                contentAlignment = Alignment.Center,
            ) {
                // The icon only decorates the button; clicks and semantics are handled by the
                // enclosing Box.
                Icon(
                    CyrorioIcons.close,
                    null,
                    Modifier.size(CyrorioTheme.sizes.iconSm),
                    colors.inkMuted,
                )
            }
        }
    }
}

/** Строка со свитчем. Вся строка — toggleable, тап на лейбл = тап на свитч. */
@Composable
internal fun Toggle(
    label: String,
    on: Boolean,
    onChange: (Boolean) -> Unit,
) {
    // toggleable on the whole Row with the Switch role makes a tap anywhere in the row flip the
    // value. heightIn keeps the row at least the theme's row height.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .toggleable(value = on, role = Role.Switch, onValueChange = onChange)
                .heightIn(min = CyrorioTheme.sizes.row)
                .padding(
                    horizontal = CyrorioTheme.spacing.s4,
                    vertical = CyrorioTheme.spacing.s2,
                ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label take all width left over after the switch, pushing the switch
        // to the end of the row.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = CyrorioTheme.typography.body,
            color = CyrorioTheme.colors.ink,
        )
        // Тогл дизайн-системы.
        CyrorioSwitch(on, onChange)
    }
}

/** Поднятая карточка на поверхности bgRaised со скруглением lg. */
@Composable
internal fun Card(content: @Composable () -> Unit) {
    // clip comes before background, so the bgRaised fill is drawn inside the rounded lg shape. In
    // the reverse order the corners would stay square.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(CyrorioTheme.shapes.lg)
                .background(CyrorioTheme.colors.bgRaised),
    ) {
        content()
    }
}

/** Готовность текущей вкладки — от неё зависит enabled кнопки «Создать». */
private fun ready(
    tab: PollTab,
    draft: PollDraft,
    dates: DatesDraft,
    places: PlacesDraft,
): Boolean =
    when (tab) {
        // The text tab relies on PollDraft's own ready check. The dates tab needs at least one
        // picked date, and the place tab relies on PlacesDraft.ready.
        PollTab.Text -> draft.ready
        PollTab.Dates -> dates.dates.isNotEmpty()
        PollTab.Place -> places.ready
    }
