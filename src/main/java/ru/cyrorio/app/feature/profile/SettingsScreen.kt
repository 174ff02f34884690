/*
 * Renders the settings hub as Compose UI driven entirely by parameters: counts, version, analytics
 * and theme state come from the caller, and every navigation or change goes back through callbacks
 * on SettingsNavigation, AnalyticsSetting and ThemePick. SettingsScreen draws a header and a
 * scrolling column, gives the theme row to ThemeCard and the other cards to SettingsGroups, then
 * draws the toast overlay and the log-out sheet. The only state held here is local and remembered:
 * whether the log-out sheet is open and whether the theme sheet is open. Each flag is set by its
 * row's click and cleared on dismiss or, for themes, on a pick.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.logout_all
import cyrorio.shared.generated.resources.logout_here
import cyrorio.shared.generated.resources.logout_text
import cyrorio.shared.generated.resources.logout_title
import cyrorio.shared.generated.resources.people_cancel
import cyrorio.shared.generated.resources.settings_analytics
import cyrorio.shared.generated.resources.settings_analytics_hint
import cyrorio.shared.generated.resources.settings_blocked
import cyrorio.shared.generated.resources.settings_delete
import cyrorio.shared.generated.resources.settings_documents
import cyrorio.shared.generated.resources.settings_documents_hint
import cyrorio.shared.generated.resources.settings_logout
import cyrorio.shared.generated.resources.settings_notifications
import cyrorio.shared.generated.resources.settings_support
import cyrorio.shared.generated.resources.settings_support_hint
import cyrorio.shared.generated.resources.settings_theme
import cyrorio.shared.generated.resources.settings_title
import cyrorio.shared.generated.resources.settings_version
import cyrorio.shared.generated.resources.theme_dark
import cyrorio.shared.generated.resources.theme_light
import cyrorio.shared.generated.resources.theme_system
import ru.cyrorio.app.core.designsystem.ActionSheet
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.Notice
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader
import ru.cyrorio.app.core.designsystem.SheetAction
import ru.cyrorio.app.core.designsystem.SwitchRow
import ru.cyrorio.app.core.designsystem.ThemeMode
import ru.cyrorio.app.core.designsystem.Toast
import ru.cyrorio.app.core.designsystem.ToastMessage
import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.designsystem.resolve

/**
 * Hub settings: a back header, then grouped cards — the theme, notifications,
 * blocked users, analytics, support, documents, log-out, and delete — followed
 * by the app version. Log-out opens an action sheet. Navigation into each page
 * is delegated upward through [SettingsNavigation].
 *
 * [failure], when set, is shown as an error toast over the settings.
 */
@Composable
fun SettingsScreen(
    newReplies: Int?,
    version: String,
    blocked: Int?,
    navigation: SettingsNavigation,
    analytics: AnalyticsSetting,
    theme: ThemePick,
    failure: UiText? = null,
    onFailureShown: () -> Unit = {},
) {
    val colors = CyrorioTheme.colors
    val spacing = CyrorioTheme.spacing
    // Set to true only through the onLogout lambda handed to SettingsGroups, and set back to false
    // by the sheet's onDismiss.
    var showLogout by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().background(colors.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Back is delegated straight to navigation.onBack; the header sits outside the scrolling
        // column, so it stays in place while the cards scroll.
        ScreenHeader(title = stringResource(Res.string.settings_title), onBack = navigation.onBack)
        // Remembered so the scroll offset survives recomposition.
        val scroll = rememberScrollState()
        // spacedBy puts spacing.s3 between neighbouring children (the cards and the version
        // footer), not before the first or after the last.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scroll)
                .padding(horizontal = spacing.s4, vertical = spacing.s2),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            // The theme card holds its own sheet flag, so opening or picking a theme never touches
            // showLogout.
            ThemeCard(theme)
            SettingsGroups(
                newReplies = newReplies,
                blocked = blocked,
                navigation = navigation,
                analytics = analytics,
                onLogout = { showLogout = true },
            )
            // version is passed as the format argument of the settings_version string resource.
            Text(
                text = stringResource(Res.string.settings_version, version),
                modifier = Modifier.fillMaxWidth(),
                color = colors.inkMuted,
                textAlign = TextAlign.Center,
                style = CyrorioTheme.typography.footnote,
            )
        }
    }
    // The failure toast sits in a full-size overlay above the content.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // When failure is null the Toast receives null; otherwise its text is resolved and shown
        // with Notice.Error, and onFailureShown is passed along so the caller can clear failure
        // after it appears.
        Toast(failure?.let { ToastMessage(it.resolve(), Notice.Error) }, onFailureShown)
    }
    // Both entries are marked destructive and call navigation directly; the two differ only in
    // label and in which navigation callback they run.
    val actions = listOf(
        SheetAction(label = stringResource(Res.string.logout_here), destructive = true,
            onClick = navigation.onLogout),
        SheetAction(label = stringResource(Res.string.logout_all), destructive = true,
            onClick = navigation.onLogoutEverywhere),
    )
    // Visibility follows showLogout; the cancel label reuses the people_cancel resource.
    ActionSheet(
        visible = showLogout,
        title = stringResource(Res.string.logout_title),
        actions = actions,
        onDismiss = { showLogout = false },
        message = stringResource(Res.string.logout_text),
        cancelText = stringResource(Res.string.people_cancel),
    )
}

/**
 * Builds the four cards below the theme card. Each destination row calls navigation.onOpen with a
 * SettingsPage, while the log-out row only raises the caller's flag through onLogout, so the
 * confirmation sheet opens first.
 */
@Composable
private fun SettingsGroups(
    newReplies: Int?,
    blocked: Int?,
    navigation: SettingsNavigation,
    analytics: AnalyticsSetting,
    onLogout: () -> Unit,
) {
    GroupCard {
        MenuLine(
            icon = CyrorioIcons.bell,
            title = stringResource(Res.string.settings_notifications),
            onClick = { navigation.onOpen(SettingsPage.Notifications) },
        )
        ListDivider()
        // takeIf keeps only positive counts, so a blocked value of null, 0 or below shows no
        // value; a count of 3 shows the text "3".
        MenuLine(
            icon = CyrorioIcons.ban,
            title = stringResource(Res.string.settings_blocked),
            onClick = { navigation.onOpen(SettingsPage.Blocked) },
            value = (blocked?.takeIf { it > 0 })?.let { MenuValue.Text(it.toString()) },
        )
        ListDivider()
        // The switch reflects analytics.on and sends every toggle straight to analytics.onChange.
        // No local state is kept, so it moves only when the caller supplies a new on value.
        SwitchRow(
            title = stringResource(Res.string.settings_analytics),
            text = stringResource(Res.string.settings_analytics_hint),
            checked = analytics.on,
            onChange = analytics.onChange,
        )
    }
    GroupCard {
        // Same filter as the blocked row, but shown as a badge: newReplies 2 gives
        // MenuValue.Badge(2), while 0 or null gives no value.
        MenuLine(
            icon = CyrorioIcons.help,
            title = stringResource(Res.string.settings_support),
            subtitle = stringResource(Res.string.settings_support_hint),
            onClick = { navigation.onOpen(SettingsPage.Support) },
            value = (newReplies?.takeIf { it > 0 })?.let { MenuValue.Badge(it) },
        )
        ListDivider()
        MenuLine(
            icon = CyrorioIcons.file,
            title = stringResource(Res.string.settings_documents),
            subtitle = stringResource(Res.string.settings_documents_hint),
            onClick = { navigation.onOpen(SettingsPage.Documents) },
        )
    }
    GroupCard {
        // Passes end = MenuEnd.None, whereas the other rows keep MenuLine's default end.
        MenuLine(
            icon = CyrorioIcons.logout,
            title = stringResource(Res.string.settings_logout),
            onClick = onLogout,
            end = MenuEnd.None,
        )
    }
    GroupCard {
        // danger = true appears only on this row among the MenuLines shown here.
        MenuLine(
            icon = CyrorioIcons.trash,
            title = stringResource(Res.string.settings_delete),
            onClick = { navigation.onOpen(SettingsPage.Delete) },
            danger = true,
        )
    }
}

/** Theme row inside its own card, opening the system/light/dark choice sheet. */
@Composable
private fun ThemeCard(theme: ThemePick) {
    // Remembered within ThemeCard, separate from showLogout in SettingsScreen.
    var showThemes by remember { mutableStateOf(false) }
    GroupCard {
        // The value shows the label of the current mode; for example, ThemeMode.Dark shows the
        // theme_dark string.
        MenuLine(
            icon = CyrorioIcons.sun,
            title = stringResource(Res.string.settings_theme),
            onClick = { showThemes = true },
            value = MenuValue.Text(stringResource(theme.mode.label())),
        )
    }
    // Builds one action per ThemeMode entry, in declaration order. Each click closes the sheet
    // before reporting the mode, and the row's value changes only once the caller passes a new
    // theme.mode.
    val modes = ThemeMode.entries.map { mode ->
        SheetAction(
            label = stringResource(mode.label()),
            onClick = { showThemes = false; theme.onChange(mode) },
        )
    }
    ActionSheet(
        visible = showThemes,
        title = stringResource(Res.string.settings_theme),
        actions = modes,
        onDismiss = { showThemes = false },
        cancelText = stringResource(Res.string.people_cancel),
    )
}

/** Localized label for a theme mode — shared by the row value and the sheet. */
private fun ThemeMode.label() = when (this) {
    // The when is an expression with no else branch, so it must cover every ThemeMode entry; a new
    // mode will not compile until it is mapped to a label here.
    ThemeMode.System -> Res.string.theme_system
    ThemeMode.Light -> Res.string.theme_light
    ThemeMode.Dark -> Res.string.theme_dark
}
