package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.consent_agree
import cyrorio.shared.generated.resources.consent_check
import cyrorio.shared.generated.resources.consent_link
import cyrorio.shared.generated.resources.consent_privacy
import cyrorio.shared.generated.resources.consent_terms

/** Текущая версия формулировки согласия. */
const val CONSENT_VERSION: String = "2026-11-09"

/** Полный текст согласия и юридические страницы. */
private const val CONSENT_URL = "https://legal.example/consent"
private const val TERMS_URL = "https://legal.example/terms"
private const val PRIVACY_URL = "https://legal.example/privacy"

/** Сторона чекбокса. */
private val BOX: Dp = 24.dp

/** Маркер места ссылки в формулировке из строковых ресурсов. */
private const val MARK = "\u0001"
private const val MARK_PRIVACY = "\u0002"

/**
 * Чекбокс согласия со ссылкой на полный текст согласия; при [error] рамка
 * подсвечивается, а текст ошибки выводится под формулировкой.
 */
@Composable
fun ConsentCheck(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    error: String?,
    modifier: Modifier = Modifier,
) {
    val c = CyrorioTheme.colors
    val linkStyles = TextLinkStyles(
        style =
            SpanStyle(
                color = c.accentInk,
                fontWeight = FontWeight.SemiBold,
            ),
    )
    // Ссылка в тексте — LinkAnnotation.Url.
    val agreeText =
        linked(
            stringResource(Res.string.consent_check, MARK),
            listOf(stringResource(Res.string.consent_link) to CONSENT_URL),
            linkStyles,
        )
    // Вся строка — цель тапа с ролью чекбокса.
    Row(
        modifier = modifier
            .heightIn(min = CyrorioTheme.sizes.tap)
            .toggleable(
                value = checked,
                role = Role.Checkbox,
                onValueChange = onCheckedChange,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // Центрируем коробку и первую строку текста относительно друг друга.
        val lineHeight = with(LocalDensity.current) { CyrorioTheme.typography.subhead.lineHeight.toDp() }
        // Positive when the box is taller than the first text line. For example, a 24dp box and a
        // 20dp line give a lift of 2dp, so the column is pushed down 2dp. A negative lift pushes
        // the box down instead, and only one of the two paddings is ever non-zero.
        val lift = (BOX - lineHeight) / 2f
        Box(
            Modifier
                .padding(top = (-lift).coerceAtLeast(0.dp))
                .size(BOX)
                .background(
                    if (checked) c.accent else c.bgRaised,
                    CyrorioTheme.shapes.checkbox,
                )
                .then(
                    if (checked) {
                        // The checked state has a filled background and no border, so the error
                        // colour shows only on the unchecked border.
                        Modifier
                    } else {
                        Modifier.border(
                            width = 2.dp,
                            color = if (error != null) c.dangerInk else c.inkMuted,
                            shape = CyrorioTheme.shapes.checkbox,
                        )
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            if (checked) {
                // There is no description because the row's toggleable with Role.Checkbox already
                // reports the state.
                Icon(
                    icon = CyrorioIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(CyrorioTheme.sizes.iconSm),
                    tint = c.onAccent,
                )
            }
        }
        Column(
            modifier = Modifier.padding(top = lift.coerceAtLeast(0.dp)),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s1),
        ) {
            Text(
                text = agreeText,
                style = CyrorioTheme.typography.subhead,
                color = c.ink,
            )
            if (error != null) {
                Text(
                    text = error,
                    style = CyrorioTheme.typography.subhead,
                    fontWeight = FontWeight.SemiBold,
                    color = c.dangerInk,
                )
            }
        }
    }
}

/**
 * Строка согласия под кнопкой авторизации: [button] — текст кнопки,
 * со ссылками на условия и политику конфиденциальности.
 */
@Composable
fun ConsentAgreeLine(
    button: String,
    modifier: Modifier = Modifier,
) {
    val linkStyles =
        TextLinkStyles(style = SpanStyle(textDecoration = TextDecoration.Underline))
    // The privacy placeholder gets its own mark, so the links follow the order in which the marks
    // appear in the formatted sentence: a translation that reorders the placeholders still gets
    // each link beside its own words. linked then sees both as MARK.
    val sentence = stringResource(Res.string.consent_agree, button, MARK, MARK_PRIVACY)
    val privacyAt = sentence.indexOf(MARK_PRIVACY)
    val privacyFirst = privacyAt >= 0 && sentence.indexOf(MARK).let { it < 0 || privacyAt < it }
    val agree =
        linked(
            sentence.replace(MARK_PRIVACY, MARK),
            listOf(
                stringResource(Res.string.consent_terms) to TERMS_URL,
                stringResource(Res.string.consent_privacy) to PRIVACY_URL,
            ).let { if (privacyFirst) it.reversed() else it },
            linkStyles,
        )
    Text(
        text = agree,
        modifier = modifier,
        style = CyrorioTheme.typography.footnote,
        color = CyrorioTheme.colors.inkMuted,
        textAlign = TextAlign.Center,
    )
}

/**
 * Собирает текст из [template], подставляя на место каждого [MARK] ссылку
 * из [links] (текст ссылки to адрес) по порядку.
 */
private fun linked(
    template: String,
    links: List<Pair<String, String>>,
    style: TextLinkStyles,
): AnnotatedString =
    buildAnnotatedString {
        // Splitting on MARK gives one more part than there are marks, and link i is appended after
        // part i, so the last part gets none. For "A", MARK, "B", MARK, "C" with two links the
        // result is A, link 0, B, link 1, C. A MARK already present in the resource text would
        // also receive a link.
        template.split(MARK).forEachIndexed { i, part ->
            append(part)
            // A mark with no matching link is simply removed, and links beyond the number of marks
            // are dropped.
            links.getOrNull(i)?.let { (text, url) ->
                withLink(LinkAnnotation.Url(url, style)) { append(text) }
            }
        }
    }
