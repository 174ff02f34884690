package ru.cyrorio.app.feature.split

private val PHONE_GROUPS = listOf(3, 3, 2, 2)
private const val PHONE_DIGITS = 10
private const val GROUP_DIGITS = 3

/** Whole rubles as `1 230 ₽`, grouped by thousands with non-breaking spaces. */
fun rubles(amount: Int): String =
    amount.toString().reversed().chunked(GROUP_DIGITS).joinToString("\u00A0").reversed() + "\u00A0₽"

/**
 * Formats a `+7` number with ten digits as `+7 XXX XXX-XX-XX`; anything else
 * is returned unchanged.
 */
fun formatPhone(phone: String): String {
    // Ten bare digits without the +7 prefix also pass and come back with +7 added.
    val d = phone.removePrefix("+7")
    if (d.length != PHONE_DIGITS || !d.all { it.isDigit() }) return phone
    // Offsets 0, 3, 6, 8, 10 cut 9161234567 into 916, 123, 45, 67, giving +7 916 123-45-67.
    val groups =
        PHONE_GROUPS.runningFold(0) { start, size -> start + size }
            .zipWithNext { from, to -> d.substring(from, to) }
    return "+7 " + groups.take(2).joinToString(" ") + "-" + groups.drop(2).joinToString("-")
}
