package ru.cyrorio.app.feature.place

/** What kind of place it is — decides which detail fields apply. The wire name is the
 *  contract; an unknown name maps to null. */
enum class PlaceKind(val wire: String) {
    Apartment("apartment"), House("house"), Venue("venue"), Street("street"), Area("area");

    companion object {
        /**
         * Exact, case-sensitive match; a null or unrecognised name yields null.
         */
        fun of(wire: String?): PlaceKind? = entries.firstOrNull { it.wire == wire }
    }
}
