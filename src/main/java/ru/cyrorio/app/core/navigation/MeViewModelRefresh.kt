/*
 * Wraps MeViewModel.refresh as a plain function value with no arguments, for callers that expect
 * lambdas.
 */
package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.feature.profile.MeViewModel

internal class MeViewModelRefresh(
    private val viewModel: MeViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.refresh()
}
