package ru.cyrorio.app.feature.chat

/** A person that can be @-mentioned. */
data class MentionPerson(val id: String, val name: String, val username: String, val avatarUrl: String?)
