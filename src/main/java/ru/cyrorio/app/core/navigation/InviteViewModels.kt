package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.feature.invite.InviteViewModel

/** Invite view model for a signed-in user. */
@Composable
fun signedInInvite(graph: AppGraph, token: String, autoJoin: Boolean): InviteViewModel =
    viewModel {
        // The initializer runs only when the owner has no such view model yet, so later token or
        // autoJoin values are ignored.
        InviteViewModel(
            graph.invites,
            token,
            true,
            autoJoin,
            graph.eventChanges,
        )
    }
