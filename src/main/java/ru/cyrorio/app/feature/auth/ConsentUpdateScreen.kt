/*
 * Shows a screen for accepting updated consent, drawn from the view model's state flow: a submit
 * button, an agreement line and a logout button sit in the bottom bar, and an optional error
 * banner, a header, the legal document links and the consent checkbox fill the body. Taps are
 * forwarded to the view model's `submit` and `check`, and the logout tap goes to the caller's
 * `onLogout`. `LegalDocs` renders one clickable row per document, and each row opens its fixed URL
 * through the platform URI handler.
 */
package ru.cyrorio.app.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.consent_doc_consent
import cyrorio.shared.generated.resources.consent_doc_privacy
import cyrorio.shared.generated.resources.consent_doc_terms
import cyrorio.shared.generated.resources.consent_required
import cyrorio.shared.generated.resources.consent_update_logout
import cyrorio.shared.generated.resources.consent_update_saving
import cyrorio.shared.generated.resources.consent_update_submit
import cyrorio.shared.generated.resources.consent_update_subtitle
import cyrorio.shared.generated.resources.consent_update_title
import ru.cyrorio.app.core.designsystem.Banner
import ru.cyrorio.app.core.designsystem.ButtonStyle
import ru.cyrorio.app.core.designsystem.ConsentAgreeLine
import ru.cyrorio.app.core.designsystem.ConsentCheck
import ru.cyrorio.app.core.designsystem.GroupList
import ru.cyrorio.app.core.designsystem.Icon
import ru.cyrorio.app.core.designsystem.CyrorioButton
import ru.cyrorio.app.core.designsystem.CyrorioIcons
import ru.cyrorio.app.core.designsystem.CyrorioScreen
import ru.cyrorio.app.core.designsystem.CyrorioTheme
import ru.cyrorio.app.core.designsystem.resolve
import ru.cyrorio.app.core.designsystem.screenGutter

/**
 * Re-accept screen for an updated consent. The user reviews the legal docs and
 * re-checks the combined consent to proceed, or logs out via [onLogout].
 *
 * A missing checkbox is shown as an inline error under [ConsentCheck]; a failure is
 * shown in a [Banner] above the header.
 */
@Composable
fun ConsentUpdateScreen(
    viewModel: ConsentUpdateViewModel,
    onLogout: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made off-screen are
    // only picked up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The submit button is not disabled when the box is unchecked. The inline error appears only
    // when the state's `missing` flag is set.
    CyrorioScreen(
        bottomBar = {
            CyrorioButton(
                stringResource(Res.string.consent_update_submit),
                onClick = viewModel::submit,
                modifier = Modifier.fillMaxWidth(),
                loading = state.saving,
                loadingText = stringResource(Res.string.consent_update_saving),
                large = true
            )
            ConsentAgreeLine(
                stringResource(Res.string.consent_update_submit),
                modifier = Modifier.fillMaxWidth()
            )
            CyrorioButton(
                stringResource(Res.string.consent_update_logout),
                onClick = onLogout,
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.PlainDanger
            )
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        horizontalPadding = screenGutter
    ) {
        // The spacer is inside `let`, so a null error leaves no banner and no extra gap above the
        // header.
        state.error?.let {
            Banner(it.resolve())
            Spacer(Modifier.height(CyrorioTheme.spacing.s4))
        }

        // The art's headline style keeps its other attributes, with only the font size overridden
        // to 20sp.
        AuthHeader(
            title = stringResource(Res.string.consent_update_title),
            subtitle = stringResource(Res.string.consent_update_subtitle),
            art = {
                CyrorioX(
                    markSize = CyrorioTheme.sizes.authMark,
                    textStyle = CyrorioTheme.typography.headline.copy(fontSize = 20.sp)
                )
            }
        )

        Spacer(Modifier.height(CyrorioTheme.spacing.s6))

        // Takes no parameters and reads the theme and URI handler itself.
        LegalDocs()

        Spacer(Modifier.height(CyrorioTheme.spacing.s4))

        // A null `error` shows no message, so the error text is resolved only while `missing` is
        // true.
        ConsentCheck(
            checked = state.checked,
            onCheckedChange = viewModel::check,
            error = if (state.missing) stringResource(Res.string.consent_required) else null,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/** Side length of a document icon tile. */
private val DOC_ICON_BOX = 34.dp

/**
 * The grouped Terms / Privacy / Consent document rows. Each opens its doc URL via the
 * [LocalUriHandler].
 */
@Composable
private fun LegalDocs() {
    // Read here in composition because the `clickable` lambda below is not composable and cannot
    // read a CompositionLocal.
    val uriHandler = LocalUriHandler.current
    // List order is row order. The list is rebuilt on every recomposition of this function.
    val docs = listOf(
        Res.string.consent_doc_terms to "https://docs.example/terms",
        Res.string.consent_doc_privacy to "https://docs.example/privacy",
        Res.string.consent_doc_consent to "https://docs.example/consent"
    )
    // Read once and reused by the tile background and both icon tints.
    val colors = CyrorioTheme.colors

    // The row index is ignored, and each item is destructured into its string resource and URL.
    GroupList(
        items = docs,
        modifier = Modifier.fillMaxWidth()
    ) { _, (titleRes, url) ->
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = CyrorioTheme.sizes.row)
                .clickable { uriHandler.openUri(url) }
                .padding(
                    start = CyrorioTheme.spacing.s4,
                    end = CyrorioTheme.spacing.s3
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3)
        ) {
            // A fixed square tile filled with `bgFill` and clipped to the small shape, with the
            // file icon centred.
            Box(
                Modifier
                    .size(DOC_ICON_BOX)
                    .background(colors.bgFill, CyrorioTheme.shapes.sm),
                contentAlignment = Alignment.Center
            ) {
                // The null content description marks the icon as decorative, since the text beside
                // it names the row.
                Icon(
                    CyrorioIcons.file,
                    null,
                    Modifier.size(CyrorioTheme.sizes.iconMd),
                    tint = colors.accentInk
                )
            }
            // `weight(1f)` takes the width left after both icons, which pushes the chevron to the
            // row's end.
            Text(
                stringResource(titleRes),
                Modifier.weight(1f),
                color = colors.ink,
                style = CyrorioTheme.typography.callout,
                fontWeight = FontWeight.Medium
            )
            // Drawn in the muted ink, smaller than the file icon.
            Icon(
                CyrorioIcons.chevronRight,
                null,
                Modifier.size(CyrorioTheme.sizes.iconSm),
                tint = colors.inkMuted
            )
        }
    }
}
