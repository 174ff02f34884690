@file:JvmName("DeepLinksKt")

package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.feature.auth.USERNAME_PATTERN

internal const val NEW_EVENT_LINK = "cyrorio://new"

private val DRAFT_CODE = Regex("[A-Za-z0-9]+")

private val GUEST_SECRET = Regex("[A-Za-z0-9_-]+")

private val TOKEN = Regex("[A-Za-z0-9_-]+")

/**
 * The event id from a `cyrorio://event/<id>` link (query stripped), or null. Used by
 * [DeepLinks.open].
 */
fun parseEventLink(url: String): String? {
    val path = url.substringBefore('?').trimEnd('/')
    return path
        .takeIf { it.startsWith("cyrorio://event/") }
        ?.removePrefix("cyrorio://event/")
        ?.takeIf { it.isNotBlank() && '/' !in it }
}

/**
 * The username from a `cyrorio.ru/u/<name>` or `cyrorio://u/<name>` profile link, or null when the
 * link does not look like a profile link. The name is shape-checked the same way registration
 * validates a username, so a stray path (or any non-profile link) no-ops rather than opening an
 * empty profile.
 */
fun parseProfileLink(url: String): String? {
    val path = url.substringBefore('?').substringBefore('#').trimEnd('/')
    val username =
        when {
            path.startsWith("cyrorio://u/") -> path.removePrefix("cyrorio://u/")
            path.contains("cyrorio.ru/u/") -> path.substringAfter("cyrorio.ru/u/")
            else -> return null
        }
    return username.takeIf { USERNAME_PATTERN.matches(it) }
}

/**
 * The resume code from a `cyrorio://new/<CODE>` (or `https://…/new/<CODE>`) link, or null. The bare
 * `cyrorio://new` is not a resume code, so it parses to null here. Pure parsing only: the shell
 * decides whether the draft exists.
 */
fun parseDraftLink(url: String): String? {
    val path = url.substringBefore('?').substringBefore('#').trimEnd('/')
    val code =
        when {
            path.startsWith("cyrorio://new/") -> path.removePrefix("cyrorio://new/")
            path.startsWith("https://") && "/new/" in path -> path.substringAfterLast("/new/")
            else -> return null
        }
    return code.takeIf { it.matches(DRAFT_CODE) }
}

/**
 * The guest secret from a `cyrorio://guest/<secret>` link, an https link, or a `guest=` query
 * parameter, or null when none matches the expected shape. Pure parsing only.
 */
fun parseGuestSecret(url: String): String? {
    val path = url.substringBefore('?').substringBefore('#').trimEnd('/')
    val secret =
        when {
            path.startsWith("cyrorio://guest/") -> path.removePrefix("cyrorio://guest/")
            path.startsWith("https://") && "/guest/" in path -> path.substringAfterLast("/guest/")
            else ->
                url.substringAfter('?', "")
                    .substringBefore('#')
                    .split('&')
                    .firstOrNull { it.startsWith("guest=") }
                    ?.removePrefix("guest=") ?: return null
        }
    return secret.takeIf { it.matches(GUEST_SECRET) }
}

/**
 * The opaque token from a `cyrorio://invite/<TOKEN>` (or https) invite link, or null. Parsing only.
 */
fun parseInviteToken(url: String): String? {
    val path = url.substringBefore('?').substringBefore('#').trimEnd('/')
    val token =
        when {
            path.startsWith("cyrorio://invite/") -> path.removePrefix("cyrorio://invite/")
            path.startsWith("https://") && "/invite/" in path -> path.substringAfterLast("/invite/")
            else -> return null
        }
    return token.takeIf { it.matches(TOKEN) }
}
