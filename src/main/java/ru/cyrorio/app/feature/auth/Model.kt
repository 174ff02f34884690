package ru.cyrorio.app.feature.auth

const val USERNAME_MIN = 3
/**
 * A lowercase letter, then 2 to 19 of a-z, 0-9 or _, so 3 to 20 in total.
 */
val USERNAME_PATTERN = Regex("^[a-z][a-z0-9_]{2,19}$")
/**
 * Checks characters only and accepts an empty string.
 */
val USERNAME_CHARS = Regex("^[a-z0-9_]*$")
val USERNAME_START = Regex("^[a-z]")

private const val OPERATOR_DIGITS = 3

// Digits left visible at the end of a masked phone.
private const val VISIBLE_TAIL = 2

/**
 * Prefixes the national digits with +7.
 */
fun phoneE164(digits: String): String = "+7$digits"

/**
 * Masks a full number, leaving the operator code and the last two digits visible;
 * shorter input is shown as is after +7.
 */
fun maskedPhone(digits: String): String =
    if (digits.length < 10) {
        "+7\u00a0$digits"
    } else {
        // For "9161234567" the result is +7 916 ••• ••‑67.
        val operator = digits.take(OPERATOR_DIGITS)
        val tail = digits.takeLast(VISIBLE_TAIL)
        "+7\u00a0$operator\u00a0\u2022\u2022\u2022\u00a0\u2022\u2022\u2011$tail"
    }
