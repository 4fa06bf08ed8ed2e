/*
 * Robolectric UI tests of the assets screen and the code behind it: the phone gallery kept by
 * Gallery, files a ComfyUI made, a linked PC's folders read over HTTP, the viewer's share and
 * delete, climbing folders with Up and Start, and telling file kinds apart. Each test writes files
 * into StandIns.output or StandIns.files, or adds them to Gallery, then drives the screen through
 * the app rule. It waits on visible text because results arrive after the tap. AssetsState and the
 * note are reset before each test so earlier tests leave nothing behind.
 */
package com.pelnono.media

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelnono.standins.StandIns
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * NATIVE graphics mode is what lets createBitmap and compress below produce a decodable PNG under
 * Robolectric. The fixed screen qualifiers give every run the same layout.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h820dp-xhdpi")
class AssetsTest {
    /**
     * order = 0 makes this rule the outer one, so what it sets up is in place before the app rule
     * starts the activity and lasts until after it ends.
     */
    @get:Rule(order = 0) val ember = StandIns.Rule()
    @get:Rule(order = 1) val app = StandIns.app()

    /**
     * A 64×64 red-filled PNG, encoded once per test instance, used as every image the tests write.
     */
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFCC3322.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    /**
     * A getter, so each use searches UI.machines as it stands at that moment; first throws
     * NoSuchElementException if no machine is named "Your PC".
     */
    private val pc get() = UI.machines.first { it.name == "Your PC" }

    /**
     * from = "phone" and filter = "all" start each test at the phone's library with no type
     * filter, which the first assertion of theLibraryShowsWhatIsKeptByType needs.
     */
    @Before fun assets() = app.runOnUiThread {
        // The state objects outlive one test in Robolectric's sandbox.
        AssetsState.from = "phone"; AssetsState.filter = "all"
        AssetsState.folder.clear(); AssetsState.listing.clear(); AssetsState.made.clear()
        // The note is emptied so theViewerSharesAndDeletes can wait for it to become non-empty.
        UI.note = ""; UI.go("assets")
    }


    /**
     * Matches by substring, so longer texts that contain [text] also count; gives up after 20 s.
     */
    private fun waitFor(text: String) = app.waitUntil(20_000) { app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun theLibraryShowsWhatIsKeptByType() {
        app.onNodeWithText("Nothing here yet").assertExists()
        Gallery.add("cat.png", png, "Red cat", "a red cat", "Your PC", null)
        // The .mkv ending makes this entry a video, as kindsAreJudgedByTheEnding checks, so the
        // Videos filter keeps it and hides the PNG.
        Gallery.add("clip.mkv", byteArrayOf(0x1a, 0x45, 0xdf.toByte(), 0xa3.toByte()), "A clip", "waves", "Your PC", null)
        // Comfy.keptVersion is bumped once, after both adds, and only then does the test wait for
        // the entries.
        app.runOnUiThread { Comfy.keptVersion++ }
        waitFor("Red cat")
        app.onNodeWithText("A clip").assertExists()
        app.waitForIdle()
        app.onNodeWithText("Videos").performClick()
        app.onNodeWithText("Red cat").assertDoesNotExist()
        app.onNodeWithText("A clip").assertExists()
    }

    @Test fun aMachineShowsWhatItsComfyUiMade() {
        File(StandIns.output, "made-here.png").apply { parentFile!!.mkdirs() }.writeBytes(png)
        // A machine reached directly at a host and the ComfyUI port, with no base or key.
        val box = Machine("own:box", "Box", Machine.Kind.Own, host = "127.0.0.1", ports = listOf(StandIns.COMFY))
        // A video, which ComfyUI saves in a sub-folder of its output.
        val clip = Wf.toPrompt(Comfy.workflow(box, StandIns.COMFY, "video/Clip.json"), Comfy.objectInfo(box, StandIns.COMFY, true))
        // Queuing the video workflow makes ComfyUI write a file into its video subfolder, so the
        // listing draws from two folders.
        val video = Comfy.queue(box, StandIns.COMFY, clip, "video", "Clip", "", JSONObject())
        // Each poll idles the main looper first, so work posted to it runs between checks.
        app.waitUntil(20_000) { ShadowLooper.idleMainLooper(); video.status == "done" }
        // The machine is saved and the list reloaded so that a "Box" entry exists to tap.
        app.runOnUiThread {
            Store.saveOwn(box)
            UI.loadMachines()
            // Other runs' ComfyUI stand-ins may answer on 127.0.0.1 too: this run's is the one found.
            UI.scans["own:box"] = Scan(listOf(Tool("comfyui", "ComfyUI", "image", StandIns.COMFY)), "", 0.0, false, "")
        }
        app.onNodeWithText("Box").performClick()
        waitFor("made-here.png")
        // Each file once, the video among them, and each one there.
        val made = AssetsState.made.getValue(box.id).getOrThrow().second
        // The heading's count must equal the number of entries AssetsState.made holds for this
        // machine.
        app.onNodeWithText("${made.size} files from ComfyUI on Box, newest first", substring = true).assertExists()
        // At least one entry lies in the video subfolder, so the listing reaches below the top of
        // the output folder.
        assertTrue(made.any { it.subfolder == "video" })
        // Each entry is resolved to a canonical file, missing ones are dropped and duplicates
        // merged. The set's size equals the list's size only when every entry names an existing
        // file and no file appears twice.
        assertEquals(made.size, made.map { File(StandIns.output, "${it.subfolder}/${it.name}").canonicalFile }.filter { it.isFile }.toSet().size)
        app.waitForIdle()
        app.onNodeWithText("made-here.png").performClick()
        // The opened file names where it came from.
        app.onNodeWithText("ComfyUI on Box").assertExists()
    }

    @Test fun aPcShowsItsFoldersThroughEmberDesktop() {
        // An empty subfolder next to a PNG, so the listing must show folders as well as files.
        File(StandIns.files, "Renders/trip").mkdirs()
        File(StandIns.files, "Renders/beach.png").writeBytes(png)
        app.onNodeWithText("Your PC").performClick()
        app.onNodeWithText("Folders").performClick()
        waitFor("Renders")
        app.onNodeWithText("Renders").performClick()
        waitFor("beach.png")
        app.onNodeWithText("trip").assertExists()
        app.waitForIdle()
        // A folder that isn't there, then back.
        app.runOnUiThread { AssetsState.folder[pc.id] = "Gone" }
        // The folder is set directly to one that doesn't exist; the error card and the
        // missing-folder message must both appear.
        waitFor("Couldn't open it")
        app.onNodeWithText("There's no folder", substring = true).assertExists()
        app.waitForIdle()
        // The folder is created before Try again, so the retry finds it and shows it as empty.
        File(StandIns.files, "Gone").mkdirs()
        app.onNodeWithText("Try again").performClick()
        waitFor("Nothing here.")
    }

    @Test fun theViewerSharesAndDeletes() {
        val kept = Gallery.add("dog.png", png, "Blue dog", "a blue dog", "Your PC", null)
        app.runOnUiThread { Comfy.keptVersion++ }
        waitFor("Blue dog")
        app.onNodeWithText("Blue dog").performClick()
        waitFor("a blue dog")
        app.waitForIdle()
        // The shadow yields the activities started from this one, one at a time, in the order they
        // were started.
        val started = shadowOf(app.activity)
        // The first one asked the notification permission.
        while (started.nextStartedActivity != null) continue
        app.onNodeWithText("Share").performClick()
        app.waitUntil(10_000) { started.peekNextStartedActivity() != null }
        val chooser = started.nextStartedActivity
        // The chooser carries the send intent in EXTRA_INTENT. Its stream must be a content URI
        // under the "com.pelnono.media.files" authority, with read permission granted to the
        // receiver.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CHOOSER to Intent.ACTION_SEND, chooser.action to send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.pelnono.media.files", uri.authority)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        app.onNodeWithText("Delete").performClick()
        app.onNodeWithText("Delete this?").assertExists()
        // Delete asks first; this second tap on "Delete" answers the question.
        app.onNodeWithText("Delete").performClick()
        waitFor("Nothing here yet")
        // Deleting removes both the gallery entry and its file.
        assertTrue(Gallery.list().none { it.id == kept.id })
        assertFalse(File(kept.file).exists())

        // A PC's file goes to its Trash.
        File(StandIns.files, "Renders/old.png").apply { parentFile!!.mkdirs() }.writeBytes(png)
        // Switching the source to the PC opens its Renders folder.
        app.runOnUiThread { AssetsState.from = pc.id; AssetsState.folder[pc.id] = "Renders" }
        waitFor("old.png")
        app.onNodeWithText("old.png").performClick()
        app.onNodeWithText("Delete").performClick()
        app.onNodeWithText("Delete").performClick()
        // The note is the only sign that the delete on the PC has finished; @Before emptied it, so
        // any text means this delete.
        app.waitUntil(20_000) { UI.note.isNotEmpty() }
        assertEquals("Deleted. It's in the Trash on Your PC.", UI.note)
        // The file is moved into .trash at the top of the PC's files rather than erased.
        assertTrue(File(StandIns.files, ".trash/old.png").exists())
        assertFalse(File(StandIns.files, "Renders/old.png").exists())
        waitFor("Folders")
    }

    @Test fun upClimbsOneFolderAtATimeToTheStart() {
        // An empty listing for each folder the test will reach, stored under "<machine
        // id>|<folder>" keys.
        val none = Result.success(Folders.Listing("", emptyList()))
        app.runOnUiThread {
            listOf("a/b/c", "a/b", "a", "", "C:\\Users", "C:").forEach { AssetsState.listing["${pc.id}|$it"] = none }
            AssetsState.from = pc.id; AssetsState.folder[pc.id] = "a/b/c"
        }
        // Each Up drops the last "/" part: a/b/c becomes a/b, then a, then the empty start, where
        // Up is no longer shown.
        for (want in listOf("a/b", "a", "")) {
            app.onNodeWithText("Up").performClick(); app.waitForIdle()
            assertEquals(want, AssetsState.folder[pc.id])
        }
        app.onNodeWithText("Up").assertDoesNotExist()
        // A backslash path climbs by its backslash: C:\Users goes up to C:, and Start goes from
        // there back to the empty start.
        app.runOnUiThread { AssetsState.folder[pc.id] = "C:\\Users" }
        app.onNodeWithText("Up").performClick(); app.waitForIdle()
        assertEquals("C:", AssetsState.folder[pc.id])
        app.onNodeWithText("Start").performClick(); app.waitForIdle()
        assertEquals("", AssetsState.folder[pc.id])
    }

    @Test fun theGalleryKeepsAddsAndForgetsDeletes() {
        val a = Gallery.add("café 1.png", png, "A", "", "", null)
        val b = Gallery.add("clip.MKV", png, "B", "", "", null)
        // The stored name keeps what follows the first underscore. In "café 1.png" the é and the
        // space each become "_", giving caf__1.png.
        assertEquals("caf__1.png", File(a.file).name.substringAfter('_'))
        // clip.MKV holds PNG bytes yet counts as a video: the kind comes from the ending, whatever
        // its case.
        assertEquals(listOf("image", "video"), listOf(a.kind, b.kind))
        assertTrue(Gallery.list().map { it.id }.containsAll(listOf(a.id, b.id)))
        // Deleting an id that isn't there throws nothing and leaves other files in place.
        Gallery.delete("no such id")
        assertTrue(File(a.file).exists())
        Gallery.delete(a.id)
        assertFalse(File(a.file).exists())
        assertEquals(listOf(b.id), Gallery.list().filter { it.id in setOf(a.id, b.id) }.map { it.id })
    }

    @Test fun aBadGalleryIndexLosesNoEntryWhenOneIsAdded() {
        val a = Gallery.add("a.png", png, "A", "", "", null)
        // The index Gallery keeps in Store.dir.
        val idx = File(Store.dir, "gallery.json")
        // An entry without its id beside the good one.
        idx.writeText(JSONArray(idx.readText()).put(JSONObject().put("file", a.file)).toString())
        // Adding while a bad entry is present must keep both good entries.
        val b = Gallery.add("b.png", png, "B", "", "", null)
        assertTrue(Gallery.list().map { it.id }.containsAll(listOf(a.id, b.id)))
        // A half-written index fails the add instead of being replaced by it.
        val half = idx.readText().dropLast(3)
        // Dropping the last three characters leaves JSON that won't parse.
        idx.writeText(half)
        // The add fails with IOException and leaves the index byte for byte as it was.
        assertTrue(runCatching { Gallery.add("c.png", png, "C", "", "", null) }.exceptionOrNull() is IOException)
        assertEquals(half, idx.readText())
    }

    @Test fun foldersSayWhatA404Means() {
        // Ember Desktop's own word for a missing folder; an Ember without the file routes is told to update.
        val gone = runCatching { Folders.list(pc, "Gone for good") }.exceptionOrNull()!!
        // The PC's own message for a missing folder reaches the exception unchanged.
        assertEquals("There's no folder \"Gone for good\" on this PC.", gone.message)
        // A missing thumbnail gives HttpProblem with code 404.
        assertEquals(404, (runCatching { Folders.thumb(pc, "nope.png") }.exceptionOrNull() as com.pelnono.suite.HttpProblem).code)
        // Listens on any free local port and answers every path with a bare 404 and no body.
        val old = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(404, -1); it.close() }; start()
        }
        try {
            val m = Machine("own:old", "Old PC", Machine.Kind.Own, base = "http://127.0.0.1:${old.address.port}", key = "k")
            // A bare 404 becomes a request to update, worded separately for listing and for
            // deleting.
            assertEquals("Update Ember on that machine to open its folders.", runCatching { Folders.list(m, "") }.exceptionOrNull()!!.message)
            assertEquals("Update Ember on that machine to delete files from here.", runCatching { Folders.delete(m, "x.png") }.exceptionOrNull()!!.message)
        } finally { old.stop(0) }
    }

    @Test fun kindsAreJudgedByTheEnding() {
        // Only the last ending counts, whatever its case: a.jpg.txt is not an image, and "mkv"
        // with no dot is not a video.
        assertTrue(isImage("a.JPEG") && isImage("b.webp") && !isImage("a.jpg.txt") && !isImage("clip.mp4"))
        assertTrue(isVideo("clip.mp4") && isVideo("C.MKV") && !isVideo("a.png") && !isVideo("mkv"))
    }
}
