package ru.cyrorio.app.core.analytics

/** Точка отправки событий аналитики. */
object Track {
    /** Пока ложь, `event` ничего не отправляет. Смена передаётся в sink. */
    var enabled: Boolean = false
        set(on) {
            // Setting the same value again skips the sink, so setEnabled sees only real changes.
            if (on == field) return
            field = on
            sink?.setEnabled(on)
        }

    var sink: AnalyticsSink? = null

    /** Параметры со значением null отбрасываются, остальные переводятся в строки. */
    fun event(name: String, vararg params: Pair<String, Any?>) {
        if (!enabled) return
        // For example, ("id" to 5, "tab" to null) reports {"id": "5"}; with duplicate keys the
        // last wins.
        sink?.report(name, params.mapNotNull { (key, v) -> v?.let { key to it.toString() } }.toMap())
    }
}
