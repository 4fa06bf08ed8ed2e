package com.pelnono.media

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.pelnono.suite.plainly
import com.pelnono.suite.tr
import java.io.File

// Saves a base64 payload from the page into a "Ember Media" folder under Downloads.
class Saver(private val ctx: Context) {
    // The write runs on its own thread; the toast is posted back to the main looper.
    @JavascriptInterface
    fun save(name: String, mime: String, base64: String) {
        // The handler is made here so the finished thread can post its toast to the main looper.
        val main = Handler(Looper.getMainLooper())
        Thread {
            // Any Throwable, including bad base64, ends as a toast with the text from plainly
            // instead of escaping the thread.
            val said = try {
                write(base64, name, mime)
                tr("Saved in Downloads › Ember Media.")
            } catch (e: Throwable) { plainly(e) }
            main.post { Toast.makeText(ctx, said, Toast.LENGTH_SHORT).show() }
        }.start()
    }

    private fun write(base64: String, name: String, mime: String) {
        val data = Base64.decode(base64, Base64.DEFAULT)
        // Characters not allowed in file names become "_", so "a/b:c.png" is saved as "a_b_c.png".
        // A blank name becomes "prop".
        val safe = name.replace(Regex("[\\\\/:*?\"<>|]"), "_").ifBlank { "prop" }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Q there is no RELATIVE_PATH or IS_PENDING, so the file goes to the
            // app's own Downloads folder instead.
            val folder = File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Ember Media")
            folder.mkdirs()
            // An existing file with the same name is overwritten.
            File(folder, safe).writeBytes(data)
            return
        }
        val cv = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, safe)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Ember Media")
            // A pending entry stays hidden from other apps until it is cleared after the bytes are
            // written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val cr = ctx.contentResolver
        val uri = cr.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv) ?: throw Exception("Downloads wouldn't take it.")
        try {
            // A null stream counts as a failure, so the catch below removes the row.
            cr.openOutputStream(uri)?.use { it.write(data) } ?: throw Exception("Downloads wouldn't take it.")
            cr.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
        } catch (e: Throwable) {
            // Drop the half-written entry before passing the failure on.
            cr.delete(uri, null, null)
            throw e
        }
    }
}
