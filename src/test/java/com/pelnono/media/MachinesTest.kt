/*
 * Robolectric UI tests of the machines list, adding, editing and removing own machines, account
 * sign-in, starting ComfyUI, and the setup guide. Further tests cover the functions that merge
 * machines, choose a route, tell tools apart by their replies and put SSH failures into words.
 * Screens are opened by tab name and driven by taps and typed text. Waits idle the main looper and
 * move its clock on, so posted work and delays both finish.
 */
package com.pelnono.media

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.pelnono.standins.StandIns
import com.pelnono.suite.SshBox
import com.pelnono.suite.addSshBox
import com.pelnono.suite.sshSaid
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.TimeUnit
import java.net.InetSocketAddress
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import net.schmizz.sshj.transport.TransportException
import net.schmizz.sshj.userauth.UserAuthException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MachinesTest {
    /**
     * The outer rule, in place before the app rule starts the activity.
     */
    @get:Rule(order = 0) val ember = StandIns.Rule()
    @get:Rule(order = 1) val app = StandIns.app()

    /**
     * The first linked machine, looked up again at each use; the tests expect it to be named "Your
     * PC".
     */
    private val pc get() = UI.machines.first { it.kind == Machine.Kind.Linked }
    /**
     * waitForIdle lets the new tab compose before the test looks for its nodes.
     */
    private fun open(tab: String) { app.runOnUiThread { UI.go(tab) }; app.waitForIdle() }
    // On the screen, not in the menu beside it.
    private fun tap(text: String) =
        app.onNode(hasText(text) and hasClickAction() and hasAnyAncestor(hasScrollAction())).performScrollTo().performClick()
    /**
     * The field is found by hasText, which also matches its label, and its text is replaced, not
     * appended to, so a field can be typed into again.
     */
    private fun type(field: String, text: String) = app.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)
    /** Waits for [done] while the main looper runs what was posted to it, its clock moved on so delays end too. */
    private fun waitFor(ms: Long = 30_000, done: () -> Boolean) =
        app.waitUntil(timeoutMillis = ms) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); done() }

    // UI outlives each test's activity: start from a tab that scans nothing, so the Machines tab loads afresh.
    @Before fun fresh() {
        // Scans are cleared so scan waits start from nothing, and the note is cleared so a wait on
        // a new note can't pass on an old one.
        app.runOnUiThread { UI.go("settings"); UI.scans.clear(); UI.note = "" }
        app.waitForIdle()
    }

    @Test fun listsMachinesAndRemembersThePickAcrossStarts() {
        // Saved before the tab opens, so the list includes Lab.
        Store.saveOwn(Machine("own:lab", "Lab", Machine.Kind.Own, host = "127.0.0.1"))
        open("machines")
        app.onNodeWithText("Your PC").assertExists()
        app.onNodeWithText("Not scanned yet", useUnmergedTree = true)
        tap("Lab")
        // Tapping a machine stores the pick under "machine".
        assertEquals("own:lab", Store.remember("machine"))
        // The pick in memory is changed before recreate, so reading "own:lab" afterwards shows it
        // came back from storage.
        app.runOnUiThread { UI.machineId = pc.id }
        app.activityRule.scenario.recreate()
        app.waitForIdle()
        assertEquals("own:lab", UI.machineId)
    }

    @Test fun scanOfYourPcShowsComfyUiAndWhatEmberDesktopSays() {
        open("machines")
        // The first "Check again" belongs to the linked PC, which Store.machines lists first.
        app.onAllNodesWithText("Check again").onFirst().performClick()
        // Waits for a result and for the scanning flag to clear, so the tool list is final.
        waitFor { UI.scans[pc.id] != null && UI.scanning[pc.id] == false }
        // The ComfyUI on StandIns.COMFY reports 24 GB of memory.
        assertTrue(UI.comfysOf(pc.id).any { it.port == StandIns.COMFY && it.memoryGb == 24.0 })
        app.onAllNodesWithText("ComfyUI").onFirst().assertExists()
        app.onNodeWithText("Memory ", substring = true).assertExists()
        app.onNodeWithText("GPU 0% busy").assertExists()
    }

    @Test fun ownMachineIsAddedEditedAndRemovedAndABlankOneRefused() {
        open("machines")
        tap("Add a machine")
        tap("Address")
        // Connect with the name and address blank is refused with a note, and nothing is saved.
        tap("Connect")
        assertEquals("Give the machine a name and an address.", UI.note)
        assertTrue(Store.own().isEmpty())
        // The port typed as text becomes the machine's only port, 7799.
        type("Name", "Lab"); type("Address", "127.0.0.1"); type("Port", "7799")
        tap("Connect")
        val m = Store.own().single()
        assertEquals(listOf("Lab", "127.0.0.1", "7799"), listOf(m.name, m.host, m.ports.single().toString()))
        // Waits for the scan that follows Connect before editing.
        waitFor { UI.scans[m.id] != null }
        tap("Edit")
        type("Name", "Lab 2")
        tap("Connect")
        assertEquals("Lab 2", Store.own().single().name)
        tap("Edit")
        tap("Remove")
        app.onNodeWithText("Remove Lab 2?").assertExists()
        // Remove asks first; this second tap answers the question.
        tap("Remove")
        assertTrue(Store.own().isEmpty() && UI.machines.none { it.id == m.id })
    }

    @Test fun signInFillsTheCodeAndConnectSavesAMachineThroughTheRelay() {
        open("machines")
        tap("Add a machine")
        type("Name", "Home PC")
        // A wrong password first, so the refusal must appear as a note.
        type("Ember account email", StandIns.EMAIL); type("Password", "wrong")
        tap("Sign in")
        waitFor { UI.note == "Wrong email or password." }
        type("Password", StandIns.PASSWORD)
        tap("Sign in")
        waitFor(20_000) { UI.note == "Signed in. Tap Connect." }
        // After sign-in, the code shown is "pc1." followed by the key.
        app.onNodeWithText("pc1.${StandIns.KEY}").assertExists()
        tap("Connect")
        val m = Store.own().single()
        // The saved machine is reached through BRIDGE at /p/pc1 with the key, not by host.
        assertEquals(BRIDGE + "/p/pc1" to StandIns.KEY, m.base to m.key)
        // ComfyUI must then be found through that route.
        waitFor { UI.comfysOf(m.id).isNotEmpty() }
    }

    @Test fun startsComfyUiThroughEmberDesktopWhereItIsInstalledButNotRunning() {
        open("machines")
        app.runOnUiThread {
            // A scan with no tools but comfy_installed true, the case where Start ComfyUI is
            // offered.
            UI.scans[pc.id] = Scan(emptyList(), "", 0.0, false, "", JSONObject()
                .put("ram_total_gb", 64.0).put("ram_used_gb", 16.5).put("vram_total_gb", 24).put("vram_used_gb", 2)
                .put("gpu_busy", 7).put("comfy_installed", true))
        }
        // Memory is shown with one decimal place: the integers 2 and 24 read as "2.0 of 24.0".
        app.onNodeWithText("VRAM 2.0 of 24.0 GB used").assertExists()
        tap("Start ComfyUI")
        app.onNodeWithText("Starting ComfyUI on 8188… it takes a minute or two.").assertExists()
        // Starting can be slow, so the wait allows up to 200 s, with each poll moving the looper's
        // clock on a second.
        waitFor(200_000) { UI.startingComfy.isEmpty() && UI.scanning[pc.id] == false }
        // Afterwards ComfyUI answers on 8188, the port the message named.
        assertTrue(UI.comfysOf(pc.id).any { it.port == 8188 })
    }

    @Test fun setupGuideFindsTheToolsAndGoesToGenImage() {
        open("step")
        app.onNodeWithText("Step 1 of 3").assertExists()
        // Step 1 already names the linked PC as found.
        app.onNodeWithText("Found: Your PC").assertExists()
        tap("Find its tools")
        waitFor { UI.scans[pc.id] != null && UI.scanning[pc.id] == false }
        // "Found:" is followed by the tool names joined, ComfyUI among them.
        app.onNodeWithText("Found: ComfyUI", substring = true).assertExists()
        tap("Gen Image")
        // The test expects Gen Image to set UI.tab to "image".
        assertEquals("image", UI.tab)
    }

    @Test fun machinesMergeLinkedPcsSshBoxesAndOwnOnes() {
        // A box at the host where the linked PC's Ember Desktop is (localhost) is that PC: skipped.
        addSshBox(app.activity, SshBox("Lab box", "localhost", 22, "me"))
        // An own machine at a host no other machine uses is kept.
        Store.saveOwn(Machine("own:1", "Mine", Machine.Kind.Own, host = "10.0.0.9"))
        val all = Store.machines()
        assertEquals(listOf("Your PC", "Build box", "Mine"), all.map { it.name })
        assertEquals(listOf(Machine.Kind.Linked, Machine.Kind.Ssh, Machine.Kind.Own), all.map { it.kind })
        assertEquals("127.0.0.1", all[1].ssh?.host)
    }

    @Test fun routesGoOverTheLanWhenTheRelayNamesOneAndSayWhyNot() = runBlocking {
        val relay = Machine("own:r", "Far PC", Machine.Kind.Own, base = "$BRIDGE/p/pc1", key = StandIns.KEY)
        val (base, away) = desktopBase(relay)
        // That LAN base is remembered for this machine.
        assertEquals(listOf(base), Store.lan(relay.id))
        assertTrue(!away && base.startsWith("http://127.0.0.1:"))
        val gone = relay.copy(id = "own:g", base = "$BRIDGE/p/pc9")
        // The list holds only this machine before it is scanned by id.
        UI.machines = listOf(gone)
        UI.scan(gone.id)
        assertEquals("Far PC isn't online. Open Ember on it.", UI.scans[gone.id]?.problem)
    }

    @Test fun scanTellsToolsApartByTheirReplies() = runBlocking {
        val replies = mutableMapOf<String, String>()
        val srv = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers each path from replies, or with a 404 and no body when the path has no entry.
        srv.createContext("/") { x ->
            val body = replies[x.requestURI.path]?.toByteArray()
            x.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            x.responseBody.use { o -> body?.let(o::write) }
        }
        srv.start()
        val port = srv.address.port
        val m = Machine("own:t", "T", Machine.Kind.Own, host = "127.0.0.1", ports = listOf(port))
        // Both pages answer /sdapi/v1/options, so the page title alone decides between forge and
        // a1111.
        val kinds = listOf("Forge", "Stable Diffusion").map { page ->
            replies += mapOf("/sdapi/v1/options" to "{}", "/" to "<title>$page</title>")
            scanMachine(m).tools.single { it.port == port }.kind
        }
        // With only a /v1/models list naming whisper-1, the tool is read as whisper.
        replies.clear(); replies["/v1/models"] = """{"data":[{"id":"whisper-1"}]}"""
        val whisper = scanMachine(m).tools.single { it.port == port }.kind
        srv.stop(0)
        assertEquals(listOf("forge", "a1111", "whisper"), kinds + whisper)
    }

    @Test fun sshFailuresAreSaidPlainlyAndASecondComfyUiNeedsSsh() {
        val b = SshBox("Lab box", "lab.example", 22, "me")
        // An unknown host is named by its host, not by the box's name.
        assertEquals("Couldn't find lab.example", sshSaid(UnknownHostException(), b))
        assertEquals("Lab box didn't answer", sshSaid(ConnectException(), b))
        assertEquals("Lab box didn't accept this phone's key. Add it in Settings → Copy this phone's key.", sshSaid(UserAuthException("no"), b))
        // A key that couldn't be verified is worded as a changed machine, the case where Pinning
        // refuses a different key.
        assertEquals("Lab box isn't the machine it was before (its key changed)", sshSaid(TransportException("Could not verify key"), b))
        val own = Machine("own:1", "Mine", Machine.Kind.Own, host = "127.0.0.1")
        // An own machine without SSH can't get a second ComfyUI server.
        assertEquals("Ember Media needs SSH to this machine to start ComfyUI there.",
            runCatching { secondComfyServer(own, Scan(emptyList(), "", 0.0, false, "")) }.exceptionOrNull()?.message)
    }
}
