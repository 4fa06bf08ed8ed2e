/*
 * Shows the user's machines with what their last scan found, lets one be picked, finds and adds
 * machines on the Wi-Fi, and adds, edits or removes the user's own machines. MachinesScreen
 * switches between the list and EditMachine through its local editing state. MachineCard and
 * ScanDetails draw each machine from the shared UI maps (scans, scanning, startingComfy,
 * startingSecond), which coroutines launched in the activity's lifecycle scope fill in. Every save
 * or removal goes to Store first, then calls forgetRoute and forgetConn for that id, then
 * UI.loadMachines, so the cards are rebuilt from what was stored.
 */
package com.pelnono.media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelnono.suite.Text
import com.pelnono.suite.openEmber
import com.pelnono.suite.tr
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The Machines tab: every machine with what its last scan found, the pick, machines found on the
 *  Wi-Fi, and adding, editing and removing the user's own machines. */
@Composable
fun MachinesScreen() {
    // The activity's scope, so a scan or a start goes on when the tab changes.
    val scope = LocalLifecycleOwner.current.lifecycleScope
    val ctx = LocalContext.current
    // While null the list shows; otherwise the form edits that machine, whether it is new or
    // already stored.
    var editing by remember { mutableStateOf<Machine?>(null) }
    // Keyed on Unit, so it runs each time the screen enters composition, for example each time the
    // tab is shown.
    LaunchedEffect(Unit) { loadMachinesOnScreen() }
    val m = editing
    if (m != null) EditMachine(m, scope) { editing = null }
    else Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(Modifier.padding(bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The random "own:" id matches no loaded machine, so EditMachine treats it as new and
            // offers no Remove.
            Chip("Add a machine") { editing = Machine("own:" + UUID.randomUUID(), "", Machine.Kind.Own) }
            // One coroutine per machine, so the scans run side by side and a slow machine doesn't
            // hold up the rest.
            Chip("Refresh") { UI.machines.forEach { scope.launch { scanMachineFromMenu(it) } } }
        }
        NearbyList(scope, "Find machines on my Wi-Fi") { findNearbyFromMachines() }
        // With no machines the forEach below draws nothing, so this empty state is the whole list.
        if (UI.machines.isEmpty()) Empty("No machines yet", "Add the PC, workstation or rented GPU your AI tools run on.") {
            // A false return from openEmber becomes a note in UI.note.
            Btn("Open Ember") { if (!openEmber(ctx)) UI.note = tr("Ember isn't installed on this phone") }
        }
        // key(it.id) ties each card's remembered state, such as notNow in ScanDetails, to its
        // machine, so removing or reordering machines doesn't move that state onto another card.
        UI.machines.forEach { key(it.id) { MachineCard(it, scope) { editing = it } } }
    }
}

/** The [label] button that looks on the Wi-Fi through [find], and what it found, each with one
 *  tap to add it as an own machine. */
@Composable
fun NearbyList(scope: CoroutineScope, label: String, find: suspend () -> Unit) {
    // While UI.finding is set, the message replaces the button, so a second look can't start until
    // the first one clears the flag, as findNearby does at its end.
    if (UI.finding) Muted("Looking on your Wi-Fi…", Modifier.padding(bottom = 12.dp))
    else Btn(label, Modifier.padding(bottom = 8.dp)) { scope.launch { find() } }
    // Holds the reason nothing new was listed, or the error; findNearby clears it before each
    // look.
    if (UI.nearbyProblem.isNotBlank()) Muted(UI.nearbyProblem, Modifier.padding(bottom = 12.dp))
    // UI.nearby is null after a failed look and empty when nothing new was found, and in both
    // cases the heading is hidden.
    if (!UI.nearby.isNullOrEmpty()) Text("On your Wi-Fi", Modifier.padding(bottom = 8.dp), color = ink, fontWeight = FontWeight.SemiBold)
    UI.nearby.orEmpty().forEach { f ->
        Card {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(f.name, color = ink, fontSize = 16.sp)
                    Muted((listOf(f.host) + f.ports.map { p ->
                        listOfNotNull(Nearby.PORT_NAMES[p], tr("port %d").format(p)).joinToString(" ")
                    }).joinToString(" · "))
                }
                // Saves the find as an own machine with a fresh id and the found host and ports,
                // reloads the machines so it appears as a card, then takes it off the nearby list
                // so it can't be added twice from here.
                Btn("Add", primary = true) {
                    Store.saveOwn(Machine("own:" + UUID.randomUUID(), f.name, Machine.Kind.Own, host = f.host, ports = f.ports))
                    UI.loadMachines()
                    UI.nearby = UI.nearby?.minus(f)
                }
            }
        }
    }
}

/** One machine: tap to pick it; its state, and what its last scan found. */
@Composable
private fun MachineCard(m: Machine, scope: CoroutineScope, edit: () -> Unit) {
    val s = UI.scans[m.id]
    // The accent border marks the machine whose id is UI.machineId.
    Card(Modifier.clickable { UI.pick(m.id) }, border = if (m.id == UI.machineId) accent else line) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // true when the last scan found tools, false when it found none, and null when there
            // is no scan yet.
            Dot(s?.let { it.tools.isNotEmpty() })
            Text(m.name, Modifier.weight(1f), color = ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Chip("Check again") { scope.launch { scanFromCard(m) } }
            // Only machines that aren't fromEmber can be edited here.
            if (!m.fromEmber) Chip("Edit", edit)
        }
        when {
            // Checked before the scan result, so an older result is hidden while a new scan runs.
            UI.scanning[m.id] == true -> Muted("Looking for tools…")
            s == null -> Muted("Not scanned yet")
            else -> ScanDetails(m, s, scope)
        }
    }
}

/**
 * One decimal in the default locale, e.g. 31.96 gives "32.0", or "32,0" where the comma is the
 * decimal mark.
 */
private fun gb(x: Double) = "%.1f".format(x)

@Composable
private fun ScanDetails(m: Machine, s: Scan, scope: CoroutineScope) {
    // Away means the relay route; no SSH means the home Wi-Fi; with SSH and not away the route is
    // blank and is filtered out below.
    val route = when {
        s.away -> tr("Through Ember") + " · " + tr("away from home")
        m.ssh == null -> tr("Home Wi-Fi")
        else -> ""
    }
    // Joins only the non-blank parts with " · ", e.g. "3 tools · <gpu> · 64 GB · Home Wi-Fi"; the
    // memory part is blank when memoryGb is 0 or less.
    Muted(listOf(
        if (s.tools.isEmpty()) tr("Not reachable") else tr("%d tools").format(s.tools.size),
        s.gpu, if (s.memoryGb > 0) "${soldGb(s.memoryGb)} GB" else "", route,
    ).filter { it.isNotBlank() }.joinToString(" · "))
    if (s.problem.isNotBlank()) Text(s.problem, color = bad, fontSize = 13.sp)
    s.tools.forEach { t ->
        Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A tool that isn't ready gets null rather than false, so it isn't marked as failed.
            Dot(if (t.ready) true else null)
            Text(t.name, color = ink, fontSize = 14.sp)
            Muted(listOf(tr("port %d").format(t.port), t.detail).filter { it.isNotBlank() }.joinToString(" · "))
        }
    }
    // What Ember Desktop says about the machine.
    s.status?.let { st ->
        val total = st.optDouble("ram_total_gb")
        val used = st.optDouble("ram_used_gb")
        // Free is total minus used, e.g. 64.0 and 20.5 give "43.5".
        Muted(tr("Memory %s of %s GB used, %s GB free").format(gb(used), gb(total), gb(total - used)), Modifier.padding(top = 6.dp))
        // optDouble gives NaN for a missing key, and NaN > 0 is false, so a status without a VRAM
        // total hides this line.
        if (st.optDouble("vram_total_gb") > 0)
            Muted(tr("VRAM %s of %s GB used").format(gb(st.optDouble("vram_used_gb")), gb(st.optDouble("vram_total_gb"))))
        if (st.optBoolean("unified")) Muted("GPU shares this memory")
        // optInt gives 0 when the key is missing.
        Muted(tr("GPU %d%% busy").format(st.optInt("gpu_busy")))
        // Offered only when the status reports ComfyUI installed and the scan found no ComfyUI
        // running on this machine.
        if (st.optBoolean("comfy_installed") && UI.comfysOf(m.id).isEmpty()) {
            val port = UI.startingComfy[m.id]
            if (port != null) Muted(tr("Starting ComfyUI on %d… it takes a minute or two.").format(port), Modifier.padding(top = 8.dp))
            else {
                Text("ComfyUI found", Modifier.padding(top = 8.dp), color = ink, fontWeight = FontWeight.SemiBold)
                Muted("It's installed but not running. Start it on 8188?")
                Btn("Start ComfyUI", primary = true) {
                    // The port is recorded before the launch, so the next composition shows the
                    // starting message in place of the button and a second tap can't start it
                    // twice.
                    UI.startingComfy[m.id] = 8188
                    scope.launch { watchComfyStart(m, s, 8188) }
                }
            }
        }
    }
    // Memory for two ComfyUIs, and only one running: offer a second one, started over SSH.
    var notNow by remember { mutableStateOf(false) }
    val sold = soldGb(s.memoryGb)
    // Offered only with SSH set up, exactly one ComfyUI found, and at least 48 GB from soldGb.
    if (m.ssh != null && UI.comfysOf(m.id).size == 1 && sold >= 48) {
        if (UI.startingSecond[m.id] == true) {
            Text(tr("Starting a second ComfyUI on %s…").format(m.name), Modifier.padding(top = 8.dp), color = ink)
            Muted("It takes a minute or two to load.")
        } else if (!notNow) {
            Text(tr("%s has %d GB of memory").format(m.name, sold), Modifier.padding(top = 8.dp), color = ink, fontWeight = FontWeight.SemiBold)
            Muted("That's enough to run two ComfyUIs side by side, so two jobs are made at the same time. Start a second one?")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Btn("Start a second ComfyUI", primary = true) {
                    UI.startingSecond[m.id] = true
                    scope.launch { startSecondComfy(m, s) }
                }
                Btn("Not now") { notNow = true }
            }
        }
    }
}

/**
 * A single-line field bound straight to [v]; secret masks the typed text.
 */
@Composable
private fun Field(label: String, v: MutableState<String>, secret: Boolean = false) = OutlinedTextField(
    v.value, { v.value = it }, Modifier.fillMaxWidth().padding(bottom = 8.dp), label = { Text(label) }, singleLine = true,
    visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
)

/** Adds or edits an own machine: a PC by its Ember code `<pc>.<code>` (which an Ember sign-in
 *  fills), reached through the relay, or a machine by its address. */
@Composable
private fun EditMachine(m: Machine, scope: CoroutineScope, done: () -> Unit) {
    // A machine is new when no loaded machine has its id, as with the fresh id from "Add a
    // machine".
    val isNew = UI.machines.none { it.id == m.id }
    // A base holding "/p/" marks a machine reached through the relay; such machines, and new ones,
    // open on the "pc" choice.
    val relay = "/p/" in m.base
    var how by remember { mutableStateOf(if (isNew || relay) "pc" else "address") }
    val name = remember { mutableStateOf(m.name) }
    val host = remember { mutableStateOf(m.host) }
    val port = remember { mutableStateOf(m.ports.firstOrNull()?.toString().orEmpty()) }
    // Rebuilds the code from base and key: base ending "/p/abc" with key "xyz" gives "abc.xyz".
    val code = remember { mutableStateOf(if (relay) m.base.substringAfterLast("/p/") + "." + m.key else "") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val signing = remember { mutableStateOf(false) }
    var removing by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(if (isNew) "Add a machine" else "Edit machine", Modifier.padding(bottom = 12.dp), color = ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Seg(listOf("pc" to tr("My PC"), "address" to tr("Address")), how) { how = it }
        Field("Name", name)
        if (how == "pc") {
            Muted("For a PC with Ember Desktop, or a server with the Ember CLI. At home it connects over your Wi-Fi; away, through Ember.", Modifier.padding(bottom = 8.dp))
            Field("Ember account email", email)
            Field("Password", password, secret = true)
            // The button stays disabled while signing is set; the states go to editMachineSignIn
            // so it can update them.
            Btn(if (signing.value) "Signing in…" else "Sign in", Modifier.padding(bottom = 8.dp), enabled = !signing.value) {
                signing.value = true
                scope.launch { editMachineSignIn(email, password, code, signing) }
            }
            Field("Or type its Ember code", code)
        } else {
            Field("Address", host)
            Field("Port", port)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Btn("Connect", primary = true) {
                // "abc.xyz" becomes base BRIDGE+"/p/abc" and key "xyz"; a code without a dot
                // leaves the key empty, which the first check below turns away.
                val ref = code.value.trim()
                val saved = if (how == "pc") m.copy(name = name.value.trim(), host = "",
                    base = BRIDGE + "/p/" + ref.substringBefore('.'), key = ref.substringAfter('.', ""))
                else m.copy(name = name.value.trim(), host = host.value.trim(), base = "", key = "",
                    ports = listOfNotNull(port.value.trim().toIntOrNull()))
                // The order of the checks decides the note: a "pc" machine without a key is turned
                // away first, then a missing name, then, for an address, a missing host.
                when {
                    how == "pc" && saved.key.isBlank() ->
                        UI.note = tr("Type the Ember code from Ember Desktop, or sign in with your Ember account.")
                    saved.name.isBlank() || (how == "address" && saved.host.isBlank()) ->
                        UI.note = tr("Give the machine a name and an address.")
                    else -> {
                        // Store, then the forget calls, then the reload, so the new card is built
                        // from what was saved; the scan runs in the activity's scope and finds the
                        // machine by its id after the form closes.
                        Store.saveOwn(saved)
                        forgetRoute(saved.id); forgetConn(saved.id)
                        UI.loadMachines()
                        done()
                        scope.launch { editMachineScan(saved.id) }
                    }
                }
            }
            Btn("Cancel", onClick = done)
        }
        if (!isNew) {
            // Removing takes two taps: the first only shows the confirmation.
            if (!removing) Btn("Remove", Modifier.padding(top = 16.dp), danger = true) { removing = true }
            else {
                Text(tr("Remove %s?").format(m.name), Modifier.padding(top = 16.dp), color = ink)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Btn("Remove", danger = true) {
                        // Deletes, forgets its route and connection, reloads the list, and closes
                        // the form, in the same order as a save.
                        Store.deleteOwn(m.id)
                        forgetRoute(m.id); forgetConn(m.id)
                        UI.loadMachines()
                        done()
                    }
                    Btn("Cancel") { removing = false }
                }
            }
        }
    }
}
