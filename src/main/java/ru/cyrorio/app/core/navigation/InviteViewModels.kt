package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.feature.invite.InviteViewModel

/** Invite view model for a signed-in user. */
@Composable
fun signedInInvite(graph: AppGraph, token: String, autoJoin: Boolean): InviteViewModel =
    // Keyed by the token: a second invite link opened over the first (its route takes the same
    // back-stack entry) gets its own view model. autoJoin counts only when it is made.
    viewModel(key = token) {
        InviteViewModel(
            graph.invites,
            token,
            true,
            autoJoin,
            graph.eventChanges,
        )
    }
