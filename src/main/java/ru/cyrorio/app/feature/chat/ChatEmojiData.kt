/*
 * Holds a fixed catalogue of emoji in five titled groups, each with an icon, and pairs every emoji
 * with a string of space-separated Russian keywords. The private group helper turns
 * emoji-to-keywords pairs into EmojiEntry values and keeps the order in which they are written.
 * searchEmoji reads the same EMOJI_GROUPS list and matches a query against the start of each
 * keyword. It returns only the emoji strings, not the entries. The list is built once and is not
 * changed afterwards.
 */
package ru.cyrorio.app.feature.chat

import cyrorio.shared.generated.resources.Res
import cyrorio.shared.generated.resources.chat_emoji_food
import cyrorio.shared.generated.resources.chat_emoji_gestures
import cyrorio.shared.generated.resources.chat_emoji_rest
import cyrorio.shared.generated.resources.chat_emoji_smileys
import cyrorio.shared.generated.resources.chat_emoji_symbols
import org.jetbrains.compose.resources.StringResource
import ru.cyrorio.app.core.designsystem.CyrorioIcon
import ru.cyrorio.app.core.designsystem.CyrorioIcons

/**
 * Браузер эмодзи: группы (Смайлы / Жесты / Еда / Отдых / Символы) + русские ключевые слова для поиска.
 */

private fun group(
    title: StringResource,
    icon: CyrorioIcon,
    vararg e: Pair<String, String>,
) = EmojiGroup(title, icon, e.map { EmojiEntry(it.first, it.second) })

/**
 * All keywords are written in lowercase with single spaces between them, because searchEmoji
 * lowercases only the query and splits words on ' '. A keyword with a capital letter or a double
 * space would not match as expected. Emoji such as "✌️" or "❤️" include a variation selector, and
 * search returns them exactly as stored here.
 */
val EMOJI_GROUPS: List<EmojiGroup> = listOf(
    group(
        Res.string.chat_emoji_smileys, CyrorioIcons.smile,
        "😀" to "улыбка радость",
        "😂" to "смех слёзы ржу",
        "🥹" to "умиление тронут",
        "😍" to "влюблён обожаю сердце",
        "😎" to "круто очки",
        "🤔" to "думаю хм",
        "😴" to "сон сплю",
        "🤯" to "взрыв мозга шок",
        "🥳" to "праздник ура день рождения",
        "😭" to "плачу рыдаю",
        "😡" to "злость злой",
        "🙈" to "стыдно обезьяна не вижу",
        "😊" to "улыбка смущение",
        "😉" to "подмигиваю",
        "😅" to "неловко пот",
        "🤣" to "катаюсь смех",
        "😮" to "удивление ого",
        "😢" to "грусть слеза",
        "😬" to "неловко ой",
        "🥲" to "грустная улыбка",
        "😋" to "вкусно",
        "🤤" to "слюнки вкусно",
        "😇" to "ангел",
        "🤗" to "обнимаю",
        "🫡" to "есть принято",
        "🤝" to "договорились рукопожатие",
        "🙃" to "наоборот",
        "😏" to "ухмылка",
        "😱" to "ужас крик",
        "🥶" to "холодно мороз",
        "🥵" to "жарко",
        "🤒" to "болею",
    ),
    group(
        Res.string.chat_emoji_gestures, CyrorioIcons.friends,
        "👍" to "лайк да класс хорошо",
        "👎" to "дизлайк нет плохо",
        "👏" to "аплодисменты браво",
        "🙏" to "спасибо пожалуйста",
        "💪" to "сила могу",
        "✌️" to "мир победа",
        "👌" to "окей хорошо",
        "🤞" to "удачи скрестил",
        "👋" to "привет пока",
        "🙌" to "ура руки",
        "🫶" to "сердце руками",
        "🤙" to "созвонимся",
        "👀" to "смотрю глаза",
        "🙋" to "я поднимаю руку",
        "🤷" to "не знаю",
        "🏃" to "бегу",
    ),
    group(
        Res.string.chat_emoji_food, CyrorioIcons.star,
        "🍖" to "мясо шашлык",
        "🍗" to "курица",
        "🥩" to "стейк мясо",
        "🌭" to "сосиска хот-дог",
        "🍕" to "пицца",
        "🍔" to "бургер",
        "🥗" to "салат",
        "🍉" to "арбуз",
        "🍎" to "яблоко",
        "🎂" to "торт день рождения",
        "🍰" to "пирожное",
        "☕" to "кофе чай",
        "🍺" to "пиво",
        "🥂" to "бокалы тост",
        "🍷" to "вино",
        "🧃" to "сок",
    ),
    group(
        Res.string.chat_emoji_rest, CyrorioIcons.sun,
        "⚽" to "футбол мяч",
        "🏀" to "баскетбол",
        "🏐" to "волейбол",
        "🏸" to "бадминтон",
        "🎸" to "гитара",
        "🎤" to "караоке микрофон",
        "🎲" to "настолки кубик игра",
        "🎳" to "боулинг",
        "🚗" to "машина еду",
        "🚆" to "электричка поезд",
        "🚲" to "велосипед",
        "🏕️" to "палатка поход",
        "🏖️" to "пляж",
        "🌊" to "море волна",
        "🔥" to "огонь костёр круто",
        "☀️" to "солнце погода",
        "🌧️" to "дождь",
        "❄️" to "снег холод",
        "🎉" to "праздник хлопушка",
        "🎁" to "подарок",
    ),
    group(
        Res.string.chat_emoji_symbols, CyrorioIcons.heart,
        "❤️" to "сердце люблю",
        "💔" to "разбитое сердце",
        "💯" to "сто процентов",
        "✅" to "готово да галочка",
        "❌" to "нет крестик",
        "❓" to "вопрос",
        "❗" to "важно",
        "⭐" to "звезда",
        "⚡" to "молния быстро",
        "💤" to "сон",
        "🆗" to "ок",
        "📍" to "место точка",
        "⏰" to "время будильник",
        "💸" to "деньги скидываемся",
        "📸" to "фото камера",
        "🎶" to "музыка",
    ),
)

/** Поиск по ключевым словам: эмодзи, у которых какое-либо слово начинается с [query]. */
fun searchEmoji(query: String): List<String> {
    // For example, "  Сердце " becomes "сердце". It then matches 😍, 🫶, ❤️ and 💔, in catalogue
    // order.
    val q = query.trim().lowercase()
    // A blank query returns nothing. Every word starts with the empty string, so without this
    // check a blank query would return every emoji.
    if (q.isEmpty()) return emptyList()
    // Groups are flattened in declaration order, so results come grouped first by group and then
    // by entry order.
    val all = EMOJI_GROUPS.flatMap { it.items }
    // The match is on word prefixes, not substrings. For example, "ок" matches both "окей" (👌) and
    // "ок" (🆗). A query that contains a space, such as "день рож", never matches, because no split
    // word contains a space.
    return all.filter { ent ->
        ent.words.split(' ').any { word -> word.startsWith(q) }
    }.map { it.emoji }
}
