/*
 * Builds localized text for the split screen. It makes a participant's subtitle from their
 * excluded, guest and paid fields, and the hint about how the total is divided, which switches to
 * a plural resource when the split has guests.
 */
package ru.cyrorio.app.feature.split

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.split_person_excluded
import cyrorio.shared.generated.resources.split_person_excluded_guest
import cyrorio.shared.generated.resources.split_person_going
import cyrorio.shared.generated.resources.split_person_paid
import cyrorio.shared.generated.resources.split_person_two
import cyrorio.shared.generated.resources.split_share_hint
import cyrorio.shared.generated.resources.split_share_hint_guests

/** Строка под именем участника: исключение, отметка гостя и внесённая сумма. */
@Composable
fun personSub(p: SplitPerson): String {
    // A paid amount of zero or less gives null, so no paid part is shown.
    val paid = p.paid.takeIf { it > 0 }?.let { stringResource(Res.string.split_person_paid, rubles(it)) }
    // Exclusion takes priority: an excluded participant shows only the excluded text, and the
    // guest flag picks between its two variants.
    if (p.excluded) {
        return stringResource(
            if (p.guest) Res.string.split_person_excluded_guest else Res.string.split_person_excluded,
        )
    }
    val guest = if (p.guest) stringResource(Res.string.split_person_two) else null
    // Parts are joined with " · ". A guest who paid 500 shows both parts, a guest who paid nothing
    // shows only the guest mark, and with neither part the going text is used.
    return listOfNotNull(guest, paid).joinToString(" · ").ifEmpty { stringResource(Res.string.split_person_going) }
}

/** Подсказка о делении: с числом гостей, если они есть. */
@Composable
fun shareHint(split: Split): String {
    // The guest count serves as both the plural quantity and the format argument, so 3 guests pick
    // the plural form for 3 and display 3.
    if (split.guests > 0) {
        return pluralStringResource(Res.plurals.split_share_hint_guests, split.guests, split.guests)
    }
    return stringResource(Res.string.split_share_hint)
}
