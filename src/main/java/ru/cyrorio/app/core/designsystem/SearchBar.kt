/*
 * Draws a search header whose layout depends on the platform, and hands each text change to the
 * caller through onQuery without keeping the query itself. SearchBar builds the outer row and
 * chooses sizes, shapes and leading or trailing controls from the platform check, then places
 * QueryInput inside it. QueryInput stacks a placeholder under a single-line text field. Focus goes
 * to the field once, through a FocusRequester that SearchBar creates and QueryInput's field
 * carries.
 */
package ru.cyrorio.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.action_back
import cyrorio.shared.generated.resources.cancel
import cyrorio.shared.generated.resources.events_search_clear

/**
 * Search field with the platform-native header shape: iOS gets a pill with a search icon beside a
 * bare `Cancel` text button, Android a back icon button inside the field. A clear button shows while
 * the query is not empty. The field requests focus when first shown.
 */
@Composable
fun SearchBar(
    query: String,
    onQuery: (String) -> Unit,
    onBack: () -> Unit,
    placeholder: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
) {
    val colors = CyrorioTheme.colors
    val requester = remember { FocusRequester() }
    // The Unit key runs this once when the bar enters composition, not on every query change, so
    // typing never re-requests focus.
    LaunchedEffect(Unit) { requester.requestFocus() }
    // This one flag picks each size: for example, the field's minimum height is 40.dp on iOS and
    // 56.dp otherwise, and its shape is md on iOS and xl otherwise.
    val isIos = currentPlatform == Platform.Ios
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CyrorioTheme.spacing.s4, vertical = CyrorioTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CyrorioTheme.spacing.s3),
    ) {
        // weight(1f) lets the field take whatever width the iOS Cancel text leaves; on Android
        // there is no sibling, so it fills the row.
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = if (isIos) 40.dp else 56.dp)
                .background(colors.bgFill, if (isIos) CyrorioTheme.shapes.md else CyrorioTheme.shapes.xl)
                .padding(horizontal = if (isIos) CyrorioTheme.spacing.s3 else CyrorioTheme.spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(if (isIos) CyrorioTheme.spacing.s2 else CyrorioTheme.spacing.s1),
        ) {
            if (isIos) {
                Icon(CyrorioIcons.search, null, Modifier.size(CyrorioTheme.sizes.iconMd), colors.inkMuted)
            } else {
                IconButton(
                    CyrorioIcons.arrowBack,
                    stringResource(Res.string.action_back),
                    onBack,
                    tint = colors.inkMuted,
                    iconSize = CyrorioTheme.sizes.iconMd,
                )
            }
            // weight(1f) lets the input fill the space between the leading icon and the clear
            // button, so it narrows while the button is shown.
            QueryInput(query, onQuery, placeholder, keyboardOptions, Modifier.weight(1f).focusRequester(requester))
            // Clearing sends "" through onQuery, so the button only disappears once the caller
            // passes an empty query back.
            if (query.isNotEmpty()) {
                IconButton(
                    CyrorioIcons.close,
                    stringResource(Res.string.events_search_clear),
                    { onQuery("") },
                    tint = colors.inkMuted,
                    iconSize = CyrorioTheme.sizes.iconMd,
                )
            }
        }
        // Cancel calls the same onBack as the Android back button, so both platforms leave the
        // search through one callback.
        if (isIos) {
            Text(
                text = stringResource(Res.string.cancel),
                modifier = Modifier
                    .clip(CyrorioTheme.shapes.sm)
                    .clickable(role = Role.Button, onClick = onBack)
                    .padding(vertical = CyrorioTheme.spacing.s2),
                color = colors.accentInk,
                style = CyrorioTheme.typography.body,
            )
        }
    }
}

@Composable
private fun QueryInput(
    query: String,
    onQuery: (String) -> Unit,
    label: String,
    keyboardOptions: KeyboardOptions,
    modifier: Modifier,
) {
    val colors = CyrorioTheme.colors
    // The controller may be null, so hiding the keyboard is skipped when none is available.
    val controller = LocalSoftwareKeyboardController.current
    Box(modifier, contentAlignment = Alignment.CenterStart) {
        // The placeholder is the first child of the Box, so the text field is drawn on top of it.
        // It shows only while the query is empty.
        if (query.isEmpty()) {
            Text(label, color = colors.inkMuted, maxLines = 1, style = CyrorioTheme.typography.body)
        }
        // FocusedEditMenu supplies a modifier that is chained after the field's own modifiers with
        // then.
        FocusedEditMenu { menu ->
            BasicTextField(
                value = query,
                onValueChange = onQuery,
                modifier = Modifier.fillMaxWidth().semantics { contentDescription = label } then menu,
                textStyle = CyrorioTheme.typography.body.copy(color = colors.ink),
                keyboardOptions = keyboardOptions,
                keyboardActions = KeyboardActions(onSearch = { controller?.hide() }),
                singleLine = true,
                cursorBrush = SolidColor(colors.accent),
            )
        }
    }
}
