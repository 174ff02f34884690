package ru.cyrorio.app.core.designsystem

/** Slice of a person for avatar rendering: name initial, photo overlaid when present. */
data class AvatarData(
    val name: String,
    val photoUrl: String?,
    /** True for a deleted person's placeholder. */
    val deleted: Boolean = false,
)
