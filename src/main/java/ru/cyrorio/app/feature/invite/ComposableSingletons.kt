/*
 * Holds one shared composable lambda that shows BrokenStack inside a BoxScope.
 */
package ru.cyrorio.app.feature.invite

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$InviteScreenKt` {
    /**
     * Stored once, so every caller reuses this lambda instance.
     */
    internal val brokenStack: @Composable BoxScope.() -> Unit = @Composable { BrokenStack() }
}
