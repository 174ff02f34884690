/*
 * Checks the home-screen widget under Robolectric. A widget is created through the shadow
 * AppWidgetManager, the screen is started and resumed, and the widget's text views are read after
 * each resume. With no events it expects the empty-state texts. Once an event is set for tomorrow
 * it expects that event's title, time and RSVP label.
 */
package ru.cyrorio.app.widget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import kotlin.test.Test
import kotlin.test.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.cyrorio.app.R
import ru.cyrorio.app.Screen
import ru.cyrorio.app.StandInTest
import ru.cyrorio.app.eventTomorrow

/** The home-screen widget is refreshed as MainActivity resumes, from the events the backend lists. */
class NextEventWidgetTest : StandInTest() {
    @Test
    fun resumeShowsTheNearestEventOrTheEmptyState() {
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val id = widgets.createWidget(NextEventWidget::class.java, R.layout.widget_next)
        // Reads one text view from the widget's current views as the shadow renders them.
        fun shown(view: Int) = widgets.getViewFor(id).findViewById<TextView>(view)!!.text.toString()
        val me = app.storedSession("+79990000401", "wera")

        val activity = Screen.start()
        Screen.await { shown(R.id.widget_title) == "Встреч пока нет" }
        assertEquals("Соберите друзей: нажмите «Создать»", shown(R.id.widget_when))

        me.eventTomorrow("Баня")
        // Pausing and resuming refreshes the widget, which now lists the new event.
        activity.pause().resume()
        Screen.await { shown(R.id.widget_title) == "Баня" }
        // Only the part before " ·" is compared, so whatever follows it on that line is not
        // checked.
        assertEquals("Завтра, 19:00", shown(R.id.widget_when).substringBefore(" ·"))
        assertEquals("Иду", shown(R.id.widget_pill))
    }
}
