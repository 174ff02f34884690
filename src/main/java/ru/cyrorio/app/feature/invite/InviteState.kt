/*
 * Invite screen states: loading, invalid link, failure with a message, or a ready preview with a
 * joining flag and an optional banner.
 */
package ru.cyrorio.app.feature.invite

import ru.cyrorio.app.core.designsystem.UiText

public sealed interface InviteState {
  public data object Loading : InviteState
  public data object Invalid : InviteState

  public data class Ready(
    val preview: InvitePreview,
    val joining: Boolean = false,
    val banner: UiText? = null,
  ) : InviteState

  public data class Failed(val message: UiText) : InviteState
}
