/*
 * Builds a profile form card with a name row, an "@"-prefixed username row and an optional
 * multi-line "about" row, plus a separate note composable shown under the card. All text state
 * lives with the caller: each field shows the value it is given and passes edited text back
 * through its callback, after trimming it to a length limit. The username row also normalises
 * input and turns its border red or accent based on the caller's `UsernameStatus`, the local focus
 * flag and `saving`. The name and username rows share `CardRow` for the fixed-width label column
 * and `CardInput` for the single-line field.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.about_label
import cyrorio.shared.generated.resources.name_label
import cyrorio.shared.generated.resources.username_free_options
import cyrorio.shared.generated.resources.username_hint
import cyrorio.shared.generated.resources.username_label
import java.util.Locale

/**
 * Every `CardInput` applies this cap, so it limits the username field as well as the name field,
 * before that field's own callback runs.
 */
const val NAME_MAX_LENGTH = 60

/**
 * Поля анкеты: «Имя» + «Имя пользователя» с рамкой статуса проверки ника.
 * Состояние проверки ника — у вызывающего.
 *
 * @param namePlaceholder подсказка в пустом поле имени.
 * @param saving пока идёт сохранение, фокус поля ника не подсвечивается рамкой.
 * @param about если задан — строка «О себе» ниже имени и ника; null — без неё.
 */
@Composable
fun NameUsernameCard(
    name: String,
    onName: (String) -> Unit,
    namePlaceholder: String,
    username: String,
    onUsername: (String) -> Unit,
    status: UsernameStatus,
    modifier: Modifier = Modifier,
    saving: Boolean = false,
    onDone: () -> Unit = {},
    usernameModifier: Modifier = Modifier,
    about: AboutRow? = null,
) {
    // Colors are read once here and reused for the card, the dividers and the username border.
    val colors = CyrorioTheme.colors
    // Фокус поля ника подсвечивает рамкой строку ника.
    var usernameFocused by remember { mutableStateOf(false) }

    // Цвет рамки строки ника: занято/неверный формат — красная, фокус вне сохранения — акцентная, иначе без рамки.
    val usernameBorder = when {
        // An error status wins over focus, so a taken or invalid nick stays red even while the
        // field is focused or saving.
        status == UsernameStatus.Taken || status == UsernameStatus.Invalid -> colors.dangerInk
        // While saving, a focused field with a valid status draws no border at all.
        usernameFocused && !saving -> colors.accent
        else -> null
    }
    // Верхние углы прямые: строка ника примыкает к строке имени, нижние повторяют скругление карточки.
    val boxShape = FieldShape.copy(topStart = CornerSize(0.dp), topEnd = CornerSize(0.dp))

    // The card draws its own background and 1dp outline with `FieldShape`; the inner rows add only
    // dividers and the optional username border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.bgRaised, FieldShape)
            .border(1.dp, colors.separator, FieldShape),
    ) {
        // `ImeAction.Next` with the default keyboard actions lets the keyboard move focus on from
        // the name field instead of closing.
        CardRow(stringResource(Res.string.name_label)) {
            CardInput(
                value = name,
                onValueChange = onName,
                placeholder = namePlaceholder,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    imeAction = ImeAction.Next,
                ),
                modifier = Modifier.weight(1f),
            )
        }
        // The padding comes before `fillMaxWidth`, so the divider starts at the content inset
        // rather than at the card's left edge.
        Box(
            modifier = Modifier
                .padding(start = CyrorioTheme.spacing.s4)
                .fillMaxWidth()
                .height(1.dp)
                .background(colors.separator),
        )
        // This modifier reaches `CardRow` before its fill and padding, so the 2dp border wraps the
        // whole row, label included.
        CardRow(
            label = stringResource(Res.string.username_label),
            modifier = if (usernameBorder != null) Modifier.border(2.dp, usernameBorder, boxShape) else Modifier,
        ) {
            // The "@" is display-only text and is never part of the `username` value.
            Text("@", color = colors.inkMuted, style = CyrorioTheme.typography.body)
            // Edits pass through two cuts: `CardInput` first keeps 60 characters, then this lambda
            // trims, lowercases and keeps `USERNAME_MAX`. For example, "  Alice " reaches
            // `onUsername` as "alice". `Locale.ROOT` keeps lowercasing free of device-locale rules
            // such as the Turkish dotless i.
            CardInput(
                value = username,
                onValueChange = { onUsername(it.trim().lowercase(Locale.ROOT).take(USERNAME_MAX)) },
                placeholder = "",
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { onDone() }),
                modifier = usernameModifier
                    .weight(1f)
                    .onFocusChanged { f -> usernameFocused = f.isFocused },
            )
            // The status label switches to icon-only whenever `isNarrowWidth()` returns true.
            UsernameStatusLabel(status = status, iconOnly = isNarrowWidth())
        }
        // Passing null leaves out both the row and its divider, because `AboutCardRow` draws its
        // own separator.
        if (about != null) {
            AboutCardRow(row = about)
        }
    }
}

/**
 * Строка карточки «О себе»: многострочный ввод со счётчиком [AboutRow.max].
 */
@Composable
private fun AboutCardRow(row: AboutRow) {
    // Theme values are read once for use in the label, the field and the counter.
    val colors = CyrorioTheme.colors
    val body = CyrorioTheme.typography.body
    Box(
        modifier = Modifier
            .padding(start = CyrorioTheme.spacing.s4)
            .fillMaxWidth()
            .height(1.dp)
            .background(colors.separator),
    )
    // The row aligns to the top and uses asymmetric vertical padding, so the label stays level
    // with the first text line as the field grows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(
                start = CyrorioTheme.spacing.s4,
                top = CyrorioTheme.spacing.s4,
                end = CyrorioTheme.spacing.s4,
                bottom = CyrorioTheme.spacing.s3,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.Top,
    ) {
        // The 92dp label width matches `CardRow`, which keeps all labels in one column.
        Text(
            text = stringResource(Res.string.about_label),
            modifier = Modifier.width(92.dp),
            color = colors.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
        Column(modifier = Modifier.weight(1f)) {
            // `FocusedEditMenu` hands back a modifier, and it is chained after `fillMaxWidth` on
            // the field.
            FocusedEditMenu { editMenu ->
                BasicTextField(
                    value = row.value,
                    onValueChange = { row.onChange(it.take(row.max)) },
                    modifier = Modifier.fillMaxWidth().then(editMenu),
                    textStyle = body.copy(color = colors.ink),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                    cursorBrush = SolidColor(colors.accent),
                )
            }
            // The counter reads `row.value` directly. Input typed here is already cut to `row.max`
            // (with max 150, pasting 200 characters sends on the first 150), but a longer value
            // set by the caller is shown as is.
            Text(
                text = "${row.value.length} / ${row.max}",
                modifier = Modifier.fillMaxWidth().padding(top = CyrorioTheme.spacing.s2),
                color = colors.inkMuted,
                textAlign = TextAlign.End,
                style = CyrorioTheme.typography.footnote,
            )
        }
    }
}

/**
 * Подсказка под карточкой: текст ошибки либо общая подсказка. При ошибке
 * предлагает кликабельные варианты ника прямо в тексте.
 */
@Composable
fun UsernameNote(
    error: String?,
    suggestions: List<String>,
    onSuggestion: (String) -> Unit,
) {
    val colors = CyrorioTheme.colors
    // The label is resolved outside the builder and is appended only when suggestions are shown.
    val suggestLabel = stringResource(Res.string.username_free_options)
    val message = buildAnnotatedString {
        // With no error, the general hint is shown and any suggestions are ignored.
        append(error ?: stringResource(Res.string.username_hint))
        // With error "X" and suggestions [a, b], the text reads "X. <label> a, b".
        if (error != null && suggestions.isNotEmpty()) {
            // inline-варианты — кликабельные accentInk-ссылки (Link без URL — клик
            // уходит в коллбек); сепаратор ", " — не часть ссылки.
            append(". $suggestLabel ")
            suggestions.forEachIndexed { index, suggestion ->
                if (index > 0) append(", ")
                // Each suggestion is its own tag and listener, so a tap reports exactly that
                // string.
                val link = LinkAnnotation.Clickable(
                    tag = suggestion,
                    styles = TextLinkStyles(
                        SpanStyle(color = colors.accentInk, fontWeight = FontWeight.SemiBold),
                    ),
                    linkInteractionListener = { onSuggestion(suggestion) },
                )
                // Only the suggestion text is wrapped, so the link spans stop before the following
                // separator.
                withLink(link) { append(suggestion) }
            }
        }
    }
    // Error text uses the danger color for the whole message, while links keep their own accent
    // span style.
    Text(
        text = message,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2),
        color = if (error != null) colors.dangerInk else colors.inkMuted,
        style = CyrorioTheme.typography.footnote,
    )
}

/** Строка карточки: фиксированная колонка-метка + вариативное содержимое [content]. */
@Composable
private fun CardRow(
    label: String,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The minimum height keeps rows the same height even when their content is shorter.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(horizontal = CyrorioTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(92.dp),
            color = CyrorioTheme.colors.inkMuted,
            style = CyrorioTheme.typography.subhead,
        )
        // The content runs in `RowScope`, so callers can use `weight` to fill the width left after
        // the label.
        content()
    }
}

/** Однострочное поле ввода; текст обрезается до [NAME_MAX_LENGTH] символов. */
@Composable
private fun CardInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardOptions: KeyboardOptions,
    modifier: Modifier = Modifier,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Colors and body style are shared by the typed text, the cursor and the placeholder.
    val colors = CyrorioTheme.colors
    val body = CyrorioTheme.typography.body
    // The edit-menu modifier goes after the caller's modifier, so weight and focus handlers set by
    // the caller stay in effect.
    FocusedEditMenu { editMenu ->
        BasicTextField(
            value = value,
            onValueChange = { onValueChange(it.take(NAME_MAX_LENGTH)) },
            modifier = modifier.then(editMenu),
            textStyle = body.copy(color = colors.ink),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            cursorBrush = SolidColor(colors.accent),
            decorationBox = { field ->
                if (value.isEmpty() && placeholder.isNotEmpty()) {
                    // The placeholder shows only while the value is empty and the placeholder text
                    // is non-empty; the username field passes "", so it never shows one.
                    Text(placeholder, color = colors.inkMuted, style = body, maxLines = 1)
                }
                field()
            },
        )
    }
}
