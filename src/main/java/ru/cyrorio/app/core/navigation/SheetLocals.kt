package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import ru.cyrorio.app.feature.event.Participant
import ru.cyrorio.app.feature.event.localOpenGuest
import ru.cyrorio.app.feature.friends.SocialRepository
import ru.cyrorio.app.feature.friends.localBlockedPeople
import ru.cyrorio.app.feature.friends.localOpenPerson
import ru.cyrorio.app.feature.friends.localSocial

/**
 * Holds the four local values read by currentSheetLocals so ProvideSheetLocals can provide them
 * again around other content. Values are fixed when captured, and a new field must be added to
 * both functions.
 */
class SheetLocals(
    val openPerson: (String) -> Unit,
    val openGuest: (Participant) -> Unit,
    val blocked: Set<String>,
    val social: SocialRepository?,
)

/** Снимок текущих значений локалов. */
@Composable
fun currentSheetLocals() = SheetLocals(
    openPerson = localOpenPerson.current,
    openGuest = localOpenGuest.current,
    blocked = localBlockedPeople.current,
    social = localSocial.current,
)

/** Предоставляет значения из снимка локалов для [content]. */
@Composable
fun ProvideSheetLocals(
    locals: SheetLocals,
    content: @Composable () -> Unit,
) = CompositionLocalProvider(
    localOpenPerson provides locals.openPerson,
    localOpenGuest provides locals.openGuest,
    localBlockedPeople provides locals.blocked,
    localSocial provides locals.social,
    content = content,
)
