/*
 * Builds the application's object graph by hand. One ApiClient, made from a single HTTP engine and
 * the session, is handed to the repositories, and the same engine also feeds the WebSocket
 * transport and each file uploader. Kotlin sets properties from top to bottom, so each object must
 * be declared after the ones it takes as arguments. The session's sign-out callback wipes user
 * data held by objects further down the graph. App reads the theme and places from this graph to
 * style the UI.
 */
package ru.cyrorio.app

import io.ktor.client.engine.HttpClientEngine
import ru.cyrorio.app.core.analytics.AnalyticsChoice
import ru.cyrorio.app.core.analytics.AnalyticsConsent
import ru.cyrorio.app.core.analytics.MemoryAnalyticsChoice
import ru.cyrorio.app.core.designsystem.ThemeSetting
import ru.cyrorio.app.core.image.ImageCaches
import ru.cyrorio.app.core.live.LiveRepository
import ru.cyrorio.app.core.navigation.DeepLinks
import ru.cyrorio.app.core.network.ApiClient
import ru.cyrorio.app.core.network.CurrentUser
import ru.cyrorio.app.core.network.FileUploader
import ru.cyrorio.app.core.network.SessionManager
import ru.cyrorio.app.core.network.createHttpClient
import ru.cyrorio.app.core.network.platformHttpEngine
import ru.cyrorio.app.core.push.PushActions
import ru.cyrorio.app.core.push.PushRegistrar
import ru.cyrorio.app.core.storage.CacheStore
import ru.cyrorio.app.core.storage.NoCache
import ru.cyrorio.app.core.storage.TokenStorage
import ru.cyrorio.app.core.util.systemBackgroundTime
import ru.cyrorio.app.core.ws.KtorWsTransport
import ru.cyrorio.app.feature.album.AlbumRepository
import ru.cyrorio.app.feature.auth.AuthRepository
import ru.cyrorio.app.feature.auth.AvatarRepository
import ru.cyrorio.app.feature.chat.ChatDrafts
import ru.cyrorio.app.feature.chat.ChatMediaFiles
import ru.cyrorio.app.feature.chat.ChatOutbox
import ru.cyrorio.app.feature.chat.ChatPhotoUploader
import ru.cyrorio.app.feature.chat.ChatRepository
import ru.cyrorio.app.feature.chat.StickerRecents
import ru.cyrorio.app.feature.checklist.ChecklistRepository
import ru.cyrorio.app.feature.event.EventRepository
import ru.cyrorio.app.feature.eventform.EventFormRepository
import ru.cyrorio.app.feature.events.EventChanges
import ru.cyrorio.app.feature.events.EventsRepository
import ru.cyrorio.app.feature.events.MyDays
import ru.cyrorio.app.feature.friends.SocialRepository
import ru.cyrorio.app.feature.invite.InviteRepository
import ru.cyrorio.app.feature.organizer.OrganizerRepository
import ru.cyrorio.app.feature.place.PlaceRepository
import ru.cyrorio.app.feature.place.PlaceReviewRepository
import ru.cyrorio.app.feature.poll.PollRepository
import ru.cyrorio.app.feature.profile.ProfileRepository
import ru.cyrorio.app.feature.split.SplitRepository
import ru.cyrorio.app.feature.support.SupportRepository

// Ручной граф зависимостей приложения.
class AppGraph(
    val config: AppConfig,
    tokenStorage: TokenStorage,
    val cache: CacheStore = NoCache,
    engine: HttpClientEngine = platformHttpEngine(),
    analyticsChoice: AnalyticsChoice = MemoryAnalyticsChoice(),
    // Платформенные пути к файлам настроек; по умолчанию не заданы.
    themePath: String? = null,
    stickersPath: String? = null,
) {
    // Системный/светлый/тёмный режим оформления.
    val theme = ThemeSetting(themePath)
    // Недавно отправленные стикеры.
    internal val stickerRecents = StickerRecents(stickersPath)
    // Черновики чатов.
    val chatDrafts = ChatDrafts(cache)

    // Согласие на аналитику.
    val analytics = AnalyticsConsent(analyticsChoice)

    /**
     * The first lambda reads chatOutbox, me and social through this instance at the moment it
     * runs, so it works only after construction has finished; those fields are not yet set while
     * SessionManager itself is being built.
     */
    val session: SessionManager = SessionManager(
        tokenStorage,
        {
            // При выходе из аккаунта очищаем локальные данные пользователя.
            analytics.signedOut()
            cache.clear()
            ChatMediaFiles.clearAll()
            chatOutbox.clear()
            ImageCaches.clear()
            me.forget()
            social.forgetBlocked()
        },
    ) {
        // Снова открываем локальный кэш.
        cache.open()
    }
    /**
     * Every repository below shares this one client, built from the configured API address and the
     * session.
     */
    val api = ApiClient(createHttpClient(engine, config.apiBaseUrl), session)
    val me = CurrentUser(api, cache)
    val push = PushRegistrar(api, session, config.appVersion)
    /**
     * Auth takes the cache, current user and push registrar, so it has to stay below me and push.
     */
    val auth = AuthRepository(api, session, cache = cache, current = me, push = push)
    /**
     * Each uploader gets its own FileUploader, and all five wrap the same engine the API client
     * uses.
     */
    val avatars = AvatarRepository(api, FileUploader(engine))
    val invites = InviteRepository(api)
    val events = EventsRepository(api, cache)
    /**
     * MyDays is built from events, so it must come after it.
     */
    val myDays = MyDays(events)
    val event = EventRepository(api)
    val eventForm = EventFormRepository(api, FileUploader(engine))
    val support = SupportRepository(api, FileUploader(engine), device = config.device, appVersion = config.appVersion)
    val organizer = OrganizerRepository(api)
    /**
     * Places also receives the API base address; App passes its styleUrl on as the map style
     * source.
     */
    val places = PlaceRepository(api, config.apiBaseUrl)
    val placeReviews = PlaceReviewRepository(api)
    val polls = PollRepository(api)
    val checklist = ChecklistRepository(api)
    val split = SplitRepository(api)
    val album = AlbumRepository(api, FileUploader(engine))
    /**
     * Chat connects over the WebSocket address with a transport on the shared engine and keeps
     * data in the same cache.
     */
    val chat = ChatRepository(api, KtorWsTransport(engine), config.wsBaseUrl, cache = cache)
    val chatPhotos = ChatPhotoUploader(api, FileUploader(engine))
    /**
     * The outbox sends through chat, and it is the same instance the sign-out callback clears.
     */
    val chatOutbox = ChatOutbox(chat, background = systemBackgroundTime())
    internal val eventChanges = EventChanges()
    val deepLinks = DeepLinks()
    val social = SocialRepository(api, cache)
    val profile = ProfileRepository(api, cache, me)
    /**
     * Combines four repositories declared above, so it has to stay below all of them.
     */
    val pushActions = PushActions(api, events, organizer, social, event)
    val live = LiveRepository(api)
}
