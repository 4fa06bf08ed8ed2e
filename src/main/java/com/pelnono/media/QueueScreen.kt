/*
 * Shows the picked machine's live ComfyUI queue, then this session's jobs from Comfy.jobs. The
 * live list lives in state remembered per machine id. A loop refills it by reading loadLiveQueue
 * on the IO dispatcher every 2 s until the machine changes or the screen leaves. Both lists cancel
 * through cancelLiveJob on IO, and a live entry is first turned into a job with lj.job(m). JobCard
 * draws one session job from its status, progress, preview, error and kept results.
 */
package com.pelnono.media

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelnono.suite.Text
import com.pelnono.suite.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The picked machine's own ComfyUI queue, refreshed every 2 s, then this session's jobs. */
@Composable
fun QueueScreen() {
    val m = UI.machine
    // Keyed on the machine id, so switching machines starts from an empty list rather than the old
    // machine's entries.
    val live = remember(m?.id) { mutableStateOf(emptyList<LiveJob>()) }
    val scope = rememberCoroutineScope()
    // A change of m cancels the loop and starts a new one; with no machine nothing polls and only
    // the session jobs show.
    LaunchedEffect(m) {
        // A failed read keeps the last list.
        if (m != null) while (true) {
            // The read runs on IO and the result is set back in the effect's own context; the loop
            // ends only by cancellation, at the withContext or the delay.
            live.value = withContext(Dispatchers.IO) { loadLiveQueue(m, live) }
            delay(2000)
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        if (m != null) Card {
            Text(tr("%s live").format(m.name), color = ink, fontWeight = FontWeight.SemiBold)
            if (live.value.isEmpty()) Muted("Nothing running", Modifier.padding(top = 6.dp))
            live.value.forEach { lj ->
                // Place in line among the jobs waiting on the same ComfyUI.
                val place = live.value.filter { !it.running && it.port == lj.port }.indexOf(lj) + 1
                Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Dot(if (lj.running) true else null)
                    Column(Modifier.weight(1f)) {
                        Text(lj.prompt.ifBlank { "(no prompt)" }, color = ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Muted(if (lj.running) "Making now" else tr("Waiting · %d in line").format(place))
                    }
                    // The job is built when tapped, and the cancel runs in this screen's scope,
                    // off the main thread.
                    Chip("Cancel") { val j = lj.job(m); scope.launch(Dispatchers.IO) { cancelLiveJob(m, j) } }
                }
            }
        }
        if (Comfy.jobs.any { !it.active })
            // Drops every inactive job at once; the chip only shows when there is one.
            Chip("Clear finished") { Comfy.jobs.removeAll { !it.active } }
        if (Comfy.jobs.isEmpty()) Muted("What you make shows here while it's being made.", Modifier.padding(vertical = 8.dp))
        // A session job is cancelled on the machine whose id it carries; if no listed machine has
        // that id, the tap does nothing.
        Comfy.jobs.forEach { j ->
            JobCard(j) { UI.machines.firstOrNull { it.id == j.machineId }?.let { jm -> scope.launch(Dispatchers.IO) { cancelLiveJob(jm, j) } } }
        }
    }
}

/** One of this session's jobs: status, progress, live preview, error, and Cancel while active. */
@Composable
private fun JobCard(j: Job, cancel: () -> Unit) = Card(Modifier.padding(top = 12.dp)) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Dot(when (j.status) { "done" -> true; "error" -> false; else -> null })
        Text(j.title, Modifier.weight(1f), color = ink, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Any status besides running, done and error reads Waiting.
        Muted(when (j.status) { "running" -> "Running"; "done" -> "Done"; "error" -> "Didn't work"; else -> "Waiting" })
    }
    // Shown only with a positive max, so the fraction never divides by zero; value 5 of max 20
    // draws a quarter.
    if (j.status == "running" && j.max > 0)
        LinearProgressIndicator({ j.value / j.max.toFloat() }, Modifier.fillMaxWidth().padding(top = 10.dp), color = accent, trackColor = surface2)
    if (j.active) j.preview?.let {
        Image(it.asImageBitmap(), null, Modifier.padding(top = 10.dp).size(120.dp).clip(RoundedCornerShape(10.dp)))
    }
    if (j.error.isNotBlank()) Text(j.error, Modifier.padding(top = 6.dp), color = bad)
    if (j.entries.size > 1) Muted(tr("%d results").format(j.entries.size), Modifier.padding(top = 6.dp))
    // The kept results, as the library shows them.
    if (j.entries.isNotEmpty()) Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // At most four results show, each drawn by AssetsTile's Tile in a 64 dp box.
        j.entries.take(4).forEach { e -> Box(Modifier.size(64.dp).clip(RoundedCornerShape(10.dp)).background(surface2)) { with(AssetsTile(e)) { Tile() } } }
    }
    if (j.active) Btn("Cancel", Modifier.padding(top = 8.dp), danger = true, onClick = cancel)
}
