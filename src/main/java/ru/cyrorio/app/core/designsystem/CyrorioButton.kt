/*
 * Draws a pill-shaped button in Compose whose size, padding, colours and font are worked out from
 * its flags and the current platform. The main function reads the theme and combines `enabled` and
 * `loading` into one tappable state, which controls both the click handler and the press-scale
 * feedback. It then builds a single modifier chain and lays out a row holding an optional spinner
 * or icon plus a label. Two private helpers supply the container and content colours and the label
 * text style.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * CyrorioButton — кнопка. Форма всегда pill. Нажатие = мягкий scale 0.97;
 * вторичные не заливаются акцентом.
 * Задизейбленная primary/secondary — приглушена;
 * Plain/PlainDanger отображаются текстом акцента/опасности.
 *
 * `modifier` — для внешних рамок/разметки (напр. fillMaxWidth).
 */
@Composable
fun CyrorioButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    enabled: Boolean = true,
    loading: Boolean = false,
    loadingText: String? = null,
    icon: CyrorioIcon? = null,
    compact: Boolean = false,
    large: Boolean = false,
    paired: Boolean = false,
    fullWidth: Boolean = false,
    iconEnd: Boolean = false,
) {
    val spacing = CyrorioTheme.spacing
    // Plain styles get a 44.dp minimum height, no horizontal padding and a transparent container
    // in buttonColors.
    val plain = style == ButtonStyle.Plain || style == ButtonStyle.PlainDanger
    val (containerColor, contentColor) = buttonColors(style, enabled)
    // A loading button keeps its enabled colours but ignores taps and does not shrink when
    // pressed.
    val tappable = enabled && !loading
    // The same remembered source is passed to clickable and read by collectIsPressedAsState, so
    // `pressed` reflects this button's own touches; with indication null, the scale is the only
    // press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // The first match wins: plain overrides compact and large, and compact overrides large, so
    // compact and large together give 40.dp.
    val height =
        when {
            plain -> 44.dp
            compact -> SMALL_HEIGHT
            large -> 54.dp
            getCurrentPlatform() == Platform.Android -> 48.dp
            else -> 50.dp
        }
    val horizontalPadding =
        when {
            // The first match wins, so a plain button has zero padding even when paired or
            // compact, and paired beats compact.
            plain -> 0.dp
            paired -> spacing.s3
            compact -> spacing.s4
            else -> spacing.s6
        }
    val verticalPadding = if (compact) spacing.s2 else spacing.s3
    val shape = CyrorioTheme.shapes.pill
    val scaleValue = if (pressed && tappable) PRESSED_SCALE else 1f
    // fillMaxWidth comes before scale, so the button is measured at full width and then drawn at
    // 0.97 around its centre. clip comes before background and clickable, so both the fill and the
    // touch area follow the pill shape. The Row adds padding after clickable, so the padded area
    // is tappable too.
    val buttonModifier =
        modifier
            .then(if (fullWidth) Modifier.fillMaxWidth() else Modifier)
            .scale(scaleValue)
            .heightIn(min = height)
            .clip(shape)
            .background(containerColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = tappable,
                role = Role.Button,
                onClick = onClick,
            )
    Row(
        modifier = buttonModifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While loading, the spinner takes the icon's place; with iconEnd both come after the label.
        @Composable fun Lead() { if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = contentColor,
                strokeWidth = 2.5.dp,
            )
        } else {
            if (icon != null) {
                Icon(
                    icon,
                    contentDescription = null,
                    modifier = Modifier.size(CyrorioTheme.sizes.iconMd),
                    tint = contentColor,
                )
            }
        } }
        if (!iconEnd) Lead()
        // If loading has no loadingText, the label is dropped and the spinner stands alone.
        if (!loading || loadingText != null) {
            val label = if (loading && loadingText != null) loadingText else text
            Text(
                text = label,
                color = contentColor,
                textAlign = TextAlign.Center,
                style = buttonText(compact, large),
            )
        }
        if (iconEnd) Lead()
    }
}

/**
 * Returns the container colour paired with the content colour. Disabled states are checked first,
 * so every disabled style gets muted ink, and plain styles stay transparent. Any style not named
 * here falls back to bgFill with dangerInk.
 */
@Composable
private fun buttonColors(style: ButtonStyle, enabled: Boolean): Pair<Color, Color> {
    val colors = CyrorioTheme.colors
    return when {
        !enabled && (style == ButtonStyle.Plain || style == ButtonStyle.PlainDanger) ->
            Color.Transparent to colors.inkMuted
        !enabled -> colors.bgFill to colors.inkMuted
        style == ButtonStyle.Primary -> colors.accent to colors.onAccent
        style == ButtonStyle.Secondary -> colors.bgFill to colors.ink
        style == ButtonStyle.Plain -> Color.Transparent to colors.accentInk
        style == ButtonStyle.PlainDanger -> Color.Transparent to colors.dangerInk
        else -> colors.bgFill to colors.dangerInk
    }
}

/**
 * `tall` always wins with 17sp. On Android a compact button gets 14sp and a regular one 15sp.
 * Elsewhere a regular button gets 17sp and a compact one 15sp.
 */
@Composable
private fun buttonText(small: Boolean, tall: Boolean): TextStyle {
    val android = getCurrentPlatform() == Platform.Android
    val fontSize =
        when {
            tall -> 17.sp
            small && android -> 14.sp
            !small && !android -> 17.sp
            else -> 15.sp
        }
    // Line height scales with font size by LINE; for example, 15sp gives 15 × 1.3 = 19.5sp.
    return CyrorioTheme.typography.headline.copy(
        fontSize = fontSize,
        fontWeight = FontWeight.SemiBold,
        lineHeight = (fontSize.value * LINE).sp,
    )
}

/** Высота компактной кнопки (compact). */
private val SMALL_HEIGHT = 40.dp

/** Множитель межстрочного интервала относительно размера шрифта. */
private const val LINE = 1.3f

/** Коэффициент мягкого scale при удержании кнопки. */
private const val PRESSED_SCALE = 0.97f
