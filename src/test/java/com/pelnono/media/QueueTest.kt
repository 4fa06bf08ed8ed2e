/*
 * Checks ComfyUI's job queue and recent jobs as the app reads and shows them. The first test
 * queues real jobs on the local ComfyUI for a machine that is saved and picked before launch. It
 * then cancels the running job from the Queue screen, clears finished jobs, and checks the Recent
 * list's order and which entries open. The second test serves fixed /api/history and /api/queue
 * replies from a local HttpServer and checks how RecentJobs.load, liveQueue, loadRecentJobs and
 * loadLiveQueue parse, sort and fail. Waits go through until, which idles the main looper so work
 * Comfy posts there gets to run.
 */
package com.pelnono.media

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.pelnono.standins.StandIns
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QueueTest {
    private val box = Machine("own:queue", "Test box", Machine.Kind.Own, host = "127.0.0.1", ports = listOf(StandIns.COMFY))

    @get:Rule(order = 0) val ember = StandIns.Rule()
    /** The test box, saved and picked before the app starts. */
    @get:Rule(order = 1) val own = object : ExternalResource() {
        // Remembering the id under "machine" before launch makes the app start with this box
        // picked, which the first test waits for.
        override fun before() { Store.init(ApplicationProvider.getApplicationContext()); Store.saveOwn(box); Store.remember("machine", box.id) }
    }
    @get:Rule(order = 2) val app = StandIns.app()

    private fun has(text: String) = app.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    /** Waits for [check], running what Comfy posts to the main looper meanwhile. */
    private fun until(check: () -> Boolean) = app.waitUntil(20_000) { ShadowLooper.idleMainLooper(); check() }
    /**
     * Queues a quick 64×64 image job with 200 steps and returns the job object whose status the
     * test polls.
     */
    private fun queue(text: String) = Comfy.queue(box, StandIns.COMFY,
        Wf.apply(Wf.quick("sd15-base.safetensors"), mapOf("prompt" to text, "steps" to 200, "width" to 64, "height" to 64)),
        "image", text, text, JSONObject())

    @Test fun queueCancelAndRecentJobs() {
        // Waits until the app has picked the remembered machine before scanning it.
        until { UI.machine?.id == box.id }
        runBlocking { UI.scan(box.id) }
        // This run's ComfyUI only: a scan of 127.0.0.1 can also find other stand-ins.
        UI.scans[box.id] = UI.scans.getValue(box.id).let { s -> s.copy(tools = s.tools.filter { it.port == StandIns.COMFY }) }
        // Both jobs go to the same ComfyUI, so the second waits behind the first.
        val first = queue("queue first")
        val second = queue("queue second")
        app.runOnUiThread { UI.go("queue") }
        // The Queue screen must show the first job running and the second in line behind it.
        until { first.status == "running" && has("Making now") && has("Waiting · 1 in line") }
        // The machine's list comes first, the running job at its top.
        app.onAllNodes(hasText("Cancel") and hasClickAction())[0].performClick()
        // The cancelled job ends with status "error"; the second then runs through to "done".
        until { first.status == "error" && second.status == "done" }
        app.onNodeWithText("Clear finished").performClick()
        // Clear finished removes the failed job as well as the done one from Comfy.jobs.
        assertTrue(first !in Comfy.jobs && second !in Comfy.jobs)
        // A video job from the Clip workflow, built with freshly fetched node info, gives Recent
        // an entry whose result isn't a picture.
        val clip = Wf.toPrompt(Comfy.workflow(box, StandIns.COMFY, "video/Clip.json"), Comfy.objectInfo(box, StandIns.COMFY, true))
        val video = Comfy.queue(box, StandIns.COMFY, Wf.apply(clip, mapOf("prompt" to "queue video")), "video", "Clip", "queue video", JSONObject())
        until { video.status == "done" }

        app.runOnUiThread { UI.go("recent") }
        until { has("queue second") && has("Failed") }
        // Newer jobs sit higher: the second job's y position must be above the first's.
        val newer = app.onNode(hasText("queue second") and hasClickAction()).fetchSemanticsNode().positionInRoot.y
        assertTrue(newer < app.onNodeWithText("queue first").fetchSemanticsNode().positionInRoot.y)
        // A job that made nothing opens nothing.
        app.onNode(hasText("queue first") and hasClickAction()).assertDoesNotExist()
        app.onNode(hasText("queue second") and hasClickAction()).performClick()
        // Opening shows Close; the wait also rules out an open still loading or one that failed.
        until { has("Close") && !has("Opening…") && !has("Couldn't open it") }
        app.onNode(hasText("Close") and hasClickAction()).performClick()
        until { !has("Close") }
        // A video is no picture: it says so once fetched.
        app.onNode(hasText("queue video") and hasClickAction()).performClick()
        until { has("Couldn't open it") }
    }

    /**
     * Fixed history and queue replies let parsing and order be checked exactly.
     */
    @Test fun historyAndQueueAreReadFromComfyUI() {
        val replies = mapOf(
            "/api/history" to """{
                "a": {"prompt": [1, "a", {"3": {"class_type": "KSampler", "inputs": {}}, "6": {"class_type": "CLIPTextEncode", "inputs": {"text": "red fox"}}}],
                      "status": {"status_str": "success", "messages": [["execution_cached", {"timestamp": 5}], ["execution_start", {"timestamp": 1000}]]},
                      "outputs": {"9": {"images": [{"filename": "a.png", "subfolder": "x", "type": "output"}, {"filename": "p.png", "subfolder": "", "type": "temp"}]}}},
                "b": {"prompt": [2, "b", {}], "status": {"status_str": "error", "messages": [["execution_start", {"timestamp": 2000}]]}, "outputs": {}},
                "c": {"prompt": [3, "c", {}], "outputs": {}}}""",
            "/api/queue" to """{
                "queue_running": [[5, "r", {"1": {"class_type": "CLIPTextEncode", "inputs": {"text": "now"}}}, {}, []]],
                "queue_pending": [[7, "w2", {"1": {"class_type": "CLIPTextEncode", "inputs": {"text": ["4", 0]}}}, {}, []],
                                  [6, "w1", {"2": {"class_type": "CLIPTextEncode", "inputs": {"text": "next"}}}, {}, []]]}""",
        )
        // Port 0 takes a free port; only the two paths in replies are served, and any other path
        // makes the handler throw.
        val srv = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        srv.createContext("/") { ex ->
            val b = replies.getValue(ex.requestURI.path).toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }
        }
        srv.start()
        val p = srv.address.port
        val m = Machine("own:fake", "Fake", Machine.Kind.Own, host = "127.0.0.1")
        // The fake machine lists no ports; this scan entry is what points the readers at the
        // server's port.
        UI.scans[m.id] = Scan(listOf(Tool("comfyui", "ComfyUI", "image", p)), "", 0.0, false, "")

        // Newest first by start; no start sorts last; a missing status counts as success; saved outputs only.
        assertEquals(listOf(PastJob("b", p, "", false, 2000, listOf()), PastJob("a", p, "red fox", true, 1000, listOf("a.png" to "x")),
            PastJob("c", p, "", true, 0, listOf())), RecentJobs.load(m))
        // Running first, then waiting in line order; a linked text is no prompt.
        val live = liveQueue(m)
        // w2 comes before w1 in the reply but after it here, by their numbers 6 and 7; w2's text
        // is the link ["4",0], so its prompt is empty.
        assertEquals(listOf(LiveJob("r", p, true, 5, "now"), LiveJob("w1", p, false, 6, "next"), LiveJob("w2", p, false, 7, "")), live)
        // job(m) turns the running entry and the first waiting one into jobs with statuses running
        // and waiting.
        assertEquals(listOf("running", "waiting"), live.take(2).map { it.job(m).status })

        // ComfyUI gone: the recent jobs fail, the live list stays as it was.
        srv.stop(0)
        // With the server stopped, the recent read returns a failure instead of throwing.
        assertTrue(loadRecentJobs(m).isFailure)
        // loadLiveQueue is handed the current list in a state and returns it unchanged when the
        // read fails.
        assertEquals(live, runBlocking { loadLiveQueue(m, mutableStateOf(live)) })
    }
}
