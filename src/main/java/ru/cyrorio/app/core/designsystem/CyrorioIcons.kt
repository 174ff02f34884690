package ru.cyrorio.app.core.designsystem

/**
 * Each icon is built once, when this object is first accessed, so callers share these instances
 * instead of creating new ones on every recomposition.
 */
object CyrorioIcons {
    val ArrowBack = CyrorioIcon(DrawnIcons.arrowBack)
    val Plus = CyrorioIcon(DrawnIcons.plus)
    val Camera = CyrorioIcon(DrawnIcons.camera)
    val Lock = CyrorioIcon(DrawnIcons.lock)
    val NoticeInfo = CyrorioIcon(DrawnIcons.noticeInfo)
    val NoticeOk = CyrorioIcon(DrawnIcons.noticeOk)
    val NoticeAlert = CyrorioIcon(DrawnIcons.noticeAlert)
    val NoticeOffline = CyrorioIcon(DrawnIcons.noticeOffline)
    val WifiOff = CyrorioIcon(DrawnIcons.wifiOff)
    val Pencil = CyrorioIcon(DrawnIcons.pencil)
    val Gallery = CyrorioIcon(DrawnIcons.gallery)
    val Retry = CyrorioIcon(DrawnIcons.retry)
    val PersonAdd = CyrorioIcon(DrawnIcons.personAdd)
    val CalendarAdd = CyrorioIcon(DrawnIcons.calendarAdd)
    val Download = CyrorioIcon(DrawnIcons.download)
    val Trash = CyrorioIcon(DrawnIcons.trash)
    val Search = CyrorioIcon(DrawnIcons.search)
    val LinkOff = CyrorioIcon(DrawnIcons.linkOff)
    val Calendar = CyrorioIcon(DrawnIcons.calendar)
    val Friends = CyrorioIcon(DrawnIcons.friends)
    val Chat = CyrorioIcon(DrawnIcons.chat)
    val More = CyrorioIcon(DrawnIcons.more)
    val MoreVert = CyrorioIcon(DrawnIcons.moreVert)
    val Ban = CyrorioIcon(DrawnIcons.ban)
    val Pin = CyrorioIcon(DrawnIcons.pin)
    val MapFolded = CyrorioIcon(DrawnIcons.mapFolded)
    val Home = CyrorioIcon(DrawnIcons.home)
    val Sun = CyrorioIcon(DrawnIcons.sun)
    val Gear = CyrorioIcon(DrawnIcons.gear)
    val Sparkle = CyrorioIcon(DrawnIcons.sparkle)
    val Star = CyrorioIcon(DrawnIcons.star)
    /**
     * Filled and outline variants are separate icons, so switching state means swapping the whole
     * CyrorioIcon rather than changing the tint.
     */
    val StarFilled = CyrorioIcon(DrawnIcons.starFilled)
    val Heart = CyrorioIcon(DrawnIcons.heart)
    val HeartFilled = CyrorioIcon(DrawnIcons.heartFilled)
    val Cloud = CyrorioIcon(DrawnIcons.cloud)
    val Moved = CyrorioIcon(DrawnIcons.moved)
    val Shirt = CyrorioIcon(DrawnIcons.shirt)
    val Route = CyrorioIcon(DrawnIcons.route)
    val BellOff = CyrorioIcon(DrawnIcons.bellOff)
    val Bell = CyrorioIcon(DrawnIcons.bell)
    val Clock = CyrorioIcon(DrawnIcons.clock)
    /**
     * Only Mute and Sound pass an ios name. On Android it goes unused, because painterOf draws
     * DrawnIcons.mute and DrawnIcons.sound like every other entry.
     */
    val Mute = CyrorioIcon(DrawnIcons.mute, ios = "speaker.slash.fill")
    val Sound = CyrorioIcon(DrawnIcons.sound, ios = "speaker.wave.2.fill")
    val ChevronRight = CyrorioIcon(DrawnIcons.chevronRight)
    val Locate = CyrorioIcon(DrawnIcons.locate)
    val LocateOff = CyrorioIcon(DrawnIcons.locateOff)
    val Eye = CyrorioIcon(DrawnIcons.eye)
    val Bars = CyrorioIcon(DrawnIcons.bars)
    val ChevronLeft = CyrorioIcon(DrawnIcons.chevronLeft)
    /**
     * Both share icons sit side by side and nothing here picks one per platform, so the caller has
     * to choose.
     */
    val ShareIos = CyrorioIcon(DrawnIcons.shareIos)
    val ShareAndroid = CyrorioIcon(DrawnIcons.shareAndroid)
    val Link = CyrorioIcon(DrawnIcons.link)
    val Help = CyrorioIcon(DrawnIcons.help)
    val Profile = CyrorioIcon(DrawnIcons.profile)
    val Back = CyrorioIcon(DrawnIcons.back)
    val Check = CyrorioIcon(DrawnIcons.check)
    val DoubleCheck = CyrorioIcon(DrawnIcons.doubleCheck)
    val Close = CyrorioIcon(DrawnIcons.close)
    val Alert = CyrorioIcon(DrawnIcons.alert)
    val ChatOff = CyrorioIcon(DrawnIcons.chatOff)
    val Attach = CyrorioIcon(DrawnIcons.attach)
    val Mic = CyrorioIcon(DrawnIcons.mic)
    val Play = CyrorioIcon(DrawnIcons.play)
    val Pause = CyrorioIcon(DrawnIcons.pause)
    val File = CyrorioIcon(DrawnIcons.file)
    val Flash = CyrorioIcon(DrawnIcons.flash)
    val ChevronUp = CyrorioIcon(DrawnIcons.chevronUp)
    val ArrowUp = CyrorioIcon(DrawnIcons.arrowUp)
    val ArrowRight = CyrorioIcon(DrawnIcons.arrowRight)
    val ChevronDown = CyrorioIcon(DrawnIcons.chevronDown)
    val Reply = CyrorioIcon(DrawnIcons.reply)
    val Copy = CyrorioIcon(DrawnIcons.copy)
    val Flag = CyrorioIcon(DrawnIcons.flag)
    val Album = CyrorioIcon(DrawnIcons.album)
    val Smile = CyrorioIcon(DrawnIcons.smile)
    val Logout = CyrorioIcon(DrawnIcons.logout)
}
