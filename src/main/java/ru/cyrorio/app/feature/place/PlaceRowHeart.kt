package ru.cyrorio.app.feature.place

/** A saved place's heart: [on] when the place is saved; [onToggle] saves or unsaves it. */
class PlaceRowHeart(val on: Boolean, val onToggle: () -> Unit)
