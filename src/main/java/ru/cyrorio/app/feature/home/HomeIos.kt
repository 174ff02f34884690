package ru.cyrorio.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.stringResource

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.calendar_open
import cyrorio.shared.generated.resources.home_new_event
import cyrorio.shared.generated.resources.home_sections

import ru.cyrorio.app.core.designsystem.HeaderButton
import ru.cyrorio.app.core.designsystem.IconButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme

/** Запас снизу контента под таб-бар, чтобы последний ряд списка не перекрывался самим баром. */
val IOS_TAB_SPACE = 96.dp

/** iOS-oriented shell. Большой заголовок и нижний таб-бар несут навигацию.
 *
 *  Корень — фон на весь экран, поверх — padding под status bar, чтобы не налезать на системную
 *  зону, и отдельный таб-бар, который сам учитывает нижнюю вставку навигации.
 */
@Composable
internal fun IosHome(bar: TabBar, onCreateEvent: () -> Unit, onCalendar: () -> Unit, content: @Composable (Modifier) -> Unit) {
    val c = CyrorioTheme.colors
    // A Box is used so the tab bar is drawn on top of the column. The content then scrolls under
    // the floating capsule instead of being shortened by it.
    Box(modifier = Modifier.fillMaxSize().background(c.bg)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars),
        ) {
            // Ряд заголовка: большой заголовок и действия раздела.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = CyrorioTheme.spacing.s4, top = CyrorioTheme.spacing.s2, end = CyrorioTheme.spacing.s4)
                    .heightIn(min = CyrorioTheme.sizes.tap),
                horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight lets the title take all leftover width, which pushes the header
                // actions to the end of the row.
                Text(
                    text = stringResource(bar.current.title),
                    style = CyrorioTheme.typography.largeTitle,
                    color = c.ink,
                    modifier = Modifier.weight(1f).semantics { heading() },
                )
                PeopleHeaderAction(bar.current, bar.people)
                // The calendar button is placed before the create button. Both are shown only on
                // the Events tab.
                if (bar.current == HomeTab.Events) {
                    HeaderButton(CyrorioIcons.calendar, stringResource(Res.string.calendar_open), onCalendar, onTab = true)
                }
                if (bar.current == HomeTab.Events) IosNewEvent(onCreateEvent)
            }
            // Контент-слот получает отступ на высоту бара, чтобы последняя строка пролистывалась
            // выше плавающей капсулы, а не рисовалась под ней. Для табов из UNDER_BAR отступа нет.
            content(Modifier.weight(1f).padding(bottom = if (bar.current in UNDER_BAR) 0.dp else IOS_TAB_SPACE))
        }
        // Таб-бар — плавающая капсула, выровненная по центру у нижнего края.
        IosTabBar(bar, modifier = Modifier.align(Alignment.BottomCenter))
    }
}

/** Основное действие создания — кнопка с акцентной подложкой. */
@Composable
internal fun IosNewEvent(onCreateEvent: () -> Unit) {
    IconButton(
        CyrorioIcons.plus,
        label = stringResource(Res.string.home_new_event),
        onClick = onCreateEvent,
        background = CyrorioTheme.colors.accent,
        tint = CyrorioTheme.colors.onAccent,
        size = CyrorioTheme.sizes.iconLg,
    )
}

/** Насколько таб-бар заходит в нижнюю вставку навигации. */
val TAB_INTO_INSET = 8.dp

/** Таб-бар в геометрии iOS: иконки с подписями, активный таб выделен подложкой, весь бар — капсула. */
@Composable
internal fun IosTabBar(bar: TabBar, modifier: Modifier) {
    val current = bar.current
    val select = bar.select
    val c = CyrorioTheme.colors
    // At a font scale of LARGE_FONT or more, labels are dropped and icons grow. The same flag
    // drives both branches below, so the icon size and label visibility always switch together.
    val largeA11y = LocalDensity.current.fontScale >= LARGE_FONT
    // Read during composition because stringResource is composable and cannot be called inside the
    // semantics lambda.
    val descr = stringResource(Res.string.home_sections)
    // Bottom padding is the navigation inset minus TAB_INTO_INSET, floored at s3. A 34dp inset
    // gives 26dp, so the capsule sinks 8dp into the inset. A zero inset gives -8dp, so s3 applies
    // and the bar never touches the screen edge.
    Row(
        modifier = modifier
            .padding(
                start = CyrorioTheme.spacing.s4,
                end = CyrorioTheme.spacing.s4,
                // Нижняя вставка навигации за вычетом TAB_INTO_INSET, но не меньше s3.
                bottom = maxOf(WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() - TAB_INTO_INSET, CyrorioTheme.spacing.s3),
            )
            .fillMaxWidth()
            // Капсула с тенью, парящая над контентом.
            .shadow(
                elevation = 20.dp,
                shape = CircleShape,
                ambientColor = TAB_SHADOW,
                spotColor = TAB_SHADOW,
            )
            .background(c.bgRaised, CircleShape)
            .border(1.dp, c.separator, CircleShape)
            .padding(horizontal = CyrorioTheme.spacing.s2, vertical = CyrorioTheme.spacing.s2)
            .selectableGroup()
            .semantics { contentDescription = descr },
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        // Tabs are drawn in the declaration order of HomeTab entries, so reordering the enum
        // reorders the bar.
        HomeTab.entries.forEach { tab ->
            val on = tab == current
            val tint = if (on) c.accentInk else c.inkMuted
            // The label is resolved once and used both as the visible text and as the content
            // description, so the two never differ.
            val lbl = stringResource(tab.title)
            // The clip comes before background and selectable, so the active fill and the press
            // indication are both bounded by the capsule shape.
            Column(
                modifier = Modifier
                    .widthIn(min = 72.dp)
                    .heightIn(min = CyrorioTheme.sizes.control)
                    .clip(CircleShape)
                    .background(if (on) c.bgFill else Color.Transparent)
                    // selectable (не clickable): таб — выбор среди взаимоисключающих вариантов, а не
                    // одиночная кнопка. Role.Tab + selected дают скринридерам состояние выбора.
                    .selectable(selected = on, role = Role.Tab, onClick = { select(tab) })
                    .semantics { contentDescription = lbl }
                    .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val tabIcon = if (largeA11y) {
                    30.dp
                } else {
                    24.dp
                }
                // A tab with no entry in badges gets 0, so a missing key and an explicit zero are
                // passed to TabIcon the same way.
                val tabBadge = bar.badges[tab] ?: 0
                TabIcon(tab, tint, tabIcon, tabBadge)
                // При крупном шрифте (≥1.3) остаётся только увеличенная иконка; иначе — иконка и подпись.
                if (!largeA11y) {
                    Spacer(Modifier.height(2.dp))
                    Text(lbl, color = tint, fontSize = 10.sp, fontWeight = FontWeight.Medium, lineHeight = 12.sp, maxLines = 1)
                }
            }
        }
    }
}
