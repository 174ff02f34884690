/*
 * Small Compose building blocks for the place feature, plus a rating formatter. Every composable
 * takes its colors, type, spacing and shapes from CyrorioTheme. Hint takes any composable, such as
 * RetryLink, in its action slot.
 */
package ru.cyrorio.app.feature.place

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import java.util.Locale

import kotlin.math.round

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.form_retry

import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/**
 * Scales a rating to tenths before rounding.
 */
private const val TENTHS = 10.0

/** Иконка на скруглённой подложке; без явного [tint] цвет берётся по флагу [accent]. */
@Composable
internal fun IconPlate(icon: CyrorioIcon, accent: Boolean = false, tint: Color? = null) {
    val colors = CyrorioTheme.colors
    // A fixed 40dp plate filled with bgFill in the md shape, with the icon centred on it.
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(colors.bgFill, CyrorioTheme.shapes.md),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is decorative, so it has no content description.
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(CyrorioTheme.sizes.iconLg),
            tint = tint ?: if (accent) colors.accent else colors.accentInk,
        )
    }
}

@Composable
internal fun Section(text: String) {
    // Locale.ROOT makes the uppercasing independent of the device locale, so locale-specific case
    // rules never change the header.
    Text(
        text = text.uppercase(Locale.ROOT),
        style = CyrorioTheme.typography.footnote,
        color = CyrorioTheme.colors.inkMuted,
        modifier = Modifier.padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s1),
    )
}

@Composable
internal fun Hint(text: String, action: @Composable () -> Unit = {}) {
    // The default empty action leaves only the text. Otherwise the action sits below the text with
    // an s2 gap, aligned to the start.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text, style = CyrorioTheme.typography.subhead, color = CyrorioTheme.colors.inkMuted)
        action()
    }
}

/** Тихий текстовый повтор («Повторить»). */
@Composable
internal fun RetryLink(onClick: () -> Unit) {
    // Modifier order matters: the clip comes before clickable, so the press indication follows the
    // sm shape. The padding comes after it, so the vertical padding is part of the touch area.
    Text(
        text = stringResource(Res.string.form_retry),
        style = CyrorioTheme.typography.headline,
        color = CyrorioTheme.colors.accentInk,
        modifier = Modifier
            .clip(CyrorioTheme.shapes.sm)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = CyrorioTheme.spacing.s2),
    )
}

/** Рейтинг с одним знаком после запятой, например 4,5. */
internal fun Double.formatRating(): String {
    // kotlin.math.round rounds halves to even, so 4.46 gives 45 and 4.25 gives 42.
    val tenths = round(this * TENTHS).toInt()
    // Splits the tenths into whole and fraction digits with a comma, so 45 becomes "4,5".
    return "${tenths / 10},${tenths % 10}"
}
