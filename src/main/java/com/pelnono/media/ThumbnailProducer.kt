/*
 * Decodes a kept item's 320-pixel thumbnail on the IO dispatcher and sets it as the produceState
 * value; videos and other kinds decode differently.
 */
package com.pelnono.media

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.util.Size
import androidx.compose.runtime.ProduceStateScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Kept-media thumbnail, decoded on the IO dispatcher. */
class ThumbnailProducer(private val kept: Kept) {
    suspend fun ProduceStateScope<Bitmap?>.produce() {
        value = withContext(Dispatchers.IO) {
            if (kept.kind == "video")
                // A failed video frame grab becomes null, leaving the tile blank rather than
                // throwing.
                runCatching {
                    ThumbnailUtils.createVideoThumbnail(
                        File(kept.file), Size(320, 320), null)
                }.getOrNull()
            else loadBitmap(kept.file, 320)
        }
    }
}
