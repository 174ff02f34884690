package ru.cyrorio.app.feature.event

/** Состояние неба. */
enum class Sky {
    /**
     * Known sky states; Unknown below is kept for absent data.
     */
    Clear,
    Cloudy,
    Fog,
    Rain,
    Snow,
    Storm,
    /** Данных нет. */
    Unknown,
}
