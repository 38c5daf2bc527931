/*
 * Downloads images by URL, shrinks wide ones, and keeps the resulting drawables in an in-memory
 * map keyed by the URL string. `fetchDrawable` blocks on the network and returns null on I/O
 * errors or non-image data. Such failures are not stored, so they are retried on the next call.
 * `fetchDrawableOnThread` runs that fetch on a new thread and hands the result back through a
 * `Handler` to set it into an `ImageView`. Entries are never removed from the map.
 */
package com.allavia.highfive.ui.general

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

class DrawableManager {
// Properties
    // Concurrent, since fetches on background threads fill it while the UI thread reads it.
    private val drawableMap = ConcurrentHashMap<String, Drawable>()

// Class functions
    fun fetchDrawable(urlString: String): Drawable? {
        // A hit skips the network; two lookups are made, one to test and one to read.
        if (drawableMap.containsKey(urlString)) return drawableMap[urlString]
        try {
            // The stream is closed once read, which releases the connection. Data that is not an
            // image decodes to null and gives no drawable.
            val bitmap = fetch(urlString).use { BitmapFactory.decodeStream(it) } ?: return null
            var width = bitmap.width
            var height = bitmap.height
            val MAX_WIDTH = 300
            // Only the width is capped, with height kept in proportion. For example, 600×400
            // becomes 300×200, and 450×301 becomes 300×200 (301 × 0.667 = 200.7, truncated).
            // Narrower images keep their size.
            if(width > MAX_WIDTH) {
                height = (height * (MAX_WIDTH.toFloat() / width.toFloat())).toInt()
                width = MAX_WIDTH
            }

            val drawableScaled = Bitmap.createScaledBitmap(bitmap,width,height,false)
            // Needs `LocalApplication.context`, which is set in `Application.onCreate`.
            val drawable = BitmapDrawable(LocalApplication.context.resources, drawableScaled)
            drawableMap[urlString] = drawable
            return drawable
        }
        catch (ex: IOException) {
            return null
        }
    }

    fun fetchDrawableOnThread(urlString: String, imageView: ImageView) {
        // A cached image is shown at once, but the thread below still starts and sets the same
        // cached drawable again.
        if (drawableMap.containsKey(urlString)) imageView.setImageDrawable(drawableMap[urlString])
        // The no-argument `Handler` binds to the calling thread's looper, so this must be called
        // from a looper thread such as the main thread, where the view is then updated.
        val handler = object : Handler() {
            override fun handleMessage(message: Message) {
                val obj: Any? = message.obj
                // A null result, from a failed fetch, leaves whatever the view already shows.
                if (obj != null) {
                    if (obj is Drawable)
                        imageView.setImageDrawable(obj)
                }
            }
        }
        object: Thread() {
            override fun run() {
                val drawable = fetchDrawable(urlString)
                val last = handler.obtainMessage(1, drawable)
                handler.sendMessage(last)
            }
        }.start()
    }

    /**
     * The caller owns the returned stream and must close it. HTTP error responses and malformed
     * URLs surface as `IOException` subtypes, which `fetchDrawable` turns into null.
     */
    private fun fetch(urlString: String): InputStream {
        val connection = URL(urlString).openConnection() as HttpURLConnection
        connection.setRequestProperty("User-Agent", "")
        connection.requestMethod = "GET"
        connection.connect()
        return connection.inputStream
    }
}
