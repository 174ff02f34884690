package ru.cyrorio.app.core.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.placeholder_next_stage
import ru.cyrorio.app.core.designsystem.CyrorioTheme

// Заглушка содержимого экрана, который ещё не реализован.
internal val placeholderScreenContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(Res.string.placeholder_next_stage),
        color = CyrorioTheme.colors.inkMuted,
    )
}
