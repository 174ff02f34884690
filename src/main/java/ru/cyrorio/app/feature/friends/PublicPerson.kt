/*
 * Bundles a person with a bio, a relation state and a Together value.
 */
package ru.cyrorio.app.feature.friends

data class PublicPerson(
    val person: PersonItem,
    val bio: String,
    val relation: Relation,
    val together: Together = Together(),
)
