package ru.cyrorio.app.feature.events

import androidx.compose.runtime.Immutable

/** One titled group of list rows. */
@Immutable
data class Section(val title: SectionTitle, val items: List<EventItem>)
