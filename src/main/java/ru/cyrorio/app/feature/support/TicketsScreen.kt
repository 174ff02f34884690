package ru.cyrorio.app.feature.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.tickets_write

import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Подпись кнопки «Написать» на экране обращений (цвет accentInk). */
@Composable
fun RowScope.TicketsWriteText() {
    // Colour comes from the current CyrorioTheme, so the label follows the active palette.
    val c = CyrorioTheme.colors
    // As a RowScope extension, this can only be called inside a Row.
    Text(
        stringResource(Res.string.tickets_write),
        color = c.accentInk, fontWeight = FontWeight.SemiBold,
    )
}
