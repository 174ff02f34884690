/*
 * Photo upload states: none, or one photo that is uploading, uploaded or failed.
 */
package ru.cyrorio.app.feature.auth

sealed interface PhotoState {
    data object None : PhotoState

    /**
     * Photo does not override equals, so these data classes compare their photos by reference, not
     * by byte content.
     */
    data class Uploading(val photo: Photo) : PhotoState
    data class Uploaded(val photo: Photo) : PhotoState
    data class Failed(val photo: Photo) : PhotoState
}
