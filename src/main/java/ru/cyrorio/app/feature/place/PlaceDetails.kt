/*
 * Holds the free-text access details of a place and prunes them to the fields that fit a given
 * kind. Every branch of keptFor keeps comment, and a null kind keeps nothing else.
 */
package ru.cyrorio.app.feature.place

/** Access details for a place; which fields apply depends on its [PlaceKind]. */
data class PlaceDetails(
    val entrance: String = "",
    val floor: String = "",
    val apartment: String = "",
    val intercom: String = "",
    val entry: String = "",
    val parking: String = "",
    val hall: String = "",
    val bookingName: String = "",
    val landmark: String = "",
    val building: String = "",
    val comment: String = "",
    val needsPass: Boolean = false,
) {
    /**
     * Compares with an all-default instance, so it is true only when every string is empty and
     * needsPass is false.
     */
    val isEmpty: Boolean get() = this == PlaceDetails()

    /** Only the fields of [kind] survive — stale ones are dropped, not stored orphaned. */
    fun keptFor(kind: PlaceKind?): PlaceDetails = when (kind) {
        PlaceKind.Apartment -> copy(entry = "", parking = "", hall = "", bookingName = "", landmark = "", building = "", needsPass = false)
        PlaceKind.House -> copy(entrance = "", floor = "", apartment = "", intercom = "", hall = "", bookingName = "", landmark = "", building = "", needsPass = false)
        PlaceKind.Venue -> copy(entrance = "", floor = "", apartment = "", intercom = "", entry = "", parking = "", landmark = "", building = "", needsPass = false)
        PlaceKind.Street -> copy(entrance = "", floor = "", apartment = "", intercom = "", entry = "", parking = "", hall = "", bookingName = "", building = "", needsPass = false)
        // Area keeps entry, building, needsPass and comment, and it is the only kind that keeps
        // needsPass.
        PlaceKind.Area -> copy(entrance = "", floor = "", apartment = "", intercom = "", parking = "", hall = "", bookingName = "", landmark = "")
        // A null kind starts from defaults, so only comment carries over.
        null -> PlaceDetails(comment = comment)
    }
}
