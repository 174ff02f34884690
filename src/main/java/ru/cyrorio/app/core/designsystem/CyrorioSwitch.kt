/*
 * Draws the design system's on/off switch and a settings row that pairs a title and optional
 * secondary text with that switch. CyrorioSwitch holds no state: it shows the checked value it is
 * given and reports taps through onChange, so the caller must store the new value for the switch
 * to move. SwitchRow lays out the text and passes its callback straight to CyrorioSwitch.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Переключатель CYRORIO: на Android — нативный `Switch` с цветами палитры;
 * на остальных платформах дорожка и ползунок собираются вручную: цвет
 * дорожки плавно переходит от поля к акценту, а круглый ползунок с тенью
 * `shadow(2.dp)` анимированно смещается.
 */
@Composable
fun CyrorioSwitch(
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CyrorioTheme.colors
    if (currentPlatform == Platform.Android) {
        Switch(
            checked = checked,
            onCheckedChange = onChange,
            modifier = modifier,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colors.onAccent,
                checkedTrackColor = colors.accent,
                uncheckedThumbColor = colors.lineStrong,
                uncheckedTrackColor = colors.bgFill,
                uncheckedBorderColor = colors.lineStrong,
            ),
        )
        // Returning here keeps the Android path from also building the hand-made track below.
        return
    }
    // Ручная сборка: доля перехода цвета дорожки и смещение ползунка.
    val trackBlend by animateFloatAsState(targetValue = if (checked) 1f else 0f)
    // The checked target is the track's inner width minus the thumb: 51 − 27 − 2·2 = 20.dp.
    // Because padding removes the inset first, the thumb's right edge ends exactly at the inner
    // edge.
    val knobOffset by animateDpAsState(
        targetValue = if (checked) TRACK_W - THUMB - INSET * 2f else 0.dp,
    )
    // Size and background come before padding, so the colored track and the toggleable tap area
    // span the full 51×31 box. Only the thumb is inset by 2.dp.
    Box(
        modifier = modifier
            .size(TRACK_W, TRACK_H)
            .background(lerp(colors.bgFill, colors.accent, trackBlend), CircleShape)
            .toggleable(
                value = checked,
                role = Role.Switch,
                onValueChange = onChange,
            )
            .padding(INSET),
    ) {
        // Offset is applied first so the shadow and white fill move together with the thumb. A
        // 27.dp thumb exactly fills the 31 − 4 = 27.dp inner height.
        Box(
            modifier = Modifier
                .offset(x = knobOffset)
                .size(THUMB)
                .shadow(2.dp, CircleShape)
                .background(Color.White, CircleShape),
        )
    }
}

/** Строка «заголовок, необязательный текст + свитч». */
@Composable
fun SwitchRow(
    title: String,
    text: String?,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CyrorioTheme.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = CyrorioTheme.sizes.row)
            .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight gives the text column all the width the switch does not need, which keeps the
        // switch at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = colors.ink, style = CyrorioTheme.typography.body.withHyphens())
            // A null text draws only the title line.
            text?.let {
                Text(text = it, color = colors.inkMuted, style = CyrorioTheme.typography.footnote.withHyphens())
            }
        }
        CyrorioSwitch(checked = checked, onChange = onChange)
    }
}

/**
 * The track, thumb and inset sizes must stay consistent, since the knob travel above is computed
 * from them.
 */
private val TRACK_W = 51.dp
private val TRACK_H = 31.dp
private val THUMB = 27.dp
private val INSET = 2.dp
