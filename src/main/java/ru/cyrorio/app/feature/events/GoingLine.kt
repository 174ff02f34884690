package ru.cyrorio.app.feature.events

import androidx.compose.ui.text.AnnotatedString

/** A line about who is going: the styled [names] and the [rest] text. */
data class GoingLine(val names: AnnotatedString, val rest: String)
