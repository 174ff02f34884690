/*
 * Holds the editable fields of a wish, where placeId may be null.
 */
package ru.cyrorio.app.feature.profile

data class WishDraft(
    val title: String,
    val note: String,
    val placeId: String?,
    val visible: Boolean,
)
