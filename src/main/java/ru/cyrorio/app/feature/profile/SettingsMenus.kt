/*
 * Builds two small settings subscreens, support and documents, both laid out by the private
 * MenuPage wrapper, which keeps a header fixed above a scrolling column. Navigation is handed back
 * to the caller through callbacks. The only state kept here is the scroll position that MenuPage
 * remembers. The documents screen opens its legal pages itself through the platform URI handler
 * instead of asking the caller to navigate.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.consent_doc_consent
import cyrorio.shared.generated.resources.consent_doc_privacy
import cyrorio.shared.generated.resources.consent_doc_terms
import cyrorio.shared.generated.resources.settings_documents
import cyrorio.shared.generated.resources.settings_documents_site
import cyrorio.shared.generated.resources.settings_licenses
import cyrorio.shared.generated.resources.settings_licenses_hint
import cyrorio.shared.generated.resources.settings_support
import cyrorio.shared.generated.resources.settings_tickets
import cyrorio.shared.generated.resources.settings_write
import cyrorio.shared.generated.resources.settings_write_hint
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader

// Маленькие подэкраны настроек: «поддержка» и «документы».

/** Поддержка: написать в поддержку / тикеты (со счётчиком новых ответов). */
@Composable
fun SupportMenuScreen(newReplies: Int?, onBack: () -> Unit, onWrite: () -> Unit, onTickets: () -> Unit) {
    MenuPage(stringResource(Res.string.settings_support), onBack) {
        GroupCard {
            MenuLine(
                CyrorioIcons.chat,
                stringResource(Res.string.settings_write),
                stringResource(Res.string.settings_write_hint),
                onWrite,
            )
            ListDivider()
            // The badge appears only for a positive count: newReplies = 3 gives Badge(3), while
            // null, 0 or a negative value gives null, so no value is shown.
            MenuLine(
                CyrorioIcons.file,
                stringResource(Res.string.settings_tickets),
                onClick = onTickets,
                value = newReplies?.takeIf { it > 0 }?.let { MenuValue.Badge(it) },
            )
        }
    }
}

/** Документы: внешние юр.документы + лицензии. Строковые ключи — переиспользуем consent_doc_*. */
@Composable
fun DocumentsScreen(onBack: () -> Unit, onLicenses: () -> Unit) {
    // The handler is read here, during composition, because a CompositionLocal cannot be read
    // inside the plain onClick lambda below.
    val uriHandler = LocalUriHandler.current
    MenuPage(stringResource(Res.string.settings_documents), onBack) {
        GroupCard {
            // Each pair holds a title resource and the address to open. With three entries, the
            // index > 0 check draws two dividers, one between each pair of rows, and none above
            // the first or below the last.
            listOf(
                Res.string.consent_doc_terms to "https://docs.example/terms",
                Res.string.consent_doc_privacy to "https://docs.example/privacy",
                Res.string.consent_doc_consent to "https://docs.example/consent",
            ).forEachIndexed { index, (titleRes, url) ->
                if (index > 0) ListDivider()
                MenuLine(CyrorioIcons.file, stringResource(titleRes), onClick = { uriHandler.openUri(url) }, end = MenuEnd.Link)
            }
        }
        // The footnote sits between the two cards, outside both. It picks up the same s3 spacing
        // from MenuPage as the cards do.
        Text(
            stringResource(Res.string.settings_documents_site),
            color = CyrorioTheme.colors.inkMuted,
            style = CyrorioTheme.typography.footnote,
            modifier = Modifier.padding(horizontal = CyrorioTheme.spacing.s2),
        )
        GroupCard {
            MenuLine(
                CyrorioIcons.file,
                stringResource(Res.string.settings_licenses),
                stringResource(Res.string.settings_licenses_hint),
                onLicenses,
            )
        }
    }
}

/** Общая обёртка подэкрана настроек: шапка со стрелкой назад + прокручиваемый контент. */
@Composable
private fun MenuPage(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Only the inner column scrolls. The header placed in this outer column therefore stays
    // visible while the content moves.
    Column(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        ScreenHeader(title, onBack)
        // verticalScroll comes before padding, so the padding is part of the scrolled content and
        // scrolls away with it. spacedBy puts an s3 gap between every direct child the content
        // lambda emits.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) { content() }
    }
}
