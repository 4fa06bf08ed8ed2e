/*
 * Shows a scrolling column of three numbered cards for a first run: pick a machine, scan it for
 * tools, then make an image. Each card's done dot is worked out again on every recomposition from
 * UI.machine, UI.scans and UI.comfysOf, so the guide keeps no state of its own. The only work it
 * starts itself is the tool scan, which runs in the lifecycle scope.
 */
package com.pelnono.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelnono.suite.Text
import com.pelnono.suite.tr
import kotlinx.coroutines.launch

/** The setup guide, step by step: add a machine, find its tools, make a first image. */
@Composable
fun SetupScreen() {
    // The lifecycle scope is not tied to one recomposition, so a scan started from the button
    // keeps running while the screen redraws. It is cancelled only when the lifecycle owner is
    // destroyed.
    val scope = LocalLifecycleOwner.current.lifecycleScope
    val m = UI.machine
    // Null both when no machine is picked and when the picked one has no scan yet.
    val s = m?.let { UI.scans[it.id] }
    // Step 2 counts as done only once a ComfyUI is known on this machine, not once any tool at all
    // is found; step 3's hint uses the same flag.
    val comfy = m != null && UI.comfysOf(m.id).isNotEmpty()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Step(1, "Add your GPU machine", "The PC, workstation or rented GPU your AI tools run on. At home, Ember Media finds it on your Wi-Fi by itself.", m != null) {
            if (m != null) Text(tr("Found: %s").format(m.name), Modifier.padding(bottom = 8.dp), color = ink)
            NearbyList(scope, "Find my machine") { findNearbyStep() }
            Btn("Add a machine") { UI.go("machines") }
        }
        Step(2, "Find its tools", "Ember Media looks for ComfyUI, Forge, Fish Speech, Whisper and the rest.", comfy) {
            if (m != null) {
                when {
                    // The scanning flag is checked before the result, so a re-check shows progress
                    // instead of the last scan's tools.
                    UI.scanning[m.id] == true -> Muted("Looking for tools…")
                    s == null -> {}
                    // A scan that found nothing shows its problem text in place of a tool list.
                    s.tools.isEmpty() -> Text(s.problem, color = bad, fontSize = 13.sp)
                    else -> Text(tr("Found: %s").format(s.tools.joinToString { it.name }), color = ink)
                }
                // The label becomes "Check again" once any scan result exists, even one that found
                // nothing; with no machine there is no button at all.
                Btn(if (s == null) "Find its tools" else "Check again", Modifier.padding(top = 8.dp)) { scope.launch { scanMachineStep(m) } }
            }
        }
        // Passed false, so this step never shows a done dot; its button works with or without
        // ComfyUI, and only the hint warns.
        Step(3, "Make your first image", "Pick one of your ComfyUI workflows, write a prompt and go.", false) {
            if (!comfy) Muted("Needs ComfyUI running on your machine.", Modifier.padding(bottom = 8.dp))
            Btn("Gen Image", primary = true) { UI.go("image") }
        }
    }
}

/** One step of [SetupScreen]: its number, what it is for, and a dot once it is [done]. */
@Composable
private fun Step(n: Int, title: String, text: String, done: Boolean, content: @Composable ColumnScope.() -> Unit) = Card {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // An unfinished step passes null, never false.
        Dot(if (done) true else null)
        // The total of 3 is fixed here, so adding a step to SetupScreen means changing this number
        // too.
        Muted(tr("Step %d of %d").format(n, 3))
    }
    Text(title, color = ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    Muted(text, Modifier.padding(bottom = 10.dp))
    content()
}
