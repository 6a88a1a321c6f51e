package com.obvinix.videoeditor

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Lets the main looper run for the given time in small steps while background work (requests to the
 * stub server, downloads, Room) finishes on its own threads. Looping screens (players, banners) keep
 * posting delayed work, so a test idles for a time rather than until the queue is empty.
 */
fun runLooperFor(millis: Long) {
    repeat((millis / 100).toInt().coerceAtLeast(1)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
