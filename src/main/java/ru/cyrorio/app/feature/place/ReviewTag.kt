package ru.cyrorio.app.feature.place

/**
 * The fixed review tag set. [wire] is the value sent to and received from the API;
 * [warning] flags the negative tags.
 */
enum class ReviewTag(val wire: String) {
    /**
     * Wire strings must match the API; an unmatched one decodes to null and the tag is dropped.
     */
    Cozy("cozy"),
    Roomy("roomy"),
    EasyAccess("easy_access"),
    Parking("parking"),
    Crowded("crowded"),
    Noisy("noisy"),
    Pricey("pricey");

    val warning: Boolean get() = this == Crowded || this == Noisy || this == Pricey

    companion object {
        /** Tolerant decode: an unknown tag yields null rather than throwing. */
        fun of(wire: String): ReviewTag? = entries.firstOrNull { it.wire == wire }
    }
}
