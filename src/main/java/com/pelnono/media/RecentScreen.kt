/*
 * Lists the picked machine's recent ComfyUI jobs and opens one full size. Results sit in
 * RecentJobs.results per machine id as a Result. A missing entry means still loading, a failure
 * shows the error with a retry, and a success feeds a lazy list of PastJobRow. A tapped row with
 * files puts the job and a file pair into viewing, which draws a covering panel that fetches the
 * full picture with loadFullPicture. ago turns a job's timestamp into words.
 */
package com.pelnono.media

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelnono.suite.Text
import com.pelnono.suite.plainly
import com.pelnono.suite.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The picked machine's latest ComfyUI jobs, newest first; a tap opens a job's first picture full size. */
@Composable
fun RecentScreen() {
    val m = UI.machine ?: return Empty("No machine yet", "Add one under Machines.")
    // Try again bumps this so the effect runs again even though the machine id hasn't changed.
    var attempt by remember { mutableStateOf(0) }
    // Cached results show at once and are read again each time the screen opens.
    LaunchedEffect(m.id, attempt) { RecentJobs.results[m.id] = withContext(Dispatchers.IO) { loadRecentJobs(m) } }
    // null shows the list; otherwise it holds the opened job and the file to fetch, which may
    // itself be null.
    val viewing = remember { mutableStateOf<Pair<PastJob, Pair<String, String>?>?>(null) }
    val res = RecentJobs.results[m.id]
    val list = res?.getOrNull()
    Box(Modifier.fillMaxSize()) {
        when {
            // No result stored yet, either before the first read lands or right after Try again
            // removed it.
            res == null -> Empty("Looking…")
            list == null -> Empty("Couldn't reach ComfyUI", plainly(res.exceptionOrNull()!!, "ComfyUI")) {
                // Removing the entry first brings back Looking… while the read reruns.
                Btn("Try again") { RecentJobs.results.remove(m.id); attempt++ }
            }
            list.isEmpty() -> Empty("Nothing yet", "Generations on this machine show here once ComfyUI has made them.")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                item { Muted(tr("The latest generations on %s, newest first").format(m.name.ifBlank { tr("this machine") }), Modifier.padding(bottom = 10.dp)) }
                // Keys join port and id, so two jobs with the same id on different ports stay
                // separate rows.
                items(list.size, key = ItemKeyAt({ (it as PastJob).let { j -> "${j.port}/${j.id}" } }, list),
                    contentType = ItemContentTypeAt(NullContentType, list)) { PastJobRow(m, list[it], viewing) }
            }
        }
        // Drawn after the list inside the Box, so it lies on top of it.
        viewing.value?.let { (j, f) ->
            // Fetched and still no picture (a video, say): it can't be shown here.
            var fetched by remember(j, f) { mutableStateOf(false) }
            // Starts as null. With no file to fetch nothing loads and fetched still turns true, so
            // the panel reads Couldn't open it.
            val full by produceState<Bitmap?>(null, j, f) { f?.let { loadFullPicture(m, j, it) }; fetched = true }
            // Covers the list and takes its taps.
            Column(Modifier.fillMaxSize().background(bg).pointerInput(Unit) {}.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // Opening… shows until the fetch has finished; then the panel shows either the
                    // picture, fitted to the box, or the failure line.
                    full?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit) } ?: Muted(if (fetched) "Couldn't open it" else "Opening…")
                }
                Btn("Close", Modifier.padding(top = 12.dp)) { viewing.value = null }
            }
        }
    }
}

/** A past job: thumbnail, prompt, when, and how it went; only a job with files opens. */
@Composable
private fun PastJobRow(m: Machine, j: PastJob, viewing: MutableState<Pair<PastJob, Pair<String, String>?>?>) {
    // Loads in a coroutine tied to this row and restarts when the machine or job changes; a job
    // without files passes null as the file.
    val thumb by produceState<Bitmap?>(null, m, j) { loadThumbnail(m, j, j.files.firstOrNull()) }
    Row(
        Modifier.fillMaxWidth().padding(bottom = 8.dp).clip(RoundedCornerShape(12.dp)).background(surface1)
            .then(if (j.files.isNotEmpty()) Modifier.clickable(onClick = OpenFirstFileAction(j, viewing)) else Modifier).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(Modifier.size(56.dp).clip(RoundedCornerShape(10.dp)).background(surface2)) {
            thumb?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
        }
        Column(Modifier.weight(1f)) {
            Text(j.prompt.ifBlank { "(no prompt)" }, color = ink, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A time of 0 or less hides the age.
                if (j.at > 0) Muted(ago(j.at))
                // Failed takes the place of the picture count, which shows only for more than one
                // file.
                if (!j.ok) Text("Failed", color = bad, fontSize = 13.sp)
                else if (j.files.size > 1) Muted(tr("%d pictures").format(j.files.size))
            }
        }
    }
}

/** How long ago [at] (ms since 1970) was, in words. */
private fun ago(at: Long): String {
    // Whole minutes, rounded down: 90 min gives 1 h ago and 3000 min gives 2 days ago. A time in
    // the future gives a negative count and reads just now.
    val min = (System.currentTimeMillis() - at) / 60_000
    return when {
        min < 1 -> tr("just now")
        min < 60 -> tr("%d min ago").format(min)
        min < 24 * 60 -> tr("%d h ago").format(min / 60)
        else -> tr("%d days ago").format(min / (24 * 60))
    }
}
