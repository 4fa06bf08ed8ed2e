package com.pelnono.media

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelnono.suite.Text
import com.pelnono.suite.plainly
import com.pelnono.suite.tr
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Assets tab: the phone's library, or what ComfyUI on a machine has made and, on a machine
 * linked through Ember Desktop, its folders. A tile opens the viewer; closing it returns here.
 */
@Composable
fun AssetsScreen() {
    val viewing = remember { mutableStateOf<Viewing?>(null) }
    val grid = rememberLazyGridState()
    // A finished job keeps its results in the gallery, so the gallery is read again then.
    LaunchedEffect(Comfy.keptVersion) { loadGallery() }
    val v = viewing.value
    if (v != null) Viewer(v) { viewing.value = null }
    else LazyVerticalGrid(
        GridCells.Adaptive(110.dp), Modifier.fillMaxSize(), grid, PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        full { AssetsHeader(AssetsState.from, AssetsState.filter) }
        val m = UI.machines.firstOrNull { it.id == AssetsState.from }
        when {
            m == null -> phone(viewing)
            // On a machine linked through Ember Desktop a folder path is kept once Folders is picked.
            m.id in AssetsState.folder -> { choice(m); folders(m, AssetsState.folder[m.id].orEmpty(), viewing) }
            else -> { choice(m); made(m, viewing) }
        }
    }
}

/** An item across the whole grid. */
private fun LazyGridScope.full(content: @Composable LazyGridItemScope.() -> Unit) =
    item(span = { GridItemSpan(maxLineSpan) }, content = content)

/** Whether an item of [kind] ("image", "video", or anything else) passes the type filter. */
private fun fits(kind: String) = AssetsState.filter == "all" || AssetsState.filter == kind

/** ComfyUI's files or the folders, only where the machine is linked through Ember Desktop. */
private fun LazyGridScope.choice(m: Machine) {
    if (m.throughEmber) full {
        Seg(listOf("made" to "ComfyUI", "folders" to "Folders"), if (m.id in AssetsState.folder) "folders" else "made") {
            if (it == "made") AssetsState.folder.remove(m.id) else AssetsState.folder[m.id] = ""
        }
    }
}

/** The phone's library. */
private fun LazyGridScope.phone(viewing: MutableState<Viewing?>) {
    val kept = UI.gallery.filter { fits(it.kind) }
    if (UI.gallery.isEmpty()) full { Empty("Nothing here yet", "Everything you make is kept here, with the prompt and settings it came from.") }
    else if (kept.isEmpty()) full { Empty("Nothing here.") }
    items(kept, key = { it.id }) { e -> Square(e.title, e.kind == "video", SetKeptViewing(e, viewing)) { with(AssetsTile(e)) { Tile() } } }
}

/** What ComfyUI on [m] has made; the machine is scanned first when its tools aren't known. */
private fun LazyGridScope.made(m: Machine, viewing: MutableState<Viewing?>) {
    val scanned = m.id in UI.scans
    val port = UI.comfysOf(m.id).firstOrNull()?.port
    val made = AssetsState.made[m.id]
    when {
        made != null -> made.onSuccess { (p, list) ->
            full {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Muted(tr("%d files from ComfyUI on %s, newest first · ").format(list.size, m.name))
                    // Read the files again.
                    Icon(icon("refresh"), null, Modifier.size(18.dp).clickable { AssetsState.made.remove(m.id) }, tint = muted)
                }
            }
            items(list.filter { fits(it.kind) }, key = { "${it.subfolder}/${it.name}" }) { f ->
                Square(f.name, f.kind == "video", { viewing.value = Viewing.Made(m, p, f) }) { AssetsTile(m, p, f) }
            }
        }.onFailure { e ->
            full {
                Empty(tr("Couldn't read %s").format(tr("ComfyUI on %s").format(m.name)), plainly(e, m.name)) {
                    Btn("Try again") { AssetsState.made.remove(m.id) }
                }
            }
        }
        scanned && port == null -> full { Empty("No ComfyUI found on this machine.") }
        else -> full {
            // A scan goes on in the activity's scope when the tab changes.
            val owner = LocalLifecycleOwner.current
            LaunchedEffect(m.id, port) {
                if (!scanned) owner.lifecycleScope.launch { UI.scan(m.id) }
                else if (port != null) AssetsState.made[m.id] = withContext(Dispatchers.IO) { runCatching { port to Comfy.outputs(m, port) } }
            }
            Empty("Reading what ComfyUI has made.")
        }
    }
}

/** The folder [path] of [m] through Ember Desktop: its subfolders, then its files as tiles. */
private fun LazyGridScope.folders(m: Machine, path: String, viewing: MutableState<Viewing?>) {
    val key = "${m.id}|$path"
    val listing = AssetsState.listing[key]
    if (listing == null) full { with(OpeningItem(key, m, path)) { Item() } }
    else listing.onSuccess { l ->
        full { AssetsScreenItem(path, l.items, m)(this) }
        val files = l.items.filter { !it.dir && fits(if (isVideo(it.name)) "video" else if (isImage(it.name)) "image" else "") }
        if (files.isEmpty() && l.items.none { it.dir }) full { Empty("Nothing here.") }
        items(files, key = { it.path }) { i ->
            Square(i.name, isVideo(i.name), { viewing.value = Viewing.Folder(m, i) }) {
                RemoteThumb("${m.id}|${i.path}", remember(m, i) { { Folders.thumb(m, i.path) } })
            }
        }
    }.onFailure { full { with(ErrorItem(it, m, key)) { Item() } } }
}

/** A square tile: [name] until its [picture] covers it, a mark on videos, and a tap to [open] it. */
@Composable
private fun Square(name: String, video: Boolean, open: () -> Unit, picture: @Composable BoxScope.() -> Unit) {
    Box(Modifier.aspectRatio(1f).clip(RoundedCornerShape(10.dp)).background(surface2).clickable(onClick = open)) {
        Muted(name, Modifier.align(Alignment.Center).padding(6.dp), 11)
        picture()
        if (video) Icon(icon("video"), null, Modifier.align(Alignment.BottomEnd).padding(6.dp).size(18.dp), tint = Color.White)
    }
}

/** [v] shown large, to share, open with another app or delete; [close] returns to the grid. */
@Composable
private fun Viewer(v: Viewing, close: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var asking by remember(v) { mutableStateOf(false) }
    var loading by remember(v) { mutableStateOf(true) }
    val (title, about, video) = when (v) {
        is Viewing.Kept -> Triple(v.e.title, v.e.prompt, v.e.kind == "video")
        is Viewing.Made -> Triple(v.f.name, tr("ComfyUI on %s").format(v.m.name), v.f.kind == "video")
        is Viewing.Folder -> Triple(v.item.name, v.item.path, isVideo(v.item.name))
    }
    // A picture itself; a video (or another file) its thumbnail, when there is one.
    val bmp by produceState<Bitmap?>(null, v) {
        when (v) {
            is Viewing.Kept -> if (video) with(ThumbnailProducer(v.e)) { produce() } else value = withContext(Dispatchers.IO) { loadBitmap(v.e.file) }
            is Viewing.Made -> if (!video) value = withContext(Dispatchers.IO) { loadRemoteThumb { Comfy.file(v.m, v.port, v.f, false) } }
            is Viewing.Folder -> value = withContext(Dispatchers.IO) {
                loadRemoteThumb { if (isImage(v.item.name)) Folders.file(v.m, v.item.path) else Folders.thumb(v.m, v.item.path) }
            }
        }
        loading = false
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                Text(title, color = ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (about.isNotBlank()) Muted(about)
            }
            Chip("Close", close)
        }
        // A tap opens it with another app.
        Box(Modifier.weight(1f).fillMaxWidth().padding(vertical = 12.dp).clickable { scope.launch { hand(ctx, v, Intent.ACTION_VIEW) } },
            contentAlignment = Alignment.Center) {
            val b = bmp
            when {
                b != null -> Image(b.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                loading -> Muted("Loading…")
                !video -> Icon(icon("image"), null, Modifier.size(48.dp), tint = muted)
            }
            if (video && !loading) Icon(icon("video"), tr("Video"), Modifier.size(56.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.5f)).padding(14.dp), tint = Color.White)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Btn("Share", primary = true) { scope.launch { hand(ctx, v, Intent.ACTION_SEND) } }
            // What ComfyUI made stays there; a kept item or a folder's file can go, after a second tap.
            if (v !is Viewing.Made) {
                if (asking) Muted("Delete this?")
                Btn("Delete", danger = true) {
                    if (!asking) asking = true
                    else scope.launch {
                        if (v is Viewing.Kept) { withContext(Dispatchers.IO) { Gallery.delete(v.e.id) }; loadGallery(); close() }
                        else deleteAndClose(v, close)
                    }
                }
            }
        }
    }
}

/** Hands what [v] shows to another app through [PropFiles]: [action] is ACTION_SEND (share) or ACTION_VIEW (open). */
private suspend fun hand(ctx: Context, v: Viewing, action: String) {
    withContext(Dispatchers.IO) {
        when (v) {
            is Viewing.Kept -> runCatching { File(v.e.file).let { cacheFile(ctx, it.name, it.readBytes()) } }
            is Viewing.Made -> madeCacheFile(ctx, v)
            is Viewing.Folder -> folderCacheFile(ctx, v)
        }
    }.onSuccess { f ->
        val uri = FileProvider.getUriForFile(ctx, "com.pelnono.media.files", f)
        val i = Intent(action).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (action == Intent.ACTION_SEND) i.setType(ctx.contentResolver.getType(uri)).putExtra(Intent.EXTRA_STREAM, uri)
        else i.setDataAndType(uri, ctx.contentResolver.getType(uri))
        ctx.startActivity(Intent.createChooser(i, null))
    }.onFailure {
        UI.note = when (v) { is Viewing.Made -> plainly(it, v.m.name); is Viewing.Folder -> plainly(it, v.m.name); else -> plainly(it) }
    }
}
