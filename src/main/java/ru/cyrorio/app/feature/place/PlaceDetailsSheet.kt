/*
 * Renders a bottom sheet over a dimmed scrim where the user edits the place details of a MapDraft.
 * The sheet keeps no state of its own: every edit is sent out through onAction as a
 * PlacePickerAction, and the fields change only when the caller passes in a new draft. Inside the
 * sheet, a scrolling column holds the header, address, kind chips, name, per-kind fields and
 * comment, and a footer with the Done button sits below that column. kindLabel and namePlaceholder
 * map a PlaceKind to its string resources. Tapping the scrim or the "on map" link sends BackToMap,
 * and Done sends Done.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.details_done
import cyrorio.shared.generated.resources.details_kind_apartment
import cyrorio.shared.generated.resources.details_kind_area
import cyrorio.shared.generated.resources.details_kind_house
import cyrorio.shared.generated.resources.details_kind_label
import cyrorio.shared.generated.resources.details_kind_street
import cyrorio.shared.generated.resources.details_kind_venue
import cyrorio.shared.generated.resources.details_name_apartment
import cyrorio.shared.generated.resources.details_name_area
import cyrorio.shared.generated.resources.details_name_house
import cyrorio.shared.generated.resources.details_name_label
import cyrorio.shared.generated.resources.details_name_street
import cyrorio.shared.generated.resources.details_name_venue
import cyrorio.shared.generated.resources.details_on_map
import cyrorio.shared.generated.resources.details_privacy
import cyrorio.shared.generated.resources.details_privacy_apartment
import cyrorio.shared.generated.resources.map_not_found_title
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTextField
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Opacity of the black scrim. At 0.4 the content behind the sheet stays visible but dimmed.
 */
private const val SCRIM_ALPHA = 0.4f
/**
 * Fraction passed to fillMaxHeight, so the sheet takes 90% of the full-screen Box and the top 10%
 * stays tappable scrim that closes the sheet.
 */
private const val SHEET_HEIGHT = 0.9f
/**
 * Length limit handed to the name text field as maxLength.
 */
private const val NAME_MAX = 120

/**
 * Шторка деталей места: адрес, тип, имя, поля по типу и комментарий.
 *
 * Высота листа зафиксирована (доля экрана), колонка с полями скроллится.
 * Клавиатура выталкивает содержимое над собой через imePadding.
 */
@Composable
fun PlaceDetailsSheet(draft: MapDraft, onAction: (PlacePickerAction) -> Unit) {
    val colors = CyrorioTheme.colors
    // Скрим на весь экран, лист прижат к низу.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = SCRIM_ALPHA))
            // Тап по скриму — возврат к карте.
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onAction(PlacePickerAction.BackToMap) },
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Order matters here. clip comes before background so the corners are rounded. The empty
        // clickable absorbs taps so they never reach the scrim's BackToMap handler. imePadding
        // comes last, so the background still fills the sheet while the content above the keyboard
        // shrinks.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(SHEET_HEIGHT)
                .clip(CyrorioTheme.shapes.sheet)
                .background(colors.bg)
                // Касание по самому листу не доезжает до скрима.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {}
                .imePadding(),
        ) {
            // Ручка листа — только декор, жестов не ловит.
            Box(
                modifier = Modifier
                    .padding(top = CyrorioTheme.spacing.s3)
                    .size(width = 36.dp, height = 5.dp)
                    .clip(CircleShape)
                    .background(colors.lineStrong)
                    .align(Alignment.CenterHorizontally),
            )

            // weight(1f) gives the scrolling column only the height left after the handle and the
            // footer, which keeps the footer visible however many fields a kind adds.
            Column(
                modifier = Modifier
                    .weight(1f)
                    // Поля скроллятся, футер с кнопкой «Готово» остаётся под ними.
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
                verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
            ) {
                // The header gets the whole draft because its title falls back from the typed
                // street to the found address. Its link sends the same BackToMap action as the
                // scrim.
                Header(draft, onMap = { onAction(PlacePickerAction.BackToMap) })
                // Each keystroke is sent as Street and is shown only once the caller returns a
                // draft with the new streetLine.
                AddressField(street = draft.streetLine, onChange = { onAction(PlacePickerAction.Street(it)) })

                Label(Res.string.details_kind_label)
                // kind may be null, in which case no chip is drawn as selected.
                KindChips(draft.kind, onPick = { onAction(PlacePickerAction.Kind(it)) })

                // The label is uppercased to match Label. The placeholder follows the selected
                // kind, and a null kind uses the apartment text.
                CyrorioTextField(
                    value = draft.name,
                    onValueChange = { onAction(PlacePickerAction.Name(it)) },
                    label = stringResource(Res.string.details_name_label).uppercase(),
                    placeholder = stringResource(namePlaceholder(draft.kind)),
                    maxLength = NAME_MAX,
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                )

                // KindFields gets the whole details object and hands back a full replacement,
                // which is sent as a Details action.
                KindFields(
                    kind = draft.kind,
                    d = draft.details,
                    onChange = { onAction(PlacePickerAction.Details(it)) },
                )

                // The comment edit is built by copying draft.details with only comment replaced,
                // so the per-kind values already in the draft are carried into the Details action.
                CommentField(
                    kind = draft.kind,
                    text = draft.details.comment,
                    onChange = { onAction(PlacePickerAction.Details(draft.details.copy(comment = it))) },
                )
            }

            // The footer is outside the scrolling column, so it stays pinned at the bottom of the
            // sheet and, through the parent's imePadding, above the keyboard.
            Footer(draft, onAction = onAction)
        }
    }
}

@Composable
private fun Header(draft: MapDraft, onMap: () -> Unit) {
    val colors = CyrorioTheme.colors
    // Заголовок — адрес, под ним населённый пункт; «На карте» возвращает к карте.
    Row(
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconPlate(CyrorioIcons.pin)
        Column(modifier = Modifier.weight(1f)) {
            // Введённая строка, иначе найденный адрес, иначе «не найдено».
            val title = draft.streetLine.takeUnless(String::isBlank)
                ?: draft.found?.pinTitle
                ?: stringResource(Res.string.map_not_found_title)
            // Example: a streetLine of only spaces counts as blank, so pinTitle is shown instead.
            // Ellipsis with one line keeps a long address from pushing the link off the row.
            Text(
                text = title,
                color = colors.ink,
                style = CyrorioTheme.typography.headline,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The locality line appears only when there is a found result and it has a locality;
            // otherwise the title stands alone.
            draft.found?.locality?.let {
                Text(text = it, color = colors.inkMuted, style = CyrorioTheme.typography.subhead, maxLines = 1)
            }
        }
        // clip comes before clickable so the press area is circular. padding comes after
        // clickable, which makes the touch target larger than the text.
        Text(
            text = stringResource(Res.string.details_on_map),
            modifier = Modifier
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onMap)
                .padding(CyrorioTheme.spacing.s2),
            color = colors.accentInk,
            style = CyrorioTheme.typography.subhead.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

@Composable
private fun Footer(draft: MapDraft, onAction: (PlacePickerAction) -> Unit) {
    val colors = CyrorioTheme.colors
    // windowInsetsPadding lifts the button above the navigation bar, and the extra padding is
    // added on top of that inset.
    Column(
        modifier = Modifier
            // Отступ под панель навигации.
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(
                start = CyrorioTheme.spacing.s4,
                end = CyrorioTheme.spacing.s4,
                top = CyrorioTheme.spacing.s2,
                bottom = CyrorioTheme.spacing.s3,
            ),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        ) {
            Icon(
                CyrorioIcons.lock,
                contentDescription = null,
                modifier = Modifier.padding(top = 2.dp).size(CyrorioTheme.sizes.iconSm),
                tint = colors.inkMuted,
            )
            // The Apartment kind gets its own privacy note; every other kind, and a null kind,
            // gets the general one.
            Text(
                text = stringResource(
                    when (draft.kind) {
                        PlaceKind.Apartment -> Res.string.details_privacy_apartment
                        else -> Res.string.details_privacy
                    },
                ),
                color = colors.inkMuted,
                style = CyrorioTheme.typography.footnote,
            )
        }
        // While draft.saving is true the button is drawn in its loading state. Taps still go out
        // only as Done, and the caller decides what to do with them.
        CyrorioButton(
            text = stringResource(Res.string.details_done),
            onClick = { onAction(PlacePickerAction.Done) },
            modifier = Modifier.fillMaxWidth(),
            loading = draft.saving,
        )
    }
}

/** Чипы всех типов места; выбранный рисуется инверсно. */
@Composable
private fun KindChips(kind: PlaceKind?, onPick: (PlaceKind) -> Unit) {
    val colors = CyrorioTheme.colors
    // The row scrolls horizontally so every kind stays reachable on narrow screens instead of
    // wrapping.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        modifier = Modifier.horizontalScroll(rememberScrollState()),
    ) {
        // Chips follow the declaration order of PlaceKind.entries, so reordering the enum reorders
        // the chips.
        for (item in PlaceKind.entries) {
            // At most one chip matches. With a null kind the comparison is false for every chip.
            val selected = item == kind
            val label = stringResource(kindLabel(item))
            // Selection swaps the text and background colours to draw the chip inverted.
            // selectable with the RadioButton role lets accessibility services treat the row as a
            // single-choice group, and heightIn keeps each chip at least the theme's chip height.
            Text(
                text = label,
                color = if (selected) colors.bg else colors.ink,
                style = CyrorioTheme.typography.subhead,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(if (selected) colors.ink else colors.bgFill)
                    .selectable(selected = selected, role = Role.RadioButton, onClick = { onPick(item) })
                    .heightIn(min = CyrorioTheme.sizes.chip)
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
            )
        }
    }
}

/** Лейбл поля — мелкие заглавные. */
@Composable
private fun Label(resource: StringResource) {
    // The start and top padding nudge the label away from the field edge.
    Text(
        text = stringResource(resource).uppercase(),
        color = CyrorioTheme.colors.inkMuted,
        style = CyrorioTheme.typography.footnote,
        modifier = Modifier.padding(start = CyrorioTheme.spacing.s1, top = CyrorioTheme.spacing.s1),
    )
}

/**
 * The when has no else branch, so adding a PlaceKind will not compile until this mapping is
 * extended.
 */
private fun kindLabel(kind: PlaceKind): StringResource = when (kind) {
    PlaceKind.Apartment -> Res.string.details_kind_apartment
    PlaceKind.House -> Res.string.details_kind_house
    PlaceKind.Venue -> Res.string.details_kind_venue
    PlaceKind.Street -> Res.string.details_kind_street
    PlaceKind.Area -> Res.string.details_kind_area
}

/**
 * null shares the apartment placeholder, so the name field still shows a hint before any kind is
 * picked.
 */
private fun namePlaceholder(kind: PlaceKind?): StringResource = when (kind) {
    PlaceKind.Apartment, null -> Res.string.details_name_apartment
    PlaceKind.House -> Res.string.details_name_house
    PlaceKind.Venue -> Res.string.details_name_venue
    PlaceKind.Street -> Res.string.details_name_street
    PlaceKind.Area -> Res.string.details_name_area
}
