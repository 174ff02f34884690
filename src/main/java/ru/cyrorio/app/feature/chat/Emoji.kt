package ru.cyrorio.app.feature.chat

private const val MAX_EMOJI_CHARS = 16

/**
 * True only when the trimmed text is ONE visible emoji made of at most [MAX_EMOJI_CHARS]
 * UTF-16 units — a single codepoint, or a grapheme such as ❤️ (2 code points), a flag
 * (2 code points), or a ZWJ family (base+ZWJ+...), plus optional variation-selector VS16
 * and a skin tone. The char-count guard rejects longer text.
 */
fun isSingleEmoji(text: String): Boolean {
    val s = text.trim()
    // Length counts UTF-16 units, so a surrogate-pair emoji uses 2 of the 16.
    if (s.isEmpty() || s.length > MAX_EMOJI_CHARS) return false
    // A result of 0 (only modifiers or ZWJ) and -1 (non-emoji) are both rejected.
    return emojiBases(s) == 1
}

private const val VS16 = 0xFE0F // VARIATION SELECTOR-16 (emoji presentation)
private const val ZWJ = 0x200D
private const val KEYCAP = 0x20E3
private val SKIN_TONES = 0x1F3FB..0x1F3FF
private val REGIONAL = 0x1F1E6..0x1F1FF // a flag = a pair of regional indicators
private const val PAIR = 2
private const val NOT_EMOJI = -1

/**
 * Counts the emoji "bases" in [s].
 *
 * A single visible emoji counts as ONE base no matter how many codepoints it is composed
 * of, because the modifiers that extend it are skipped rather than counted:
 *  - ZWJ sequences: `base + ZWJ + base` (👨‍👩‍👧) → a base following a ZWJ adds no new base;
 *  - flags: a pair of regional indicators (🇷🇺) counts once, so a second flag is still
 *    detected as a SECOND base;
 *  - modifiers (VS16, skin tones, keycap) count as nothing.
 * Returns [NOT_EMOJI] (-1) if any codepoint is not an emoji part, else the base count.
 */
@Suppress("ReturnCount") // one-shot tokenizer: an early exit is the clearest "not emoji"
private fun emojiBases(s: String): Int {
    var bases = 0
    var afterZwj = false
    var regional = 0
    var i = 0
    while (i < s.length) {
        val cp = codePointAt(s, i)
        // Supplementary code points take two chars; an unpaired surrogate comes back as itself and
        // advances by one.
        i += if (cp > 0xFFFF) PAIR else 1
        when {
            cp == ZWJ -> afterZwj = true // the next codepoint extends the previous glyph
            cp == VS16 || cp in SKIN_TONES || cp == KEYCAP -> Unit // modifiers, not bases
            cp in REGIONAL -> { // a flag = a pair of regional indicators = ONE base
                // Only the first indicator of each pair adds a base, so four indicators (two
                // flags) give 2 and a lone indicator gives 1.
                if (regional % 2 == 0) bases++
                regional++
            }
            // Checked before afterZwj, so a non-emoji after a ZWJ still rejects the whole text.
            !isEmojiBase(cp) && !isKeycapBase(s, i, cp) -> return NOT_EMOJI // a non-emoji codepoint
            afterZwj -> afterZwj = false // this base extends the previous glyph via ZWJ
            else -> bases++ // a new standalone emoji
        }
    }
    return bases
}

private const val HIGH_BASE = 0xD800
private const val LOW_BASE = 0xDC00
private const val SURROGATE_BITS = 10
private const val SUPPLEMENTARY_BASE = 0x10000

/** The full Unicode code point starting at [i] (combines a surrogate pair for astral emoji). */
private fun codePointAt(s: String, i: Int): Int {
    val high = s[i]
    val low = s.getOrNull(i + 1) // null past the end of the string
    if (high.isHighSurrogate() && low != null && low.isLowSurrogate()) {
        // For D83D DE00: 0x10000 + (0x3D shl 10) + 0x200 = 0x1F600.
        return SUPPLEMENTARY_BASE +
            ((high.code - HIGH_BASE) shl SURROGATE_BITS) + (low.code - LOW_BASE)
    }
    return high.code
}

private val EMOJI_BLOCKS = listOf(
    0x1F000..0x1FAFF, // emoji pictographs (faces, hands, symbols, extended)
    0x2600..0x27BF,   // miscellaneous symbols and dingbats (☀ ☎ ♥ ✂ ...)
    0x2B00..0x2BFF,   // miscellaneous symbols and arrows (⭐ ⬛ ...)
    0x2190..0x21FF,   // arrows (↔)
    0x2300..0x23FF,   // technical symbols (⌚ ⌛)
)

private val EMOJI_SINGLES = setOf(
    0x00A9,  // ©
    0x00AE,  // ®
    0x203C,  // ‼
    0x2049,  // ⁉
)

private fun isEmojiBase(cp: Int): Boolean =
    cp in EMOJI_SINGLES || EMOJI_BLOCKS.any { block -> cp in block }

/** True when [cp] is a digit, '#' or '*' followed at [next] by an optional VS16 and the keycap mark. */
private fun isKeycapBase(s: String, next: Int, cp: Int): Boolean {
    if (cp !in '0'.code..'9'.code && cp != '#'.code && cp != '*'.code) return false
    val j = if (s.getOrNull(next)?.code == VS16) next + 1 else next
    return s.getOrNull(j)?.code == KEYCAP
}
