package com.pelnono.media

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale

/** One decoded tile; shows the bitmap once produceState has one. */
internal class AssetsTile(private val e: Kept) {
    /**
     * Draws nothing until a bitmap arrives, so the tile stays blank while decoding.
     */
    @Composable fun BoxScope.Tile() {
        val file = e.file
        // Keyed on e, so recomposition reuses the same producer instead of restarting the load.
        val producer = remember(e) { bitmapProducer(e) }
        // Starts at null and restarts whenever file or producer changes.
        val bmp by produceState<Bitmap?>(null, file, producer)
        bmp?.let {
            Image(it.asImageBitmap(), null, Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop)
        }
    }
}
