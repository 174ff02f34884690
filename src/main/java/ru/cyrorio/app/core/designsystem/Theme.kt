/*
 * Builds the Cyrorio theme from two fixed palettes, light and dark, each a CyrorioColors that also
 * holds a NoticeColors block of five NoticeTone sets. CyrorioTheme picks one palette from a dark
 * flag. It then publishes the palette, a typography built on the bold and black font resources,
 * and the flag through static composition locals. Inside that, it wraps the content in
 * MaterialTheme, whose colour roles are copied from the same palette. Code outside any
 * CyrorioTheme reads the locals' defaults: the light palette, the family-less typography and
 * false. The section extension chooses its text style by platform each time it is read.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.Font
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.unbounded_black
import cyrorio.shared.generated.resources.unbounded_bold

/** Светлая палитра. */
private val LightColors = CyrorioColors(
    Color(0xFFF3F4F9),
    Color(0xFFFFFFFF),
    Color(0xFFE4E6F0),
    Color(0xFF0B0D1F),
    Color(0xFFD8DAE6),
    Color(0xFF7F8297),
    Color(0xFF0B0D1F),
    Color(0xFF62657A),
    Color(0xFFF2F3FF),
    Color(0xFF3B5BFF),
    Color(0xFF2F4DE6),
    Color(0xFFFFFFFF),
    Color(0xFFC8F53A),
    Color(0xFF0B0D1F),
    Color(0xFF3F7A00),
    Color(0xFFFF5B3A),
    Color(0xFFC8361A),
    Color(0xFFFFF1EE),
    Color(0xFF9AA6E8),
    Color(0xFF2F4DE6),
    NoticeColors(
        NoticeTone(
            Color(0xFFEEF1FF),
            Color(0xFF3B5BFF),
            Color.White,
            Color(0xFF2F4DE6),
            Color.White,
        ),
        NoticeTone(
            Color(0xFFE8F7EE),
            Color(0xFF12A150),
            Color.White,
            Color(0xFF0D7A3C),
            Color.White,
        ),
        NoticeTone(
            Color(0xFFFFF4DC),
            Color(0xFFF2A20C),
            Color(0xFF0B0D1F),
            Color(0xFF8A5A00),
            Color.White,
        ),
        NoticeTone(
            Color(0xFFFFEFEB),
            Color(0xFFE5391C),
            Color.White,
            Color(0xFFC02A10),
            Color.White,
        ),
        NoticeTone(
            Color(0xFFE9EBF3),
            Color(0xFF0B0D1F),
            Color.White,
            Color(0xFF0B0D1F),
            Color.White,
        ),
        Color(0xF0FFFFFF),
        Color(0x1A0B0D1F),
        Color(0xFF2A2C40),
        Color(0xFFF2F3FF),
        Color(0xFFA9B7FF),
    ),
)

/** Тёмная палитра. */
private val DarkColors = CyrorioColors(
    Color(0xFF05060F),
    Color(0xFF14162A),
    Color(0xFF1F2238),
    Color(0xFFF2F3FF),
    Color(0xFF2A2D47),
    Color(0xFF666A8C),
    Color(0xFFF2F3FF),
    Color(0xFF8D90A8),
    Color(0xFF0B0D1F),
    Color(0xFF3B5BFF),
    Color(0xFF8EA2FF),
    Color(0xFFFFFFFF),
    Color(0xFFC8F53A),
    Color(0xFF0B0D1F),
    Color(0xFFC8F53A),
    Color(0xFFFF5B3A),
    Color(0xFFFF8A70),
    Color(0xFF2A1412),
    Color(0xFF3F4F9F),
    Color(0xFF8EA2FF),
    NoticeColors(
        NoticeTone(
            Color(0xFF151A3A),
            Color(0xFF5F7BFF),
            Color.White,
            Color(0xFFA9B7FF),
            Color(0x385F7BFF),
        ),
        NoticeTone(
            Color(0xFF0F2419),
            Color(0xFF2FC06C),
            Color(0xFF05060F),
            Color(0xFF7BE0A5),
            Color(0x332FC06C),
        ),
        NoticeTone(
            Color(0xFF2A2110),
            Color(0xFFFFB627),
            Color(0xFF05060F),
            Color(0xFFFFCF70),
            Color(0x33FFB627),
        ),
        NoticeTone(
            Color(0xFF2C1411),
            Color(0xFFFF6A4D),
            Color.White,
            Color(0xFFFFA08C),
            Color(0x33FF6A4D),
        ),
        NoticeTone(
            Color(0xFF1F2238),
            Color(0xFFF2F3FF),
            Color(0xFF0B0D1F),
            Color(0xFFF2F3FF),
            Color(0x1FF2F3FF),
        ),
        Color(0xF02C2E46),
        Color(0x24FFFFFF),
        Color(0xFFE4E6F0),
        Color(0xFF0B0D1F),
        Color(0xFF2F4DE6),
    ),
)

/** Токены темы для блоков дизайн-системы; значения по умолчанию — светлая тема. */
internal val LocalColors = staticCompositionLocalOf { LightColors }
/**
 * These defaults apply when no CyrorioTheme is above; CyrorioTypography() here is built without a
 * family argument.
 */
internal val LocalSpacing = staticCompositionLocalOf { CyrorioSpacing() }
/**
 * CyrorioTheme does not provide a value for this local, nor for LocalSpacing and LocalSizes, so
 * below it these still resolve to their default instances.
 */
internal val LocalShapes = staticCompositionLocalOf { CyrorioShapes() }
internal val LocalSizes = staticCompositionLocalOf { CyrorioSizes() }
/**
 * Inside CyrorioTheme this default is replaced by a typography built on the bold and black fonts.
 */
internal val LocalTypography = staticCompositionLocalOf { CyrorioTypography() }

/** Тёмная ли сейчас тема. */
internal val LocalDark = staticCompositionLocalOf { false }

/**
 * Sets up colours, typography and the dark flag for content. darkTheme defaults to the system
 * setting, so a caller holding a ThemeMode must pass the resolved boolean to force light or dark.
 */
@Composable
fun CyrorioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Both palettes are top-level vals, so switching theme swaps whole object references rather
    // than building new colour sets.
    val colors = if (darkTheme) DarkColors else LightColors
    // Only the roles overridden in the copy below follow the Cyrorio palette. Every other Material
    // 3 role, such as secondary or tertiary, keeps the stock light or dark value.
    val base = if (darkTheme) darkColorScheme() else lightColorScheme()

    // The family has only Bold and Black faces. A style asking for another weight, such as Medium,
    // is matched by Compose to the nearest of these two.
    val family = FontFamily(
        Font(Res.font.unbounded_bold, FontWeight.Bold),
        Font(Res.font.unbounded_black, FontWeight.Black),
    )

    // Типографика пересобирается только при смене семейства шрифтов.
    val typography = remember(family) { CyrorioTypography(family) }

    // The locals are static, so a new value, for example on toggling darkTheme, recomposes the
    // whole content subtree rather than only the readers.
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalTypography provides typography,
        LocalDark provides darkTheme,
    ) {
        // Роли Material 3 берутся из палитры, чтобы M3-контролы совпадали с блоками Cyrorio.
        MaterialTheme(
            colorScheme = base.copy(
                primary = colors.accent,
                onPrimary = colors.onAccent,
                background = colors.bg,
                onBackground = colors.ink,
                surface = colors.bgRaised,
                onSurface = colors.ink,
                surfaceVariant = colors.bgFill,
                onSurfaceVariant = colors.inkMuted,
                error = colors.dangerInk,
                outline = colors.lineStrong,
                outlineVariant = colors.separator,
            ),
            content = content,
        )
    }
}

/**
 * Заголовок секции: на Android — системный шрифт Medium 18/24, на остальных платформах — [CyrorioTypography.title3].
 */
val CyrorioTypography.section: TextStyle
    /**
     * The platform is checked on every read. On Android the result is always the same 18sp Medium
     * style whatever typography the receiver is, while on other platforms it follows the receiver.
     */
    @Composable get() = if (getCurrentPlatform() == Platform.Android) {
        // No fontFamily is set here, so this style uses the platform default font rather than the
        // theme's family.
        TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
        )
    } else {
        // The receiver's title3, so its family depends on which CyrorioTypography this is called on.
        title3
    }
