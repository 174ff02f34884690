/*
 * Gathers the app's icons into one shared catalogue, where each entry wraps a vector from
 * DrawnIcons in a CyrorioIcon. Screens pick an entry and pass it to the Icon composable, which on
 * Android paints the entry's drawn vector through painterOf. Only the mute and sound entries also
 * carry an iOS symbol name. Every other entry leaves ios at null, and the Android painter never
 * reads it either way.
 */
package ru.cyrorio.app.core.designsystem

/**
 * As a Kotlin object, the catalogue builds all entries together on first access and then returns
 * the same CyrorioIcon instances, so two references to one entry are identical.
 */
object CyrorioIcons {
    val arrowBack = CyrorioIcon(DrawnIcons.arrowBack)
    val plus = CyrorioIcon(DrawnIcons.plus)
    val camera = CyrorioIcon(DrawnIcons.camera)
    val lock = CyrorioIcon(DrawnIcons.lock)
    val noticeInfo = CyrorioIcon(DrawnIcons.noticeInfo)
    val noticeOk = CyrorioIcon(DrawnIcons.noticeOk)
    val noticeAlert = CyrorioIcon(DrawnIcons.noticeAlert)
    val noticeOffline = CyrorioIcon(DrawnIcons.noticeOffline)
    val wifiOff = CyrorioIcon(DrawnIcons.wifiOff)
    val pencil = CyrorioIcon(DrawnIcons.pencil)
    val gallery = CyrorioIcon(DrawnIcons.gallery)
    val retry = CyrorioIcon(DrawnIcons.retry)
    val personAdd = CyrorioIcon(DrawnIcons.personAdd)
    val calendarAdd = CyrorioIcon(DrawnIcons.calendarAdd)
    val download = CyrorioIcon(DrawnIcons.download)
    val trash = CyrorioIcon(DrawnIcons.trash)
    val search = CyrorioIcon(DrawnIcons.search)
    val linkOff = CyrorioIcon(DrawnIcons.linkOff)
    val calendar = CyrorioIcon(DrawnIcons.calendar)
    val friends = CyrorioIcon(DrawnIcons.friends)
    val chat = CyrorioIcon(DrawnIcons.chat)
    val more = CyrorioIcon(DrawnIcons.more)
    val moreVert = CyrorioIcon(DrawnIcons.moreVert)
    val ban = CyrorioIcon(DrawnIcons.ban)
    val pin = CyrorioIcon(DrawnIcons.pin)
    val mapFolded = CyrorioIcon(DrawnIcons.mapFolded)
    val home = CyrorioIcon(DrawnIcons.home)
    val sun = CyrorioIcon(DrawnIcons.sun)
    val gear = CyrorioIcon(DrawnIcons.gear)
    val sparkle = CyrorioIcon(DrawnIcons.sparkle)
    /**
     * Outline star, paired with starFilled below, just as heart pairs with heartFilled.
     */
    val star = CyrorioIcon(DrawnIcons.star)
    /**
     * Filled and outline variants are separate icons, so switching state means swapping the whole
     * CyrorioIcon rather than changing the tint.
     */
    val starFilled = CyrorioIcon(DrawnIcons.starFilled)
    val heart = CyrorioIcon(DrawnIcons.heart)
    val heartFilled = CyrorioIcon(DrawnIcons.heartFilled)
    val cloud = CyrorioIcon(DrawnIcons.cloud)
    val moved = CyrorioIcon(DrawnIcons.moved)
    val shirt = CyrorioIcon(DrawnIcons.shirt)
    val route = CyrorioIcon(DrawnIcons.route)
    /**
     * bellOff and bell, like locateOff, chatOff and linkOff, are distinct vectors rather than a
     * state flag on one icon.
     */
    val bellOff = CyrorioIcon(DrawnIcons.bellOff)
    val bell = CyrorioIcon(DrawnIcons.bell)
    val clock = CyrorioIcon(DrawnIcons.clock)
    /**
     * Sets ios to a symbol name meant for iOS; on Android only the drawn vector is rendered, so
     * changing this string has no effect there.
     */
    val mute = CyrorioIcon(DrawnIcons.mute, ios = "speaker.slash.fill")
    val sound = CyrorioIcon(DrawnIcons.sound, ios = "speaker.wave.2.fill")
    val chevronRight = CyrorioIcon(DrawnIcons.chevronRight)
    val locate = CyrorioIcon(DrawnIcons.locate)
    val locateOff = CyrorioIcon(DrawnIcons.locateOff)
    val eye = CyrorioIcon(DrawnIcons.eye)
    val bars = CyrorioIcon(DrawnIcons.bars)
    val chevronLeft = CyrorioIcon(DrawnIcons.chevronLeft)
    /**
     * Both share variants are plain drawn vectors with no ios name, so the caller picks which one
     * to show.
     */
    val shareIos = CyrorioIcon(DrawnIcons.shareIos)
    val shareAndroid = CyrorioIcon(DrawnIcons.shareAndroid)
    val link = CyrorioIcon(DrawnIcons.link)
    val help = CyrorioIcon(DrawnIcons.help)
    val profile = CyrorioIcon(DrawnIcons.profile)
    /**
     * back is a separate entry from arrowBack and chevronLeft, and each wraps its own DrawnIcons
     * member.
     */
    val back = CyrorioIcon(DrawnIcons.back)
    val check = CyrorioIcon(DrawnIcons.check)
    val doubleCheck = CyrorioIcon(DrawnIcons.doubleCheck)
    val close = CyrorioIcon(DrawnIcons.close)
    val alert = CyrorioIcon(DrawnIcons.alert)
    val chatOff = CyrorioIcon(DrawnIcons.chatOff)
    val attach = CyrorioIcon(DrawnIcons.attach)
    val mic = CyrorioIcon(DrawnIcons.mic)
    val play = CyrorioIcon(DrawnIcons.play)
    val pause = CyrorioIcon(DrawnIcons.pause)
    val file = CyrorioIcon(DrawnIcons.file)
    val flash = CyrorioIcon(DrawnIcons.flash)
    val chevronUp = CyrorioIcon(DrawnIcons.chevronUp)
    val arrowUp = CyrorioIcon(DrawnIcons.arrowUp)
    val arrowRight = CyrorioIcon(DrawnIcons.arrowRight)
    val chevronDown = CyrorioIcon(DrawnIcons.chevronDown)
    val reply = CyrorioIcon(DrawnIcons.reply)
    val copy = CyrorioIcon(DrawnIcons.copy)
    val flag = CyrorioIcon(DrawnIcons.flag)
    val album = CyrorioIcon(DrawnIcons.album)
    val smile = CyrorioIcon(DrawnIcons.smile)
    /**
     * A new entry needs a matching member in DrawnIcons; a missing one is a compile error, not a
     * null at runtime.
     */
    val logout = CyrorioIcon(DrawnIcons.logout)
}
