/*
 * Robolectric tests of translation by locale, the plain wording of failures, and SSH host-key
 * pinning that trusts a key on first use. The default locale is JVM-wide, so the @After resets it
 * to English for the tests that follow.
 */
package com.pelnono.suite

import androidx.test.core.app.ApplicationProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.KeyPairGenerator
import java.util.Locale
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SuiteTest {
    @After fun english() = Locale.setDefault(Locale.ENGLISH)

    @Test fun trPicksThePhonesLanguageAndLeavesUnknownTextAlone() {
        Locale.setDefault(Locale.GERMAN)
        assertEquals("Suchen", tr("Search"))
        // Text that no table holds comes back unchanged, whatever the locale.
        assertEquals("Not in any table", tr("Not in any table"))
        Locale.setDefault(Locale.ITALIAN)
        assertEquals("Cerca", tr("Search"))
        Locale.setDefault(Locale.ENGLISH)
        assertEquals("Search", tr("Search"))
    }

    @Test fun plainlySaysEachKindOfFailureInPlainWords() {
        assertEquals("Box couldn't find that.", plainly(HttpProblem(404), "Box"))
        assertEquals("Ember isn't allowed in: link it again in Ember.", plainly(HttpProblem(401), "Box"))
        assertEquals("Box ran into a problem. Try again.", plainly(HttpProblem(502), "Box"))
        // A 400 that carries its own message passes that message through instead of a generic one.
        assertEquals("ComfyUI doesn't have x.", plainly(HttpProblem(400, "ComfyUI doesn't have x."), "Box"))
        // This failure's wording names no machine, so no name is passed.
        assertEquals("No internet connection.", plainly(UnknownHostException("box")))
        assertEquals("Couldn't reach Box. Is it on?", plainly(ConnectException("refused"), "Box"))
        assertEquals("Couldn't reach Box. Is it on?", SocketTimeoutException("timeout").plainly("Box"))
        assertEquals("Box sent an answer Ember couldn't read.", plainly(JSONException("bad"), "Box"))
        // Any other exception shows its message as it is, and with no message the generic sentence
        // is shown.
        assertEquals("Disk full", plainly(Exception("Disk full")))
        assertEquals("Something went wrong.", plainly(Exception()))
    }

    @Test fun pinningTrustsTheFirstHostKeyAndRefusesAChangedOne() {
        val pin = Pinning(ApplicationProvider.getApplicationContext())
        // Each generateKeyPair gives a new RSA key, so the key checked later on port 22 differs
        // from the first one.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }
        val first = keys.generateKeyPair().public
        assertTrue(pin.verify("box", 22, first))
        assertTrue(pin.verify("box", 22, first))
        // The first key pinned for box:22 is recorded with its algorithm, "ssh-rsa".
        assertEquals(listOf("ssh-rsa"), pin.findExistingAlgorithms("box", 22))
        assertFalse(pin.verify("box", 22, keys.generateKeyPair().public))
        // Pins are kept per host and port, so port 2222 trusts its own first key.
        assertTrue(pin.verify("box", 2222, keys.generateKeyPair().public))
    }
}
