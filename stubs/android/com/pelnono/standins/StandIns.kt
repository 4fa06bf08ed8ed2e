/*
 * Starts the stand-ins for the outside programs, once per JVM, on 127.0.0.1: the ComfyUI
 * stand-in on ComfyUI's own port 8188 (so scans find it; -Dcomfy.port moves it to another port a
 * scan sweeps; -Dcomfy.vram sets its GPU memory in GB, 24 by default), Ember Desktop with the relay, and
 * Debian's OpenSSH server; and sets the settings that point the app and the Ember app's provider
 * stand-in at them. Everything is stopped when the JVM ends.
 */
package com.pelnono.standins

import com.pelnono.chat.EmberProvider
import com.pelnono.media.MediaActivity
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.MessageQueue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestDispatcher
import org.junit.rules.ExternalResource

object StandIns {
    /** Starts the stand-ins and registers the Ember app's provider stand-in before the app starts. */
    class Rule : ExternalResource() {
        override fun before() { start(); EmberProvider.install() }
    }

    const val KEY = "ember-key"
    const val EMAIL = "me@example.com"
    const val PASSWORD = "secret"
    val COMFY = (System.getProperty("comfy.port") ?: "8188").toInt()
    val root: File = File(System.getProperty("user.dir"))
    /** This run's folder; kept in a system property, as each Robolectric sandbox has its own StandIns. */
    val dir: File get() = File(System.getProperty("ember.stand-ins"))
    /** The folder Ember Desktop shows, and where ComfyUI keeps what it makes. */
    val files get() = File(dir, "files")
    val output get() = File(dir, "comfy/output")
    private val started = mutableListOf<Process>()

    private fun freePort() = ServerSocket(0).use { it.localPort }

    private fun waitFor(port: Int) {
        repeat(200) {
            if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return
            Thread.sleep(100)
        }
        error("nothing came up on port $port")
    }

    private fun run(vararg cmd: String) = ProcessBuilder(*cmd).directory(dir)
        .redirectErrorStream(true).redirectOutput(File(dir, File(cmd[1]).name + ".log")).start().also { started += it }

    @Synchronized
    fun start() {
        if (System.getProperty("ember.bridge") != null) return
        System.setProperty("ember.stand-ins", Files.createTempDirectory("ember-stand-ins").toString())
        File(files, "Renders").mkdirs()
        val comfyArgs = "--output-directory $dir/comfy/output --input-directory $dir/comfy/input " +
            "--user-directory $dir/comfy/user --step-seconds " + (System.getProperty("comfy.step") ?: "0.02") +
            " --vram-gb " + (System.getProperty("comfy.vram") ?: "24")
        val desk = freePort()
        val ssh = freePort()
        run("python3", "$root/stubs/comfyui/main.py", "--port", "$COMFY", *comfyArgs.split(" ").toTypedArray())
        run("python3", "$root/stubs/ember_desktop.py", "--port", "$desk", "--key", KEY, "--files", "$files",
            "--comfy", "$root/stubs/comfyui/main.py", "--comfy-args", comfyArgs, "--account", "$EMAIL:$PASSWORD")
        ProcessBuilder("bash", "$root/stubs/sshd.sh", "start", "$ssh", "$dir/ssh", "$dir/ssh/authorized_keys")
            .redirectErrorStream(true).redirectOutput(File(dir, "sshd.sh.log")).start().waitFor()
        waitFor(COMFY); waitFor(desk)
        // By name, so the SSH box at 127.0.0.1 is not taken for this PC (Store.machines skips those).
        System.setProperty("ember.pc.base", "http://localhost:$desk")
        System.setProperty("ember.pc.key", KEY)
        System.setProperty("ember.ssh.port", "$ssh")
        System.setProperty("ember.ssh.user", System.getProperty("user.name"))
        System.setProperty("ember.ssh.authorized", "$dir/ssh/authorized_keys")
        System.setProperty("ember.bridge", "http://127.0.0.1:$desk/bridge")
        Runtime.getRuntime().addShutdownHook(Thread {
            started.forEach { it.descendants().forEach { d -> d.destroy() }; it.destroy() }
            ProcessBuilder("bash", "$root/stubs/sshd.sh", "stop", "$dir/ssh").start().waitFor()
            // A ComfyUI the app started over SSH runs on its own: it is found by this run's folder.
            ProcessBuilder("pkill", "-f", "--", "$dir/comfy").start().waitFor()
        })
    }

    /**
     * The app's compose rule. Its effects run on a StandardTestDispatcher whose queue runs on the main
     * thread whenever the main looper or Espresso comes to rest (waitForIdle and each find or action),
     * as a phone runs them there. The rule's own UnconfinedTestDispatcher goes on with a LaunchedEffect
     * on the thread its withContext(Dispatchers.IO) ended on, and lays the screen out there while the
     * test does so on the main thread.
     */
    @OptIn(ExperimentalTestApi::class)
    fun app() = StandardTestDispatcher().let { d ->
        effects?.let { IdlingRegistry.getInstance().unregister(it); Looper.getMainLooper().queue.removeIdleHandler(it) }
        effects = Effects(d).also { IdlingRegistry.getInstance().register(it); Looper.getMainLooper().queue.addIdleHandler(it) }
        createAndroidComposeRule<MediaActivity>(d)
    }
    private var effects: Effects? = null
    private class Effects(val d: TestDispatcher) : IdlingResource, MessageQueue.IdleHandler {
        override fun queueIdle() = true.also { d.scheduler.runCurrent() }
        override fun isIdleNow() = queueIdle()
        override fun getName() = "effects"
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
    }

    /** A PNG of what [activity] shows, into [file]; call on the main thread. */
    fun shot(activity: Activity, file: File) {
        val v = activity.window.decorView
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        file.parentFile?.mkdirs()
        file.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
