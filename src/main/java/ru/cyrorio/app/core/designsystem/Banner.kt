package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Глиф на круге центруется и НЕ растягивается на весь пузырь: иконка — `size × 0.6363636` (на пузыре 22 → 14). */
private const val GLYPH_SCALE = 14f / 22f

/**
 * Информационная полоса — единый строчный паттерн уведомлений по тонам [Notice].
 *
 * Фон полосы — `bg` тона на форме `shapes.lg`, круг-глиф — `dot`/`glyph` тона, действие — pill цвета `button`.
 *
 * **Заголовка нет (компакт):** `[круг-глиф 22dp]  текст (Subhead ink)  [тон-pill действие]`, тянется на всю ширину,
 * выровнено по центру. Дефолт [Notice.Error] + [actionLabel]/[onAction]; произвольный [icon] — opt-in.
 *
 * **С заголовком:** заголовок `Subhead`+`ink` (SemiBold), текст под ним `Footnote`+`inkMuted`,
 * круг-глиф выровнен по ВЕРХУ.
 */
@Composable
fun Banner(
    text: String,
    modifier: Modifier = Modifier,
    notice: Notice = Notice.Error,
    actionLabel: String? = null,
    onAction: () -> Unit = {},
    title: String? = null,
    icon: CyrorioIcon? = null,
) {
    val t = notice.tone()
    // The polite live region makes accessibility services announce changed content once current
    // speech ends. End padding drops to s3 with an action because the pill already has its own s4
    // side padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(t.bg, CyrorioTheme.shapes.lg)
            .semantics { liveRegion = LiveRegionMode.Polite }
            .padding(
                start = CyrorioTheme.spacing.s4,
                top = CyrorioTheme.spacing.s4,
                end = if (actionLabel != null) CyrorioTheme.spacing.s3 else CyrorioTheme.spacing.s4,
                bottom = CyrorioTheme.spacing.s4,
            ),
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        // С заголовком круг-глиф и текст выровнены по ВЕРХУ; без заголовка — по центру.
        verticalAlignment = if (title != null) Alignment.Top else Alignment.CenterVertically,
    ) {
        // A 22dp circle gives a 22 × 14/22 = 14dp icon inside.
        NoticeGlyph(notice, 22.dp, glyph = icon)
        // Заголовок + текст: с title — Subhead/ink сверху и Footnote/inkMuted под ним;
        // без title — один Subhead/ink.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // A non-null title also turns the text below into 14sp/19sp muted footnote.
            if (title != null) {
                Text(title, color = CyrorioTheme.colors.ink, style = CyrorioTheme.typography.subhead, fontWeight = FontWeight.SemiBold)
            }
            // An empty text is skipped, so a title-only banner shows just the title. With no title
            // either, only the glyph remains.
            if (text.isNotEmpty()) {
                Text(
                    text,
                    color = if (title != null) CyrorioTheme.colors.inkMuted else CyrorioTheme.colors.ink,
                    style = if (title != null) CyrorioTheme.typography.footnote.copy(fontSize = 14.sp, lineHeight = 19.sp)
                    else CyrorioTheme.typography.subhead,
                )
            }
        }
        // onAction is reachable only through this pill, so without actionLabel the callback never
        // fires and the default no-op is never called.
        if (actionLabel != null) {
            // The pill stays vertically centred even when a title switches the row to top
            // alignment. Its 32dp minimum height holds with a short label.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .heightIn(min = 32.dp)
                    .clip(CyrorioTheme.shapes.pill)
                    .background(t.button)
                    .clickable(role = Role.Button, onClick = onAction)
                    .padding(horizontal = CyrorioTheme.spacing.s4),
                contentAlignment = Alignment.Center,
            ) {
                // The label takes the tone's ink rather than the theme ink, so it matches the
                // tone's button colour.
                Text(actionLabel, color = t.ink, style = CyrorioTheme.typography.subhead.copy(fontSize = 14.sp), fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** Круглый глиф тона: круг `size` фоном `dot`, внутри — `CyrorioIcon`-векторный глиф цвета `glyph`. */
@Composable
fun NoticeGlyph(type: Notice, size: Dp, modifier: Modifier = Modifier, glyph: CyrorioIcon? = null) {
    val t = type.tone()
    Box(
        modifier = modifier.size(size).background(t.dot, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Глиф — центрирован и НЕ тянется на весь круг: иконка `size·GLYPH_SCALE`.
        Icon(glyph ?: type.glyph, contentDescription = null, modifier = Modifier.size(size * GLYPH_SCALE), tint = t.glyph)
    }
}
