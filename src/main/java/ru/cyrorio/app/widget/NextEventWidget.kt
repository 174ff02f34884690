/*
 * Draws the home screen widget from a JSON string kept in private SharedPreferences. save stores
 * the string, then runs onUpdate for every placed instance of this widget; onUpdate, which the
 * system also calls, reads the string back, decodes it with widgetEventOf and builds the views. A
 * decoded event fills the label, title, time line, going count and RSVP pill, and a tap opens that
 * event. With no event the cover and pill are hidden, empty texts are shown, and a tap opens the
 * new-event link.
 */
package ru.cyrorio.app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import ru.cyrorio.app.MainActivity
import ru.cyrorio.app.R
import ru.cyrorio.app.core.widget.WidgetEvent
import ru.cyrorio.app.core.widget.widgetEventOf

/** Виджет «Ближайшая встреча»: показывает событие, сохранённое MainActivity через [save]. */
class NextEventWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        // A missing stored value is passed as null, so before any save the widget shows the empty
        // state.
        manager.updateAppWidget(ids, views(context, widgetEventOf(prefs(context).getString(KEY, null))))
    }

    companion object {
        private const val PREFS = "next_event_widget"
        private const val KEY = "json"
        private const val NEW_EVENT_LINK = "cyrorio://new"
        private val TIME = DateTimeFormatter.ofPattern("HH:mm")
        private val DATE = DateTimeFormatter.ofPattern("d MMM, HH:mm")

        /** Keeps [json] (from widgetJsonOf; `{}` when there is no event) and redraws every widget. */
        fun save(context: Context, json: String) {
            // apply updates the in-memory preferences at once, so the onUpdate just below already
            // reads the new string.
            prefs(context).edit().putString(KEY, json).apply()
            val manager = AppWidgetManager.getInstance(context)
            val ids = manager.getAppWidgetIds(ComponentName(context, NextEventWidget::class.java))
            // Runs the provider's own update on a fresh instance with the current widget ids, so
            // all placed widgets redraw at once.
            NextEventWidget().onUpdate(context, manager, ids)
        }

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        // `{}` does not decode (no id), so it draws the empty state like a missing value.
        private fun views(context: Context, event: WidgetEvent?): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.widget_next)
            // The cover and the pill share one visibility, so they appear and disappear together.
            val shown = if (event == null) View.GONE else View.VISIBLE
            views.setViewVisibility(R.id.widget_cover, shown)
            views.setViewVisibility(R.id.widget_pill, shown)
            // The create button opens the new-event link in both states.
            views.setOnClickPendingIntent(R.id.widget_create, link(context, NEW_EVENT_LINK))
            if (event == null) {
                views.setTextViewText(R.id.widget_label, context.getString(R.string.widget_app))
                views.setTextViewText(R.id.widget_title, context.getString(R.string.widget_empty))
                views.setTextViewText(R.id.widget_when, context.getString(R.string.widget_empty_hint))
                views.setOnClickPendingIntent(R.id.widget_root, link(context, NEW_EVENT_LINK))
                return views
            }
            views.setTextViewText(R.id.widget_label, context.getString(R.string.widget_next))
            views.setTextViewText(R.id.widget_title, event.title)
            // The count is passed twice: once to pick the plural form, once as the number in the
            // text.
            val going = context.resources.getQuantityString(R.plurals.widget_going, event.goingCount, event.goingCount)
            views.setTextViewText(R.id.widget_when, "${whenText(context, event)} · $going")
            // Any RSVP value other than going or maybe shows the pending text.
            views.setTextViewText(
                R.id.widget_pill,
                context.getString(
                    when (event.rsvp) {
                        "going" -> R.string.widget_going
                        "maybe" -> R.string.widget_maybe
                        else -> R.string.widget_pending
                    },
                ),
            )
            // The event's id goes into the link's path, so each event gets its own intent data.
            views.setOnClickPendingIntent(R.id.widget_root, link(context, "cyrorio://event/${event.id}"))
            return views
        }

        // День и время считаются в часовом поясе события; неизвестный пояс — пояс устройства.
        private fun whenText(context: Context, event: WidgetEvent): String {
            // An unknown zone id makes ZoneId.of throw; that failure falls back to the device
            // zone.
            val zone = runCatching { ZoneId.of(event.timezone) }.getOrDefault(ZoneId.systemDefault())
            val start = Instant.ofEpochSecond(event.startsAt).atZone(zone)
            val today = LocalDate.now(zone)
            // The start date is compared with today in the same zone. For example, a start at
            // 09:30 on the next calendar day there shows the tomorrow text with 09:30; any other
            // date, past ones included, shows the later text with the date format.
            return when (start.toLocalDate()) {
                today -> context.getString(R.string.widget_today, start.format(TIME))
                today.plusDays(1) -> context.getString(R.string.widget_tomorrow, start.format(TIME))
                else -> "${context.getString(R.string.widget_after)}, ${start.format(DATE)}"
            }
        }

        /**
         * Every link uses request code 0. Intents with different URIs are still distinct pending
         * intents, and FLAG_UPDATE_CURRENT refreshes an existing one with the same URI.
         */
        private fun link(context: Context, url: String): PendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(Intent.ACTION_VIEW, Uri.parse(url), context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
