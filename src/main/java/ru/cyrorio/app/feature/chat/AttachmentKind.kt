package ru.cyrorio.app.feature.chat

/** Вид вложения сообщения. */
enum class AttachmentKind { Image, Video, VideoNote, Voice, Audio, File, Location, Unknown }
