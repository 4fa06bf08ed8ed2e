/*
 * Drives the Settings screen, the Prop Split page and saving into Downloads in a Robolectric
 * activity. The first test changes the look, adds and forgets an SSH machine and copies the
 * phone's key. The second removes a package and expects an update message in place of the key
 * button. Prop Split's WebView is found in the activity's view tree, and its client is asked
 * directly for asset URLs. Its "EmberMedia" script interface saves files into a test provider
 * under the "media" authority and reports each save by toast, so toast waits for a given count.
 */
package com.pelnono.media

import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.MediaColumns
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.pelnono.standins.StandIns
import com.pelnono.suite.EmberLook
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0) val ember = StandIns.Rule()
    @get:Rule(order = 1) val app = StandIns.app()

    /**
     * The tab switch runs on the UI thread, then waitForIdle lets the new screen compose before
     * anything is looked up.
     */
    private fun open(tab: String) { app.runOnUiThread { UI.go(tab) }; app.waitForIdle() }
    private fun tap(text: String) = app.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Finds the one text field showing label; onNode fails if none or more than one matches.
     */
    private fun type(label: String, text: String) = app.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    @Test fun settingsKeepTheLookAndTheSshMachines() {
        open("settings")
        // Dim stores the mode "grey" in EmberLook and in the "ember_look" preferences.
        app.onNodeWithText("Dim").performClick()
        assertEquals("grey", EmberLook.mode)
        assertEquals("grey", app.activity.getSharedPreferences("ember_look", Context.MODE_PRIVATE).getString("mode", null))
        app.onNodeWithText("Build box").assertExists()
        tap("Add a machine")
        tap("Add")
        // Adding with empty fields shows this message and adds nothing.
        app.onNodeWithText("Give the machine a name and an address.").assertExists()
        type("Name", "Lab box"); type("User", "me"); type("Address", "127.0.0.2")
        tap("Add")
        // The machine is shown as user@address with port 22, though no port was typed.
        app.onNodeWithText("me@127.0.0.2:22").assertExists()
        tap("Copy this phone's key")
        app.onNodeWithText("Copied").assertExists()
        val clip = app.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        // The clipboard holds a public key line of type ssh-ed25519.
        assertTrue(clip.startsWith("ssh-ed25519 "))
        // Settings has saved the machine, but UI.machines lists it only after the image screen has
        // been opened.
        assertFalse(UI.machines.any { it.name == "Lab box" })
        open("image")
        assertTrue(UI.machines.any { it.name == "Lab box" })
        open("settings")
        // The second Forget button belongs to Lab box here: afterwards Lab box is gone and Build
        // box remains.
        app.onAllNodesWithText("Forget")[1].performScrollTo().performClick()
        app.onNodeWithText("Lab box").assertDoesNotExist()
        app.onNodeWithText("Build box").assertExists()
        EmberLook.pick(app.activity, "dark")   // the look is app-wide: back to the default for later tests
    }

    @Test fun withoutTheEmberAppSshMachinesAskForAnUpdate() {
        // With this package removed, Settings must show the update message in place of the key
        // button.
        shadowOf(app.activity.packageManager).removePackage("com.pelnono.chat")
        open("image")   // the screen reads the Ember app when it opens
        open("settings")
        app.onNodeWithText("Update Ember on this phone to use SSH machines here").assertExists()
        app.onNodeWithText("Copy this phone's key").assertDoesNotExist()
    }

    /** The Prop Split page's WebView, as the screen made it. */
    private fun propWeb(): WebView {
        open("props")
        // Searches the view tree depth-first and returns the first WebView; the !! below fails the
        // test if the screen made none.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(app.activity.window.decorView)!!
    }

    @Test fun propSplitServesItsPageFromTheAssets() {
        val web = propWeb()
        // The client is called directly, as the WebView would call it for each request.
        val client = shadowOf(web).webViewClient
        val ask = { url: String ->
            client.shouldInterceptRequest(web, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                // A main-frame GET with no headers and no gesture.
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
        }
        val page = "https://appassets.androidplatform.net/assets/propsplit/"
        // The page loads from the appassets host under assets/propsplit, starting at index.html.
        assertEquals(page + "index.html", shadowOf(web).lastLoadedUrl)
        // Each file must come back with its MIME type, UTF-8 encoding, and exactly the bytes of
        // the packaged asset.
        for ((file, mime) in listOf("index.html" to "text/html", "app.js" to "text/javascript", "style.css" to "text/css")) {
            val r = ask(page + file)!!
            assertEquals(mime, r.mimeType)
            assertEquals("utf-8", r.encoding)
            assertEquals(app.activity.assets.open("propsplit/$file").readBytes().toList(), r.data.readBytes().toList())
        }
        // Another host and a file missing from the assets both get null, which leaves the WebView
        // to load them itself.
        assertNull(ask("https://example.com/assets/propsplit/index.html"))
        assertNull(ask(page + "missing.js"))
    }

    /** Downloads under test (no MediaStore here): keeps the inserted row and the bytes written to it. */
    class Downloads : ContentProvider() {
        /**
         * A copy of the last inserted values, later merged with any update.
         */
        var row: ContentValues? = null
        /**
         * When true, insert returns null, refusing the row.
         */
        var refuse = false
        val bytes = ByteArrayOutputStream()
        override fun onCreate() = true
        // The bytes go to a stream registered for the row: a ParcelFileDescriptor can't be closed
        // under Robolectric on this JVM without --add-opens java.base/java.io.
        override fun insert(uri: Uri, values: ContentValues?) = if (refuse) null else Uri.withAppendedPath(uri, "1")
            .also { row = ContentValues(values); shadowOf(context!!.contentResolver).registerOutputStream(it, bytes) }
        /**
         * Merges values into the kept row and reports one row changed, so a later IS_PENDING of 0
         * shows up in row.
         */
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<out String>?) = 1.also { row?.putAll(values) }
        override fun delete(uri: Uri, where: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
    }

    /** The text of the [n]th toast, once the saving thread has posted it. */
    private fun toast(n: Int): String {
        // Idles the main looper on each poll so posted toasts are shown, until exactly n have
        // been.
        app.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.shownToastCount() == n }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test fun propSplitSavesIntoDownloads() {
        // The object registered as "EmberMedia" is the Saver that the page's scripts call.
        val saver = shadowOf(propWeb()).getJavascriptInterface("EmberMedia") as Saver
        // Created under the "media" authority, so inserts aimed at MediaStore's Downloads reach
        // this provider.
        val downloads = Robolectric.buildContentProvider(Downloads::class.java).create("media").get()
        val png = byteArrayOf(-119, 80, 78, 71, 1, 2, 3)
        // The bytes go in as Base64, the form a page script sends them in.
        saver.save("sheet/1.png", "image/png", Base64.encodeToString(png, Base64.DEFAULT))
        assertEquals("Saved in Downloads › Ember Media.", toast(1))
        val row = downloads.row!!
        // The slash in sheet/1.png becomes an underscore in the saved name.
        assertEquals("sheet_1.png", row.getAsString(MediaColumns.DISPLAY_NAME))
        assertEquals("Download/Ember Media", row.getAsString(MediaColumns.RELATIVE_PATH))
        // IS_PENDING ends at 0 once the bytes are written, and those bytes equal the decoded ones.
        assertEquals(0, row.getAsInteger(MediaColumns.IS_PENDING))
        assertEquals(png.toList(), downloads.bytes.toByteArray().toList())
        downloads.refuse = true
        saver.save("2.png", "image/png", Base64.encodeToString(png, Base64.DEFAULT))
        // A refused insert is reported in a second toast.
        assertEquals("Downloads wouldn't take it.", toast(2))
    }
}
