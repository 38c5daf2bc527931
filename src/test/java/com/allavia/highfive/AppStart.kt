/*
 * Starts the app from SplashActivity inside Robolectric. It waits for text to appear, lets real
 * time pass for background answers, prints what is visible and renders the decor view into a PNG.
 */
package com.allavia.highfive

import android.graphics.Bitmap
import android.graphics.Canvas
import com.allavia.highfive.ui.activities.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: the app as Android starts it (MainApplication, then the launcher activity)
 * against the server stand-in. Prints the texts on screen and saves the window in target/start.png.
 * Its name keeps it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStart : AppTest() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val content = activity.window.decorView
        // The main looper only runs when idled, so this loop also drives the splash screen until
        // some TextView is shown.
        waitFor { texts(content).isNotEmpty() }
        Thread.sleep(1500)
        // Idles the looper once more, for 100 ms, so work posted during the sleep runs before the
        // screen is read.
        waitFor { true }
        texts(content).filter { it.isNotEmpty() }.forEach { println("on screen: $it") }
        // The bitmap takes the decor view's size, which the w411dp-h891dp qualifier fixes.
        val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        content.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start.png")
    }
}
