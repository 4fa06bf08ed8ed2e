/*
 * Builds Gen Image or Gen Video for the picked machine: it waits for a scan, picks one ComfyUI
 * port, and has Make.ensure read that port's workflows and models into Make.data under
 * "machine:port". MakeForm keeps its choices in Make's maps (sel, valuesOf, wantModel, pictures),
 * keyed by machine, port, kind and workflow, so they outlast recomposition. Generate turns the
 * values into one or more prompts with Wf.apply and hands each to Comfy.queue. The screen then
 * lists Comfy.jobs of this kind and machine with their progress and kept results.
 */
package com.pelnono.media

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelnono.suite.Text
import com.pelnono.suite.plainly
import com.pelnono.suite.tr
import java.io.FileNotFoundException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The folded settings a workflow may have, with their labels, in the order shown. */
private val MORE = listOf(
    "negative" to "Negative prompt", "width" to "Width", "height" to "Height", "length" to "Length (frames)",
    "steps" to "Steps", "cfg" to "Guidance", "seed" to "Seed",
)
/** Settings that stay text; the others are numbers. */
private val TEXTS = setOf("prompt", "negative", "model", "picture")

/**
 * Gen Image or Gen Video ([kind] "image" or "video"): a ComfyUI on the picked machine, one of its
 * saved workflows (or Quick image), a model, the prompt and settings; queues it and shows this
 * screen's jobs.
 */
@Composable
fun MakeScreen(kind: String) {
    // Without a picked machine the screen is just this empty state, and its button goes to the
    // Machines tab.
    val m = UI.machine ?: return Empty("Add your GPU machine first",
        "Ember Media runs on your own hardware: a PC, a workstation, or a rented GPU.") {
        Btn("Add your GPU machine", primary = true) { UI.go("machines") }
    }
    val scope = rememberCoroutineScope()
    // Its ComfyUIs come from a scan, made here if the machine has none yet, in the activity's scope
    // so that leaving the tab doesn't cut it short.
    val owner = LocalLifecycleOwner.current
    // Starts a scan only when there is none and none is running.
    LaunchedEffect(m.id) { if (UI.scans[m.id] == null && UI.scanning[m.id] != true) owner.lifecycleScope.launch { UI.scan(m.id) } }
    val scan = UI.scans[m.id]
    // While a scan runs this message shows, even if an older scan exists.
    if (scan == null || UI.scanning[m.id] == true) return Empty(tr("Looking at %s…").format(m.name), "Finding the tools it runs.")
    val ports = UI.comfysOf(m.id).map { it.port }
    // No tools at all means the machine couldn't be reached; tools without a ComfyUI means ComfyUI
    // isn't running there.
    if (ports.isEmpty()) return Empty(
        tr(if (scan.tools.isEmpty()) "Can't reach %s" else "No ComfyUI on %s").format(m.name),
        if (scan.tools.isEmpty()) scan.problem.ifBlank { "Is it on, and connected?" } else "ComfyUI isn't running there. Start it, then try again.",
    ) { Btn("Check again") { scope.launch { UI.scan(m.id) } } }
    // First UI.queuePort if this machine has it, then the port saved for this machine, then the
    // first found; with ports [8188, 8189], queuePort 8190 and Make.port 8189, the result is 8189.
    val port = UI.queuePort.takeIf { it in ports } ?: Make.port[m.id]?.takeIf { it in ports } ?: ports.first()
    val key = "${m.id}:$port"
    // Null until Make.ensure has read this machine and port, and again after Make.forget drops it.
    val res = Make.data[key]
    // On open, and again when a refresh (or a scan) has dropped what was read; in the activity's
    // scope too, as a read cut short would leave its key marked as loading.
    LaunchedEffect(key, res == null) { owner.lifecycleScope.launch { Make.ensure(m, port) } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Card {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(tr("ComfyUI on %s").format(m.name), Modifier.weight(1f), color = ink, fontWeight = FontWeight.SemiBold)
                // Dropping what was read makes res null, which runs the LaunchedEffect above
                // again.
                IconButton(onClick = { Make.forget(m.id) }) { Icon(icon("refresh"), tr("Refresh workflows and models"), tint = ink) }
            }
            // Only shown with more than one port; a choice is saved both for this machine and as
            // UI.queuePort.
            if (ports.size > 1) Seg(ports.map { "$it" to tr("port %d").format(it) }, "$port") {
                Make.port[m.id] = it.toInt(); UI.queuePort = it.toInt()
            }
        }
        when {
            res == null -> Empty("Reading your workflows…")
            // exceptionOrNull() is non-null here because isFailure was checked first.
            res.isFailure -> Empty("Couldn't read ComfyUI", plainly(res.exceptionOrNull()!!, "ComfyUI")) {
                Btn("Try again") { Make.forget(m.id) }
            }
            else -> MakeForm(kind, m, port, res.getOrThrow())
        }
        // Filtered by kind and machine but not by port, so jobs on every port of the machine show.
        val mine = Comfy.jobs.filter { it.kind == kind && it.machineId == m.id }
        if (mine.isEmpty()) Muted(if (kind == "video") "Your video shows up here" else "Your image shows up here", Modifier.padding(8.dp), 14)
        mine.forEach { JobCard(it) }
    }
}

/** A typed number as a number; other text as it is, for ComfyUI to refuse in its own words. */
private fun num(v: Any): Any = (v as? String)?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull() } ?: v

/** Workflow, model, prompt, settings and start picture, and the button that queues them. */
@Composable
private fun MakeForm(kind: String, m: Machine, port: Int, d: Make.ComfyData) {
    // Includes the kind, so image and video keep separate workflow and model choices.
    val formKey = "${m.id}:$port:$kind"
    val saved = d.list.filter { it.video == (kind == "video") }.map { it.path }
    // Quick image is offered only for images, so an image form still has a choice when no workflow
    // is saved.
    val choices = if (kind == "video") saved else saved + Make.QUICK
    // This message still shows for images even though Quick image remains below it.
    if (saved.isEmpty()) Empty(if (kind == "video") "No video workflows yet" else "No image workflows yet",
        tr(if (kind == "video") "Save a video workflow in ComfyUI on %s and it shows up here."
            else "Save an image workflow in ComfyUI on %s and it shows up here.").format(m.name))
    // Only a video form without saved workflows stops here.
    if (choices.isEmpty()) return
    // A saved choice that is no longer listed falls back to the first one.
    val wf = Make.sel[formKey]?.takeIf { it in choices } ?: choices.first()
    // Pairs of (model, workflow path), so picking a model can also pick the workflow that runs it.
    val models = remember(d, kind) { Make.modelsFor(kind, d, choices) }
    // The values for this form and workflow; edits go straight into this map.
    val vals = Make.valuesOf("$formKey:$wf")
    // Builds the prompt afresh on each call, so queued runs never share one prompt object.
    fun promptOf() = if (wf == Make.QUICK) Wf.quick("") else Wf.toPrompt(d.wfs.getValue(wf), d.info)
    // The workflow's own settings fill in what isn't set yet; a blank model (Quick image) takes
    // the wanted one, or the first this workflow runs.
    val base = remember(d, wf) {
        // runCatching lets a workflow that can't be turned into a prompt show its error in the
        // card, and it keeps Generate disabled through base.isSuccess.
        runCatching {
            promptOf().also { p ->
                vals.putAll(Wf.read(p).filterKeys { it !in vals })
                // The wanted model counts only when it is paired with this workflow; otherwise the
                // first model this workflow runs is used.
                if (vals["model"] == "") (Make.wantModel[formKey]?.takeIf { (it to wf) in models }
                    ?: models.firstOrNull { it.second == wf }?.first)?.let { vals["model"] = it }
            }
        }
    }
    val scope = rememberCoroutineScope()
    var problem by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    var more by remember { mutableStateOf(false) }
    var picking by remember { mutableStateOf(false) }
    Card {
        Muted("Workflow")
        // A new choice changes wf, which recomputes base and fills that workflow's values.
        Seg(choices.map { it to Make.nameOf(it) }, wf) { Make.sel[formKey] = it }
        if ("model" in vals) {
            Muted("Model", Modifier.padding(bottom = 6.dp))
            Box {
                Chip((vals["model"] as? String)?.ifBlank { null } ?: "Choose a model") { picking = true }
                DropdownMenu(picking, { picking = false }) {
                    // Picking a model also switches to the workflow that runs it and sets the
                    // model in that workflow's values.
                    models.forEach { (mod, w) ->
                        DropdownMenuItem(text = { Text(mod) }, onClick = {
                            picking = false
                            Make.wantModel[formKey] = mod; Make.sel[formKey] = w; Make.valuesOf("$formKey:$w")["model"] = mod
                        })
                    }
                }
            }
        }
        base.exceptionOrNull()?.let { Text(plainly(it), Modifier.padding(top = 8.dp), color = bad) }
    }
    Card {
        // The field writes plain strings into vals; num turns them into numbers only when the jobs
        // are queued.
        if ("prompt" in vals) OutlinedTextField(vals["prompt"].toString(), { vals["prompt"] = it }, Modifier.fillMaxWidth(),
            label = { Text("Prompt") }, placeholder = { Text("Describe what you want") }, minLines = 3)
        if ("picture" in vals) {
            // The thumbnail is kept per form and workflow, like the values.
            val pk = "$formKey:$wf"
            val ctx = LocalContext.current
            // The picked picture goes to ComfyUI's input folder; the name it gives back is the setting.
            val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                if (uri != null) scope.launch {
                    sending = true; problem = ""
                    runCatching {
                        withContext(Dispatchers.IO) {
                            // A null stream becomes FileNotFoundException, which runCatching
                            // catches and shows as the problem.
                            val bytes = ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: throw FileNotFoundException()
                            bitmapOf(bytes) to Comfy.upload(m, port, "ember-media-${System.currentTimeMillis()}.png", bytes)
                        }
                    }.onSuccess { (bmp, name) -> bmp?.let { Make.pictures[pk] = it }; vals["picture"] = name }
                        .onFailure { problem = plainly(it, m.name) }
                    sending = false
                }
            }
            Muted("Picture to start from", Modifier.padding(top = 12.dp, bottom = 6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Make.pictures[pk]?.let {
                    Image(it.asImageBitmap(), null, Modifier.padding(end = 12.dp).size(64.dp).clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.Crop)
                }
                Btn(if (Make.pictures[pk] == null) "Choose a picture" else "Change picture", enabled = !sending) { pick.launch("image/*") }
            }
            if (sending) Muted(tr("Sending the picture to %s…").format(m.name), Modifier.padding(top = 6.dp))
        }
        Text(if (more) "▾ More settings" else "▸ More settings", Modifier.clickable { more = !more }.padding(vertical = 12.dp), color = accent)
        if (more) {
            // Only settings this workflow has are shown; the negative prompt may span several
            // lines.
            MORE.filter { it.first in vals }.forEach { (k, label) ->
                OutlinedTextField(vals[k].toString(), { vals[k] = it }, Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    label = { Text(label) }, singleLine = k != "negative")
            }
            if ("seed" in vals) Row(verticalAlignment = Alignment.CenterVertically) {
                // Make.newSeed is one switch shared by every form.
                Switch(Make.newSeed, { Make.newSeed = it })
                Text("New seed each time", Modifier.padding(start = 12.dp), color = ink)
            }
        }
    }
    // One to four jobs per Generate, kept separately for image and video.
    Seg((1..4).map { "$it" to "×$it" }, "${Make.count[kind]}") { Make.count[kind] = it.toInt() }
    Btn(if (kind == "video") "Generate video" else "Generate image", Modifier.fillMaxWidth(), primary = true,
        enabled = base.isSuccess && !sending) {
        problem = ""
        // One job per count, each with a new seed when asked; the last seed stays in the field.
        val runs = List(Make.count[kind] ?: 1) {
            vals.mapValues { (k, v) -> if (k in TEXTS) v else num(v) } +
                (if (Make.newSeed && "seed" in vals) mapOf("seed" to Random.nextLong(1L shl 48)) else emptyMap())
        }
        // The field is left showing the seed of the last job queued.
        runs.last()["seed"]?.let { vals["seed"] = it }
        scope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // The jobs are queued one after another; the first failure ends runCatching,
                    // so the jobs after it aren't queued.
                    runs.forEach { v ->
                        Comfy.queue(m, port, Wf.apply(promptOf(), v), kind, Make.nameOf(wf), v["prompt"]?.toString().orEmpty(), JSONObject(v))
                    }
                }
            }.onFailure { problem = plainly(it, m.name) }
        }
    }
    if (problem.isNotBlank()) Text(problem, Modifier.padding(vertical = 8.dp), color = bad)
    Spacer(Modifier.size(16.dp))
}

/** One job of this screen: how far it is, its live preview, and what it made. */
@Composable
private fun JobCard(j: Job) = Card {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // true for done, false for error, null while waiting or running.
        Dot(when (j.status) { "done" -> true; "error" -> false; else -> null })
        Text(j.title, Modifier.weight(1f).padding(horizontal = 8.dp), color = ink, fontWeight = FontWeight.SemiBold)
        Muted(when (j.status) { "waiting" -> "Waiting"; "running" -> "Running"; "done" -> "Done"; else -> "Didn't work" })
    }
    if (j.prompt.isNotBlank()) Muted(j.prompt, Modifier.padding(top = 4.dp))
    when (j.status) {
        "waiting" -> Muted("Waiting for its turn…", Modifier.padding(top = 8.dp))
        "running" -> {
            Muted(if (j.max > 0) tr("Step %d of %d").format(j.value, j.max) else "Making it…", Modifier.padding(vertical = 8.dp))
            // value over max, e.g. step 5 of 20 fills 0.25; with no max yet the bar stays empty.
            LinearProgressIndicator({ if (j.max > 0) j.value / j.max.toFloat() else 0f }, Modifier.fillMaxWidth(), color = accent)
        }
        "done" -> Muted(tr("%d results").format(j.entries.size), Modifier.padding(vertical = 8.dp))
        else -> Text(j.error, Modifier.padding(top = 8.dp), color = bad)
    }
    // The live preview shows only while the job is active.
    j.preview?.takeIf { j.active }?.let {
        Image(it.asImageBitmap(), null, Modifier.padding(top = 8.dp).size(160.dp).clip(RoundedCornerShape(10.dp)))
    }
    // The kept results scroll sideways, one thumbnail each.
    Row(Modifier.horizontalScroll(rememberScrollState())) { j.entries.forEach { Thumb(it) } }
}

/** A kept result's thumbnail; a video shows its icon. */
@Composable
private fun Thumb(k: Kept) {
    // Reloaded when the file changes; the decoding runs on the IO dispatcher.
    val bmp by produceState<Bitmap?>(null, k.file) { value = withContext(Dispatchers.IO) { loadBitmap(k.file, 480) } }
    Box(Modifier.padding(end = 8.dp).size(120.dp).clip(RoundedCornerShape(10.dp)).background(surface2), Alignment.Center) {
        // The kind's icon stands in while the bitmap is loading, or when none could be loaded.
        bmp?.let { Image(it.asImageBitmap(), k.title, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
            ?: Icon(icon(k.kind), null, tint = muted)
    }
}
