package ru.cyrorio.app.feature.invite

/**
 * Invite-flow callbacks, hoisted so the composables never know navigation.
 */
public class InviteNavigation(
  public val onBack: () -> Unit,
  public val onSignIn: (Boolean) -> Unit,
  public val onDone: () -> Unit,
  // Defaulted so call sites without a navigator simply fall back to [onDone].
  public val onOpenEvent: (eventId: String) -> Unit = { onDone() },
)
