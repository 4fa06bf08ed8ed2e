package com.pelnono.media

import android.graphics.Bitmap

/** The remote thumb, straight off the box, or nothing. */
fun loadRemoteThumb(fetch: () -> ByteArray): Bitmap? = runCatching {
    // Any fetch or decode failure gives null instead of throwing.
    bitmapOf(fetch())
}.getOrNull()
