package ru.cyrorio.app.feature.organizer

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.names_more
import cyrorio.shared.generated.resources.names_two
import ru.cyrorio.app.feature.events.firstNameOf

/** Сколько имён попадает в текст. */
private const val NAMES_SHOWN = 3

/**
 * Имена одним текстом в порядке поступления — «Аня, Борис и Вера». Пустые имена
 * пропускаются, от каждого берётся только первое имя; без имён — null.
 */
@Composable
fun namesOf(names: List<String>): String? {
    // Blank names are dropped before take, so they never use up one of the three slots; names past
    // the third are not passed to the resource.
    val shown = names.filter { it.isNotBlank() }
        .map { firstNameOf(it) }
        .take(NAMES_SHOWN)
    return when (shown.size) {
        0 -> null
        1 -> shown[0]
        2 -> stringResource(Res.string.names_two, shown[0], shown[1])
        else -> stringResource(Res.string.names_more, shown[0], shown[1], shown[2])
    }
}
