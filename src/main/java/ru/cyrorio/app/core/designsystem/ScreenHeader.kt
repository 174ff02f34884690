/*
 * Draws a screen header as one Box that layers a back button at the start, a one-line title and a
 * caller-supplied trailing row at the end. A single platform check picks the title style, minimum
 * height, horizontal padding, title alignment and trailing spacing, and any platform other than
 * iOS takes the Android values. The title is padded at both ends so it keeps clear of the back
 * button and the trailing row.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Единый заголовок экрана: [BackButton] + заголовок + слот [trailing] справа.
 *
 * - На iOS заголовок по центру (typography.headline), высота от 52 dp.
 * - На Android заголовок слева (typography.androidTitle), высота от 64 dp.
 *
 * При [insets] добавляется отступ под статус-бар.
 */
@Composable
fun ScreenHeader(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    insets: Boolean = true,
    trailing: @Composable () -> Unit = {},
) {
    val isIos = currentPlatform == Platform.Ios
    val titleStyle = if (isIos) {
        CyrorioTheme.typography.headline
    } else {
        CyrorioTheme.typography.androidTitle
    }

    // The status-bar inset is applied before heightIn, so the 52 or 64 dp minimum counts from
    // below the inset instead of being used up by it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .let { if (insets) it.windowInsetsPadding(WindowInsets.statusBars) else it }
            .heightIn(min = if (isIos) 52.dp else 64.dp)
            .padding(horizontal = if (isIos) CyrorioTheme.spacing.s4 else CyrorioTheme.spacing.s1),
        contentAlignment = Alignment.TopStart,
    ) {
        BackButton(onBack, Modifier.align(Alignment.CenterStart))
        // The title reserves 56 dp at the start, where the back button sits, and 56 dp at the end
        // on iOS or 96 dp on Android for trailing content. Longer titles are cut to one line with
        // an ellipsis.
        Text(
            text = title,
            style = titleStyle,
            color = CyrorioTheme.colors.ink,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .align(if (isIos) Alignment.Center else Alignment.CenterStart)
                .padding(
                    start = 56.dp,
                    end = if (isIos) 56.dp else 96.dp,
                )
                .semantics { heading() },
        )
        // Trailing items sit on the end edge; on iOS they are spaced by spacing.s2, on Android
        // they touch.
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.spacedBy(
                if (isIos) CyrorioTheme.spacing.s2 else 0.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            trailing()
        }
    }
}
