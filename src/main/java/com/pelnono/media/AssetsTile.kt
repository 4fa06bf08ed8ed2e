package com.pelnono.media

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/** Tile content for a generated file on a machine: images get a remote thumbnail. */
@Composable
internal fun BoxScope.AssetsTile(m: Machine, port: Int, f: Comfy.Made) {
    if (f.kind == "image")
        // Only images get a thumbnail. The key includes machine id and subfolder, so same-named
        // files stay distinct; the loader is remembered per machine, port and file.
        RemoteThumb("${m.id}:${f.subfolder}/${f.name}", remember(m, port, f) { { Comfy.file(m, port, f, true) } })
}

/** One decoded tile; shows the bitmap once produceState has one. */
internal class AssetsTile(private val e: Kept) {
    /**
     * Draws nothing until a bitmap arrives, so the tile stays blank while decoding.
     */
    @Composable fun BoxScope.Tile() {
        // Keyed on e, so recomposition reuses the same producer instead of restarting the load.
        val producer = remember(e) { bitmapProducer(e) }
        // Starts at null and restarts whenever file or producer changes.
        val bmp by produceState<Bitmap?>(null, e.file, producer)
        bmp?.let {
            Image(it.asImageBitmap(), null, Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop)
        }
    }
}

/** A kept item's thumbnail, made by [ThumbnailProducer]. */
fun bitmapProducer(kept: Kept): suspend ProduceStateScope<Bitmap?>.() -> Unit = { with(ThumbnailProducer(kept)) { produce() } }

/** A tile showing the thumbnail kept under [key], fetched once through [fetch], a few at a time. */
@Composable
fun BoxScope.RemoteThumb(key: String, fetch: () -> ByteArray) {
    val bmp = AssetsState.thumbs[key]
    if (bmp != null) Image(bmp.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    else LaunchedEffect(key) {
        AssetsState.gate.withPermit { withContext(Dispatchers.IO) { loadRemoteThumb(fetch) } }?.let { AssetsState.thumbs[key] = it }
    }
}
