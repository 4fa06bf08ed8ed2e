package com.pelnono.media

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Tile content for a generated file on a machine: images get a remote thumbnail. */
@Composable
private fun BoxScope.AssetsTile(m: Machine, port: Int, f: Comfy.Made) {
    if (f.kind == "image")
        // Only images get a thumbnail. The key includes machine id and subfolder, so same-named
        // files stay distinct; the loader is remembered per machine, port and file.
        RemoteThumb("${m.id}:${f.subfolder}/${f.name}", remember(m, port, f) { { Comfy.file(m, port, f, true) } })
}
