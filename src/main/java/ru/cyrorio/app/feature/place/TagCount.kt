package ru.cyrorio.app.feature.place

/** A review tag with its count. */
data class TagCount(val tag: ReviewTag, val count: Int)
