package ru.cyrorio.app.feature.place

import androidx.compose.runtime.Composable

/** Opens the place in a maps app; [chooser] is the composable for picking one. */
class PlaceMaps(val open: () -> Unit, val chooser: @Composable () -> Unit)
