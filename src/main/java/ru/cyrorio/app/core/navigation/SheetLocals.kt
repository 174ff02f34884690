/*
 * Captures the values of four composition locals (person and guest openers, blocked IDs, social
 * repository) into a SheetLocals with currentSheetLocals, then re-provides them around a content
 * lambda with ProvideSheetLocals. currentSheetLocals must run where those locals already hold the
 * wanted values, so that content composed elsewhere in the tree sees the same values.
 */
package ru.cyrorio.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import ru.cyrorio.app.feature.event.Participant
import ru.cyrorio.app.feature.event.LocalOpenGuest
import ru.cyrorio.app.feature.friends.SocialRepository
import ru.cyrorio.app.feature.friends.LocalBlockedPeople
import ru.cyrorio.app.feature.friends.LocalOpenPerson
import ru.cyrorio.app.feature.friends.LocalSocial

/**
 * Plain class without data equality; a null social is passed through unchanged to LocalSocial.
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
    openPerson = LocalOpenPerson.current,
    openGuest = LocalOpenGuest.current,
    blocked = LocalBlockedPeople.current,
    social = LocalSocial.current,
)

/** Предоставляет значения из снимка локалов для [content]. */
@Composable
fun ProvideSheetLocals(
    locals: SheetLocals,
    content: @Composable () -> Unit,
) = CompositionLocalProvider(
    LocalOpenPerson provides locals.openPerson,
    LocalOpenGuest provides locals.openGuest,
    LocalBlockedPeople provides locals.blocked,
    LocalSocial provides locals.social,
    content = content,
)
