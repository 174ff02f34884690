package ru.cyrorio.app.feature.eventform

import ru.cyrorio.app.core.designsystem.CoverTheme

// Слова-основы по теме: точное (=слово), фраза с пробелом и по префиксу. Первое совпадение — победитель.
private val THEME_WORDS: List<Pair<CoverTheme, List<String>>> = listOf(
    CoverTheme.Bbq to listOf("шашлык", "мангал", "барбекю", "гриль"),
    CoverTheme.Football to listOf("футбол", "футзал"),
    CoverTheme.Hockey to listOf("хоккей", "каток", "коньк", "=лед"),
    CoverTheme.Banya to listOf("=баня", "=бани", "=баню", "=баней", "баньк", "саун", "хаммам", "парилк"),
    CoverTheme.Birthday to listOf("=др", "день рожд", "днюх", "юбиле"),
    CoverTheme.Concert to listOf("концерт", "=клуб", "фест", "рейв"),
    CoverTheme.Cinema to listOf("кино", "фильм", "сериал", "матч"),
    CoverTheme.Games to listOf("настолк", "квиз", "мафи", "=игры", "=игра", "=игру"),
    CoverTheme.Hike to listOf("поход", "=лес", "=горы", "=горах", "=гору", "сплав"),
    CoverTheme.Beach to listOf("пляж", "=море", "купат", "купан"),
    CoverTheme.Picnic to listOf("пикник"),
    CoverTheme.Bar to listOf("=бар", "=бары", "=баре", "пив", "=паб", "после работ"),
    CoverTheme.Rooftop to listOf("крыш"),
    CoverTheme.Trip to listOf("поездк", "=дача", "=дачу", "=даче", "=дачи", "выезд", "за город"),
    CoverTheme.Party to listOf("тус", "вечеринк"),
)

/**
 * Подбирает тему обложки по ключевым словам в названии события. Название приводится к нижнему
 * регистру, «ё» заменяется на «е», затем оно режется на буквенно-цифровые токены. Обычный корень
 * совпадает по префиксу токена (`крыш` цепляет «крыша», `пляж` — «пляже»), корень `=слово` —
 * только с токеном целиком (`=др` цепляет «др», но не «здоров»), а корень с пробелом ищется как
 * фраза с начала слова.
 *
 * @return подобранная [CoverTheme], либо null, если ни одно из ключевых слов не совпало.
 */
fun themeForTitle(title: String): CoverTheme? {
    // Lowercasing before the ё→е swap also catches a capital Ё, so «Лёд» becomes «лед» and hits
    // the "=лед" stem.
    val words =
        title.lowercase()
            .replace('ё', 'е')
            .split(NOT_LETTER)
            .filter { it.isNotEmpty() }
    // A title with no letters or digits has no tokens and gets no theme.
    if (words.isEmpty()) return null
    // The outer spaces let " $stem" match only at a word start. Any run of separators between
    // words collapses to one space, so «день-рождения» still hits "день рожд".
    val text = " " + words.joinToString(" ") + " "
    // The first theme in list order wins: «футбол матч» gives Football, not Cinema.
    return THEME_WORDS.firstOrNull { (_, stems) -> stems.any { stem -> matches(stem, words, text) } }
        ?.first
}

// Последовательность не от букв и не от цифр (граница токена).
private val NOT_LETTER = Regex("[^\\p{L}\\p{N}]+")

// Один корень совпадает с целым словом (с ведущего `=`), с фразой (если есть пробел) либо с префиксом.
private fun matches(stem: String, words: List<String>, text: String): Boolean =
    when {
        stem.startsWith("=") -> stem.drop(1) in words
        stem.contains(' ') -> text.contains(" $stem")
        else -> words.any { it.startsWith(stem) }
    }
