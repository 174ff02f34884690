/*
 * A function object that ignores its argument and returns null for any input.
 */
package ru.cyrorio.app.feature.eventform

internal object CoverItemNullKey : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? = null
}
