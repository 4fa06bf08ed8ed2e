package com.pelnono.media

import android.content.Context
import androidx.core.content.FileProvider
import java.io.File

/** The app's own FileProvider subclass. */
class PropFiles : FileProvider()

/** [bytes] as a file in the cache folder that [PropFiles] shares. */
fun cacheFile(context: Context, name: String, bytes: ByteArray): File =
    File(File(context.cacheDir, "share").apply { mkdirs() }, File(name).name).apply { writeBytes(bytes) }
