/*
 * Registers the feedback form, ticket list and single-ticket destinations on a navigation graph.
 * Each destination builds its view model from graph.support and hands navigation lambdas to its
 * screen, so screens never hold the NavController. Moving between the form, the list and a ticket
 * replaces entries on the back stack rather than piling them up.
 */
package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import ru.cyrorio.app.AppGraph
import ru.cyrorio.app.feature.support.FeedbackScreen
import ru.cyrorio.app.feature.support.FeedbackViewModel
import ru.cyrorio.app.feature.support.TicketScreen
import ru.cyrorio.app.feature.support.TicketViewModel
import ru.cyrorio.app.feature.support.TicketsScreen
import ru.cyrorio.app.feature.support.TicketsViewModel

fun NavGraphBuilder.supportScreens(graph: AppGraph, nav: NavController) {
    composable<FeedbackRoute> {
        val model = viewModel {
            FeedbackViewModel(graph.support)
        }
        FeedbackScreen(
            viewModel = model,
            onClose = { nav.popBackStack() },
            onTickets = {
                nav.navigate(TicketsRoute) {
                    // Dropping the form as the list opens means back from the list skips the form
                    // and returns to whatever was below it.
                    popUpTo<FeedbackRoute> { inclusive = true }
                }
            },
        )
    }
    composable<TicketsRoute> { entry ->
        val model = viewModel {
            TicketsViewModel(graph.support)
        }
        // Runs load each time this destination enters composition, for example on returning from a
        // ticket, but not on plain recompositions.
        LaunchedEffect(entry) {
            model.load()
        }
        TicketsScreen(
            viewModel = model,
            onBack = { nav.popBackStack() },
            onWrite = { nav.navigate(FeedbackRoute) },
            onOpen = { ticketId -> nav.navigate(TicketRoute(ticketId)) },
        )
    }
    composable<TicketRoute> { entry ->
        val id = entry.toRoute<TicketRoute>().id
        // One view model per ticket id
        val model = viewModel(
            key = "ticket-$id",
        ) {
            TicketViewModel(id, graph.support)
        }
        TicketScreen(
            viewModel = model,
            onBack = { nav.popBackStack() },
            onWriteNew = {
                nav.navigate(FeedbackRoute) {
                    // The ticket entry is removed, so the stack goes from list and ticket to list
                    // and form, and back from the new form lands on the list.
                    popUpTo<TicketRoute> { inclusive = true }
                }
            },
        )
    }
}
