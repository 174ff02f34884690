/*
 * Two screens show open-source licenses from the License entries. LicensesScreen lists every entry
 * in one card: a row whose entry has a URL opens that link through the platform URI handler, and
 * any other row is passed to onOpen. LicenseTextScreen takes one License and loads its bundled
 * text file in the background. It then shows the text under a header titled from the same entry.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontFamily
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.licenses_title
import ru.cyrorio.app.core.designsystem.GroupCard
import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.ScreenHeader

@Composable
fun LicensesScreen(
    onBack: () -> Unit,
    onOpen: (License) -> Unit,
) {
    val uriHandler = LocalUriHandler.current
    Column(Modifier.fillMaxSize().background(CyrorioTheme.colors.bg)) {
        ScreenHeader(stringResource(Res.string.licenses_title), onBack)
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        ) {
            GroupCard {
                // A divider is drawn only before rows after the first, so three entries give two
                // dividers and none at the edges.
                License.entries.forEachIndexed { i, l ->
                    if (i > 0) ListDivider()
                    // The click lambda is remembered per entry and keyed on the handler and
                    // onOpen, so the row keeps the same callback until one of those changes.
                    MenuLine(
                        CyrorioIcons.file,
                        stringResource(l.title),
                        stringResource(l.license),
                        // Licenses with a URL open externally; the rest are shown in-app.
                        onClick = remember(l.ordinal, uriHandler, onOpen) {
                            {
                                val url = l.url
                                if (url != null) uriHandler.openUri(url) else onOpen(l)
                            }
                        },
                    )
                }
            }
        }
    }
}

@Composable
fun LicenseTextScreen(license: License, onBack: () -> Unit) {
    val colors = CyrorioTheme.colors
    // produceState starts at an empty string and reruns its block whenever license changes, so the
    // text area stays blank until the file read finishes.
    val text by produceState("", license) {
        // The file name is appended to the files/licenses/ resource folder and its bytes are
        // decoded as UTF-8; an entry with no file stays empty.
        value = license.file?.let { Res.readBytes("files/licenses/$it").decodeToString() } ?: ""
    }
    Column(Modifier.fillMaxSize().background(colors.bg)) {
        ScreenHeader(stringResource(license.title), onBack)
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(CyrorioTheme.spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
        ) {
            // A monospace font keeps the column alignment of plain-text license files.
            Text(
                text,
                style = CyrorioTheme.typography.footnote.copy(fontFamily = FontFamily.Monospace),
                color = colors.ink,
            )
        }
    }
}
