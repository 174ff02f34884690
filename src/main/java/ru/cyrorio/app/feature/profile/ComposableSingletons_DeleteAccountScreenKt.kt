/*
 * Builds the two content lambdas for the group cards of the account-deletion screen, each run
 * inside a ColumnScope supplied by the caller. Each lambda lays out three DeletePoint rows,
 * pairing an icon with a title and body string resource, in a fixed order: profile, friends and
 * wishes in the first group, then cancelled plans, transfer and messages in the second. A
 * ListDivider inset by POINT_INSET separates neighbouring rows. The object holds no state, so the
 * same lambda instances are handed out on every composition.
 */
package ru.cyrorio.app.feature.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.delete_cancelled
import cyrorio.shared.generated.resources.delete_cancelled_text
import cyrorio.shared.generated.resources.delete_friends
import cyrorio.shared.generated.resources.delete_friends_text
import cyrorio.shared.generated.resources.delete_messages
import cyrorio.shared.generated.resources.delete_messages_text
import cyrorio.shared.generated.resources.delete_profile
import cyrorio.shared.generated.resources.delete_profile_text
import cyrorio.shared.generated.resources.delete_transfer
import cyrorio.shared.generated.resources.delete_transfer_text
import cyrorio.shared.generated.resources.delete_wishes
import cyrorio.shared.generated.resources.delete_wishes_text

import ru.cyrorio.app.core.designsystem.ListDivider
import ru.cyrorio.app.core.designsystem.CyrorioIcons

/**
 * Stable, capture-free content lambdas for the group cards of DeleteAccountScreen.
 */
internal object ComposableSingletons_DeleteAccountScreenKt {
    /**
     * Dividers sit only between rows, so the card ends right after the last row with no trailing
     * divider. None of these rows passes accentTitle, so all three use DeletePoint's default title
     * style.
     */
    val deleteProfileGroup: @Composable ColumnScope.() -> Unit = {
        DeletePoint(
            icon = CyrorioIcons.profile,
            title = Res.string.delete_profile,
            body = Res.string.delete_profile_text,
        )
        ListDivider(inset = POINT_INSET)
        DeletePoint(
            icon = CyrorioIcons.friends,
            title = Res.string.delete_friends,
            body = Res.string.delete_friends_text,
        )
        ListDivider(inset = POINT_INSET)
        DeletePoint(
            icon = CyrorioIcons.star,
            title = Res.string.delete_wishes,
            body = Res.string.delete_wishes_text,
        )
    }

    /**
     * The cancelled-plans row is drawn with an accent title; the other two stay neutral.
     */
    val deleteCancelledGroup: @Composable ColumnScope.() -> Unit = {
        DeletePoint(
            icon = CyrorioIcons.calendar,
            title = Res.string.delete_cancelled,
            body = Res.string.delete_cancelled_text,
            accentTitle = true,
        )
        ListDivider(inset = POINT_INSET)
        DeletePoint(
            icon = CyrorioIcons.personAdd,
            title = Res.string.delete_transfer,
            body = Res.string.delete_transfer_text,
        )
        ListDivider(inset = POINT_INSET)
        DeletePoint(
            icon = CyrorioIcons.chat,
            title = Res.string.delete_messages,
            body = Res.string.delete_messages_text,
        )
    }
}
