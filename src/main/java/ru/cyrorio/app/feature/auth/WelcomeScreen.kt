/*
 * Builds the welcome screen in Compose: a collage fills the top 58% of the height, and a column of
 * the mark tile, title, text, sign-in button and terms notice sits at the bottom edge. One intro
 * clock from rememberIntroClock drives every entrance, and each element reads it through a shared
 * time lambda with its own start offset. The button passes clicks straight to the caller's
 * onSignIn. The notice fills a localized template with two marker characters, splits on them and
 * puts accent-coloured link texts into the gaps.
 */
package ru.cyrorio.app.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.app_name
import cyrorio.shared.generated.resources.privacy_link
import cyrorio.shared.generated.resources.terms_link
import cyrorio.shared.generated.resources.terms_notice
import cyrorio.shared.generated.resources.welcome_sign_in
import cyrorio.shared.generated.resources.welcome_text
import cyrorio.shared.generated.resources.welcome_title
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioMark
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.popScale
import ru.cyrorio.app.core.designsystem.progress
import ru.cyrorio.app.core.designsystem.rememberIntroClock
import ru.cyrorio.app.core.designsystem.rise
import ru.cyrorio.app.core.designsystem.screenGutter

// Интро-тайминги (сек): точки марки → марка → заголовок → текст → кнопка →
// мелкое примечание.
private const val DOT_FROM = 0.2f
/**
 * Dot (x, y) starts at DOTS_START + DOT_STEP·(x+y), so dots on one diagonal start together: (0,0)
 * at 0.1 s, (2,3) at 0.325 s, ending 0.25 s later at 0.575 s.
 */
private const val DOTS_START = 0.1f
private const val DOT_STEP = 0.045f
private const val DOT_SECONDS = 0.25f
/**
 * The mark's placement runs from 0.6 s to 1.1 s.
 */
private const val PLACE_START = 0.6f
private const val PLACE_SECONDS = 0.5f
private const val TITLE_AT = 0.7f
private const val TEXT_AT = 0.78f
private const val BUTTON_AT = 0.86f
private const val TERMS_AT = 0.94f
/**
 * The clock's total length, set later than 1.1 s, where the last scheduled segment (the mark's
 * placement) ends.
 */
private const val INTRO_END = 1.6f

// Доля высоты экрана под коллаж.
private const val COLLAGE_SHARE = 0.58f

/**
 * Used as both the ambient and the spot colour of the mark tile's shadow.
 */
private val SHADOW = Color(0x590B0D1F) // полупрозрачная тёмная тень

// Метки мест ссылок в локализованной строке примечания.
private const val MARK_TERMS = "\u0001"
/**
 * Passed as format arguments, so the localized notice carries these characters where the links
 * belong.
 */
private const val MARK_PRIVACY = "\u0002"

/**
 * Вступительный экран: коллаж, поверх — марка, заголовок, текст и единственное
 * действие — вход.
 */
@Composable
fun WelcomeScreen(onSignIn: () -> Unit) {
    val colors = CyrorioTheme.colors
    // Единственный аниматор интро экрана: все ярусы — чистые функции часов.
    val t = rememberIntroClock(INTRO_END)
    // Keyed on t, so one function instance is reused while the clock is the same, and t.value is
    // read only when a modifier calls it.
    val time = remember(t) { { t.value } }

    Box(Modifier.fillMaxSize().background(colors.bg), contentAlignment = Alignment.TopStart) {
        // Коллаж — фоновым слоем сверху; столбец с текстом и кнопкой — поверх,
        // у нижнего края.
        WelcomeCollage(Modifier.fillMaxWidth().fillMaxHeight(COLLAGE_SHARE))
        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .windowInsetsPadding(WindowInsets.safeDrawing)
                    .padding(start = screenGutter, end = screenGutter, bottom = CyrorioTheme.spacing.s3)
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Марка в плитке с мягкой тенью.
            Box(
                contentAlignment = Alignment.Center,
                modifier =
                    Modifier
                        .rise(time, 0f)
                        .size(68.dp)
                        .shadow(24.dp, CyrorioTheme.shapes.lg, ambientColor = SHADOW, spotColor = SHADOW)
                        .background(colors.bgRaised, CyrorioTheme.shapes.lg),
            ) {
                val appName = stringResource(Res.string.app_name)
                // Once a dot has started, its value is p·0.8 + 0.2: p = 0.5 gives 0.6 and p = 1
                // gives 1.0, so a dot appears at just above 0.2 rather than growing from zero.
                val dotAlpha =
                    remember(t) {
                        { x: Int, y: Int ->
                            val p = progress(t.value, DOTS_START + DOT_STEP * (x + y), DOT_SECONDS)
                            // Не начавшая проявляться точка остаётся невидимой.
                            if (p == 0f) 0f else p * 0.8f + DOT_FROM
                        }
                    }
                // The app name serves as the mark's description, and placeScale reads t.value
                // directly while composing.
                CyrorioMark(
                    size = 40.dp,
                    description = appName,
                    dotScale = dotAlpha,
                    placeScale = popScale(progress(t.value, PLACE_START, PLACE_SECONDS)),
                )
            }
            Spacer(Modifier.height(20.dp))
            // The title, text, button and notice start 0.08 s apart (0.7, 0.78, 0.86, 0.94 s),
            // after the mark tile, which starts at 0.
            Text(
                text = stringResource(Res.string.welcome_title),
                style = CyrorioTheme.typography.hero,
                color = colors.ink,
                textAlign = TextAlign.Center,
                modifier = Modifier.rise(time, TITLE_AT),
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(Res.string.welcome_text),
                style = CyrorioTheme.typography.callout.copy(lineHeight = CyrorioTheme.typography.headline.lineHeight),
                color = colors.inkMuted,
                textAlign = TextAlign.Center,
                modifier = Modifier.widthIn(max = 300.dp).rise(time, TEXT_AT),
            )
            // Единственное действие экрана.
            CyrorioButton(
                text = stringResource(Res.string.welcome_sign_in),
                onClick = onSignIn,
                modifier =
                    Modifier
                        .padding(top = CyrorioTheme.spacing.s6)
                        .fillMaxWidth()
                        .rise(time, BUTTON_AT),
                large = true,
            )
            Spacer(Modifier.height(14.dp))
            TermsNotice(
                Modifier.widthIn(max = 290.dp).rise(time, TERMS_AT),
            )
        }
    }
}

/** Мелкое примечание со ссылками на соглашения. */
@Composable
private fun TermsNotice(modifier: Modifier) {
    val colors = CyrorioTheme.colors
    // Строка режется по меткам; ссылки подсвечиваются между кусками, а не по позиции в строке.
    val terms = stringResource(Res.string.terms_link)
    val privacy = stringResource(Res.string.privacy_link)
    val notice = stringResource(Res.string.terms_notice, MARK_TERMS, MARK_PRIVACY)
    // Both markers split the string, and the links follow the order of the markers in the text.
    // A translation that puts the privacy marker first gets the privacy link in the first gap.
    // Any pieces after index 2 are dropped.
    val parts = notice.split(MARK_TERMS, MARK_PRIVACY)
    val termsAt = notice.indexOf(MARK_TERMS)
    val privacyAt = notice.indexOf(MARK_PRIVACY)
    // With the markers at 5 and 2, privacyAt < termsAt, so privacy comes first. With the terms
    // marker missing (termsAt = -1), privacy also comes first if its own marker is present.
    val privacyFirst = privacyAt >= 0 && (termsAt < 0 || privacyAt < termsAt)
    val (firstLink, secondLink) = if (privacyFirst) privacy to terms else terms to privacy
    val annotated =
        buildAnnotatedString {
            append(parts[0])
            withStyle(SpanStyle(color = colors.accentInk)) { append(firstLink) }
            // getOrElse turns a missing piece into an empty string, so a template with fewer
            // markers still builds without an index error.
            append(parts.getOrElse(1) { "" })
            withStyle(SpanStyle(color = colors.accentInk)) { append(secondLink) }
            append(parts.getOrElse(2) { "" })
        }
    // The caption style is copied with fontWeight set to null, so the text does not take the
    // caption's weight.
    Text(
        text = annotated,
        style = CyrorioTheme.typography.caption.copy(fontWeight = null),
        color = colors.inkMuted,
        textAlign = TextAlign.Center,
        modifier = modifier,
    )
}
