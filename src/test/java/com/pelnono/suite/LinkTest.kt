package com.pelnono.suite

import android.content.pm.Signature
import androidx.test.core.app.ApplicationProvider
import com.pelnono.standins.StandIns
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The suite's calls against the Ember app's provider stand-in and the real SSH server. */
@RunWith(RobolectricTestRunner::class)
class LinkTest {
    /**
     * Must run before each test so that every call through ctx finds com.pelnono.chat installed
     * with the same signature as this app.
     */
    @get:Rule val ember = StandIns.Rule()
    private val ctx get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test fun theTrustedEmberAppGivesThePairingAndItsPcs() {
        val p = pairing(ctx)!!
        assertEquals(System.getProperty("ember.pc.base"), p.base)
        assertEquals(StandIns.KEY, p.key)
        assertEquals(StandIns.EMAIL, emberAccount(ctx))
        assertEquals(listOf(LinkedPc("Your PC", "linux", p)), linkedPcs(ctx))
        assertEquals("Build box", sshBoxes(ctx).single().name)
        // Signed by someone else, the same app is not asked at all.
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo("com.pelnono.chat").signatures = arrayOf(Signature("00ff"))
        assertNull(pairing(ctx))
        assertEquals(emptyList<LinkedPc>(), linkedPcs(ctx))
        assertEquals(emptyList<SshBox>(), sshBoxes(ctx))
        assertEquals("", sshKeyLine(ctx))
        // With the signature no longer matching, adding a box is refused and returns false rather
        // than reaching the provider's insert.
        assertFalse(addSshBox(ctx, SshBox("x", "127.0.0.1", 22, "root")))
    }

    @Test fun sshConnectsWithThePhonesKeyAndLearnsHostNames() {
        val box = sshBoxes(ctx).single()
        assertTrue(sshConnect(ctx, box).use { it.isAuthenticated })
        assertTrue(learnSshHostNames(ctx))
        val name = ProcessBuilder("hostname").start().inputStream.bufferedReader().readText().trim()
        assertEquals(name, sshHostName(ctx, box))
        // Known now, so nothing new is learned.
        assertFalse(learnSshHostNames(ctx))
    }

    @Test fun sshFailuresAreSaidPlainly() {
        val box = sshBoxes(ctx).single()
        // Binding port 0 gets a free port, and closing it at once leaves nothing listening there,
        // so the connect is refused.
        val closed = ServerSocket(0).use { it.localPort }
        val silent = box.copy(port = closed)
        assertEquals("Build box didn't answer", runCatching { sshConnect(ctx, silent) }.exceptionOrNull()?.message)
        // Another key was pinned for this machine before.
        ctx.getSharedPreferences("ssh_pins", 0).edit().putString("pin_127.0.0.1:${box.port}", "ssh-ed25519 AAAA").commit()
        // The real server's key differs from the pinned "ssh-ed25519 AAAA" for the same host and
        // port, so the connect fails with the changed-key message.
        assertEquals("Build box isn't the machine it was before (its key changed)",
            runCatching { sshConnect(ctx, box) }.exceptionOrNull()?.message)
    }

    @Test fun theLookFollowsTheEmberAppUntilOneIsPicked() {
        System.setProperty("ember.look", "light")
        EmberLook.load(ctx)
        assertEquals("light", EmberLook.mode)
        // Picking stores the choice, so the later change of ember.look to "dark" no longer moves
        // the mode.
        EmberLook.pick(ctx, "grey")
        System.setProperty("ember.look", "dark")
        EmberLook.load(ctx)
        assertEquals("grey", EmberLook.mode)
        // Cleared so that later tests get the provider's default look, "dark".
        System.clearProperty("ember.look")
    }
}
