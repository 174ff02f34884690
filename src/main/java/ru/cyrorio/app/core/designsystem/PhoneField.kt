/*
 * Edits a Russian mobile number stored as bare digits while showing it masked. PhoneField runs
 * each raw edit through normalizePhoneDigits and hands the result to the caller, who owns the
 * state and passes it back in as digits. PhoneMask inserts the separators only for display and
 * maps cursor offsets between the raw and masked forms. The fixed "+7" and the flag sit in the
 * leading slot, outside the edited text.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Позиции пробела (код оператора) и дефисов: +7 900 123-45-67. */
private const val AFTER_OPERATOR = 3
private const val AFTER_FIRST_GROUP = 6
private const val AFTER_SECOND_GROUP = 8

/**
 * Keys are indexes into the raw digit string, not positions in the masked text. Each separator is
 * emitted just before the digit at its index.
 */
internal val separators = mapOf(
    AFTER_OPERATOR to ' ',
    AFTER_FIRST_GROUP to '-',
    AFTER_SECOND_GROUP to '-',
)

/** Показывает чистые цифры с разделителями [separators]: «9001234567» → «900 123-45-67». */
internal object PhoneMask : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val masked = buildString {
            // A separator appears only once the digit after it exists, so "9001" shows as "900 1"
            // and "900" has no trailing space.
            text.text.forEachIndexed { index, digit ->
                separators[index]?.let { append(it) }
                append(digit)
            }
        }
        val mapping = object : OffsetMapping {
            // Each separator keyed below the offset shifts the cursor right by one. Raw offset 7
            // has keys 3 and 6 below it, giving 9, just after "900 123-4".
            override fun originalToTransformed(offset: Int): Int =
                offset + separators.keys.count { it < offset }

            // Counts the digits in the masked prefix, relying on the value containing no separator
            // characters. Offset 4 in "900 123-45-67" covers "900 " and maps back to 3.
            override fun transformedToOriginal(offset: Int): Int =
                masked.take(offset).count { it !in separators.values }
        }
        return TransformedText(AnnotatedString(masked), mapping)
    }
}

/** Число цифр мобильного номера без кода страны. */
const val PHONE_DIGITS = 10

private val FLAG_BLUE = Color(0xFF1C57D8)
private val FLAG_RED = Color(0xFFD52B1E)

/**
 * Оставляет только цифры: ведущая 8 отбрасывается всегда, ведущая 7 —
 * только если цифр больше [PHONE_DIGITS]; результат обрезается до [PHONE_DIGITS].
 */
fun normalizePhoneDigits(input: String): String {
    // For "+7 (900) 123-45-67" this gives "79001234567". Because that has eleven digits and starts
    // with 7, the 7 is then dropped, leaving "9001234567".
    var digits = input.filter { it.isDigit() }
    // An 8 is removed at any length, so a lone first typed 8 yields an empty string. A short input
    // such as "7900" keeps its 7.
    if (digits.startsWith('8')) {
        digits = digits.drop(1)
    } else if (digits.length > PHONE_DIGITS && digits.startsWith('7')) {
        digits = digits.drop(1)
    }
    // Digits past the tenth are cut, so a longer pasted string keeps only its first ten after the
    // prefix is removed.
    return digits.take(PHONE_DIGITS)
}

/**
 * Маскированное поле телефона. Состояние держим в чистых цифрах —
 * префикс «+7» и любые разделители отбрасываются.
 */
@Composable
fun PhoneField(
    digits: String,
    onDigitsChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    error: String? = null,
    hint: String? = null,
    onDone: () -> Unit = {},
) {
    val colors = CyrorioTheme.colors
    val numberStyle =
        CyrorioTheme.typography.body.copy(
            fontSize = 21.sp,
            letterSpacing = 0.02.em,
            lineHeight = 26.sp,
        )

    // The field's value is the raw digit string, and the mask only changes what is drawn. Every
    // edit is normalized before it reaches onDigitsChange.
    CyrorioTextField(
        value = digits,
        onValueChange = { onDigitsChange(normalizePhoneDigits(it)) },
        modifier = modifier,
        label = label,
        placeholder = "900 123-45-67",
        error = error,
        hint = hint,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done,
            ),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        visualTransformation = PhoneMask,
        textStyle = numberStyle,
        leading = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
            ) {
                RussianFlag()
                // The country code is a separate label, not part of the value, so it cannot be
                // deleted or edited in the field.
                Text(
                    text = "+7",
                    color = colors.ink,
                    style = numberStyle.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 0.em),
                )
            }
            // Тонкая вертикальная нить отделяет код страны от самого номера.
            Box(
                Modifier
                    .width(1.dp)
                    .height(28.dp)
                    .background(colors.separator),
            )
        },
        minHeight = 60.dp,
    )
}

/**
 * Миниатюрный российский флаг из трёх равных горизонтальных полос.
 */
@Composable
private fun RussianFlag() {
    val shape = RoundedCornerShape(3.dp)
    // The three stripes each take weight 1 of the 16dp height, about 5.33dp apiece. Clipping
    // before the border keeps the stripe corners inside the rounded outline.
    Column(
        modifier =
            Modifier
                .size(width = 22.dp, height = 16.dp)
                .clip(shape)
                .border(1.dp, CyrorioTheme.colors.separator, shape),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Box(Modifier.weight(1f).fillMaxWidth().background(Color.White))
        Box(Modifier.weight(1f).fillMaxWidth().background(FLAG_BLUE))
        Box(Modifier.weight(1f).fillMaxWidth().background(FLAG_RED))
    }
}
