/*
 * An invite is joinable unless cancelled or already joined.
 */
package ru.cyrorio.app.feature.invite

val InvitePreview.canJoin: Boolean
    get() = !cancelled && !alreadyMember
