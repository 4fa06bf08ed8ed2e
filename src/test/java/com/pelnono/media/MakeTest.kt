/*
 * Runs Gen Image and Gen Video end to end in a Robolectric activity against the local ComfyUI at
 * StandIns.COMFY. Next to that port sits a loopback gate that relays each connection to the same
 * ComfyUI but holds new connections while held is true. With it a test can stall a workflow read,
 * leave the screen or cancel the read, and then let the read finish. The rules run in order:
 * StandIns.Rule first, then Store is set up and the own machine "me" is saved with both ports,
 * then the app starts. Results are checked through the job cards, shadowed notifications and
 * Gallery.list().
 */
package com.pelnono.media

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.pelnono.standins.StandIns
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** Gen Image and Gen Video through the app, against the ComfyUI and Ember Desktop stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h820dp-xhdpi")
class MakeTest {
    /** Whether [gate] holds what it is sent. */
    @Volatile private var held = false
    /** A port that hands each connection on to the ComfyUI stand-in, once it isn't [held]. */
    private val gate = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { s ->
        thread(isDaemon = true) { while (true) { val a = s.accept(); thread(isDaemon = true) {
            // held is checked only before the connection to ComfyUI is opened, so a relay already
            // running is never held back; the 20 ms poll sets how soon a release is noticed.
            while (held) Thread.sleep(20)
            val b = Socket("127.0.0.1", StandIns.COMFY)
            // Client-to-ComfyUI bytes are copied on their own thread while this thread copies the
            // reply back. Each copy closes the other side's socket when its stream ends, and
            // runCatching keeps a reset connection from ending the thread with an exception.
            thread(isDaemon = true) { runCatching { a.inputStream.copyTo(b.outputStream) }; b.close() }
            runCatching { b.inputStream.copyTo(a.outputStream) }; a.close()
        } } }
    }
    /**
     * Order 0: applied before the own machine is saved and before the app is launched.
     */
    @get:Rule(order = 0) val ember = StandIns.Rule()
    /** An own machine: this computer, where the ComfyUI stand-in listens. */
    @get:Rule(order = 1) val own = object : ExternalResource() {
        override fun before() {
            Store.init(ApplicationProvider.getApplicationContext())
            // Both ports are listed so a test picks its path by port: StandIns.COMFY reaches
            // ComfyUI directly, and gate.localPort goes through the relay that can be held.
            Store.saveOwn(Machine("me", "Workstation", Machine.Kind.Own, host = "127.0.0.1", ports = listOf(StandIns.COMFY, gate.localPort)))
        }
    }
    /**
     * Launched last, so Store already holds "me" when the app starts.
     */
    @get:Rule(order = 2) val app = StandIns.app()

    /**
     * True once any notification on the "jobs" channel has this title and the text "1 result
     * ready"; other notifications don't matter as long as one matches.
     */
    private fun notified(title: String) = shadowOf(app.activity.getSystemService(NotificationManager::class.java))
        .allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == title &&
            it.extras.getString(Notification.EXTRA_TEXT) == "1 result ready" && it.channelId == "jobs" }

    /** A job card says it's done (looking also lets the main looper run what ComfyUI's followers post). */
    private fun done() = app.onAllNodesWithText("Done").fetchSemanticsNodes().isNotEmpty()


    @Test fun makesAnImageFromAPictureOnItsOwnMachine() {
        // Opens Gen Image on the direct port; the wait below ends once a text field shows that the
        // workflows were read.
        app.runOnUiThread { UI.pick("me"); UI.go("image", StandIns.COMFY) }
        app.waitUntil(20_000) { app.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithText("Restyle").performClick()
        // The system's picker hands back a picture.
        val uri = Uri.parse("content://pictures/start.png")
        // An 8×8 PNG filled red, registered for the content URI so the app can read it as the
        // picked picture.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        app.onNodeWithText("Choose a picture").performScrollTo().performClick()
        shadowOf(app.activity).run {
            // Skips other activities started for a result and answers the first GET_CONTENT
            // request; if there is none, first throws and the test fails.
            val asked = generateSequence { nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
            receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        // The button becoming "Change picture" shows that the picture was taken in.
        app.waitUntil(20_000) { app.onAllNodes(hasText("Change picture")).fetchSemanticsNodes().isNotEmpty() }
        // onNode needs exactly one text field on the Restyle form, else it throws.
        app.onNode(hasSetTextAction()).performTextReplacement("a red barn")
        app.onNodeWithText("Generate image").performScrollTo().performClick()
        app.waitUntil(20_000) { done() && notified("Restyle finished") }
        val kept = Gallery.list().single()
        // single() requires the gallery to hold just this result; the picture setting must name a
        // file beginning with "ember-media-", not the content URI.
        assertTrue(kept.kind == "image" && kept.prompt == "a red barn" && kept.settings!!.getString("picture").startsWith("ember-media-"))
        // performScrollTo fails if no Done node exists, so the card must still be shown after the
        // gallery check.
        app.onNodeWithText("Done").performScrollTo()
    }

    @Test fun showsTheFormWhenItComesBackToAReadItLeft() {
        // The machine is scanned beforehand, blocking, while the gate still lets traffic through.
        runBlocking { UI.scan("me") }
        held = true
        app.runOnUiThread { UI.pick("me"); UI.go("image", gate.localPort) }
        // With the gate held, the read can't finish, so this message must still be showing.
        app.onNodeWithText("Reading your workflows…").assertExists()
        app.runOnUiThread { UI.go("settings") }
        app.waitForIdle()
        // Released only after the screen has changed, so the read finishes while Gen Image is not
        // shown.
        held = false
        // Idling the main looper on each poll lets whatever the read posts there run; the entry is
        // keyed by machine id and port.
        app.waitUntil(20_000) { ShadowLooper.idleMainLooper(); Make.data["me:${gate.localPort}"] != null }
        app.runOnUiThread { UI.go("image", gate.localPort) }
        app.waitUntil(20_000) { app.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * A read cancelled while the gate holds it must not keep a later ensure from succeeding.
     */
    @Test fun readsWorkflowsAgainAfterAReadWasCancelled() = runBlocking {
        // Make's data outlives each test: this one and the others read through the gate afresh.
        Make.forget("me")
        held = true
        val m = Store.machines().first { it.id == "me" }
        // UNDISPATCHED runs ensure at once up to its first suspension, so the read has begun when
        // it is cancelled.
        val cut = launch(start = CoroutineStart.UNDISPATCHED) { Make.ensure(m, gate.localPort) }
        // The gate opens only after the cancel; join then waits for the cancelled coroutine to end
        // before ensure is called again.
        cut.cancel(); held = false; cut.join()
        Make.ensure(m, gate.localPort)
        // The cached entry must be a success, not the outcome of the cancelled read.
        assertTrue(Make.data["me:${gate.localPort}"]!!.isSuccess)
        // Cleared again so later tests don't find this entry.
        Make.forget("me")
    }

    @Test fun makesAVideoThroughEmberDesktop() {
        // Looked up by name in Store; unlike "me", this class doesn't save it.
        val pc = Store.machines().first { it.name == "Your PC" }
        app.runOnUiThread { UI.pick(pc.id); UI.go("video", StandIns.COMFY) }
        app.waitUntil(30_000) { app.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithText("Generate video").performScrollTo().performClick()
        app.waitUntil(30_000) { done() && notified("Clip finished") }
        // The gallery item must carry the machine's name and the workflow title Clip.
        assertTrue(Gallery.list().single().let { it.kind == "video" && it.machine == "Your PC" && it.title == "Clip" })
    }
}
