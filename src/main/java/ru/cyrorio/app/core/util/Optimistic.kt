package ru.cyrorio.app.core.util

/**
 * Вернуть [item] на [index] в копию списка, если он ещё не в нём, и вернуть тот же список
 * целиком, если в нём он уже есть. [index] приводится к границам списка.
 *
 * [same] — что считается тем же элементом.
 */
fun <T> List<T>.restored(item: T, index: Int, same: (T) -> Boolean): List<T> {
    // Already present: same list back, never a duplicate.
    if (any(same)) return this
    // Index 5 on three items appends.
    return toMutableList().apply { add(index.coerceIn(0, size), item) }
}
