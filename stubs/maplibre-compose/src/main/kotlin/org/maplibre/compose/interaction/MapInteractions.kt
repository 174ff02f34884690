// Stand-in for maplibre-compose (org.maplibre.compose), the map library: only the members the app
// calls (README, "Stand-ins").
package org.maplibre.compose.interaction

/** Which camera gestures the map takes, set with a builder: `MapInteractions { camera { tilt { isEnabled = false } } }`. */
class MapInteractions(build: Builder.() -> Unit = {}) {
    val camera: Camera = Builder().apply(build).camera

    class Builder {
        val camera = Camera()

        fun camera(block: Camera.() -> Unit) {
            camera.block()
        }
    }

    class Camera {
        val pan = Gesture()
        val zoom = Gesture()
        val rotate = Gesture()
        val tilt = Gesture()

        fun pan(block: Gesture.() -> Unit) = pan.block()

        fun zoom(block: Gesture.() -> Unit) = zoom.block()

        fun rotate(block: Gesture.() -> Unit) = rotate.block()

        fun tilt(block: Gesture.() -> Unit) = tilt.block()
    }

    class Gesture {
        var isEnabled: Boolean = true
    }
}
