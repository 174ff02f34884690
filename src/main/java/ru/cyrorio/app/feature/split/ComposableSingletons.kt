/*
 * Holds composable lambdas that can serve as item content in a lazy list. Because they are object
 * properties, each lambda is built once and the same instance is reused on every use instead of a
 * new one being created.
 */
package ru.cyrorio.app.feature.split

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.cyrorio.app.core.designsystem.CyrorioTheme

internal object `ComposableSingletons$SplitScreenKt` {
  /**
   * Adds no padding of its own, unlike settledCard below.
   */
  internal val noExpenses: @Composable LazyItemScope.() -> Unit = {
    NoExpenses()
  }

  /**
   * The s4 top padding puts space between the settled card and the item above it.
   */
  internal val settledCard: @Composable LazyItemScope.() -> Unit = {
    Box(
      modifier = Modifier.padding(top = CyrorioTheme.spacing.s4),
    ) {
      SettledCard()
    }
  }

  // Empty box that reserves space for the navigation bar at the end of the list.
  internal val navigationBarsSpacer: @Composable LazyItemScope.() -> Unit = {
    Box(
      modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars),
    )
  }
}
