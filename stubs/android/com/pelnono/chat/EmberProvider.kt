/*
 * Stand-in for the Ember app's pairing provider (another app on the phone, which cannot be had
 * here), registered under Robolectric for the package com.pelnono.chat, signed like the app.
 * It serves what the suite reads: the pairing row, /pcs, /ssh (with insert and delete), /sshkey
 * and /look, from its own small store. Its settings are system properties:
 * ember.pc.base and ember.pc.key (the PC's Ember Desktop), ember.ssh.port (an SSH machine on this
 * machine, for the user ember.ssh.user), ember.ssh.authorized (a file that gets the phone's
 * public key line) and ember.look.
 */
package com.pelnono.chat

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.security.KeyPairGenerator
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class EmberProvider : ContentProvider() {
    private val store get() = context!!.getSharedPreferences("ember_stand_in", Context.MODE_PRIVATE)

    override fun onCreate() = true

    private fun boxes(): JSONArray {
        store.getString("ssh", null)?.let { return JSONArray(it) }
        val port = System.getProperty("ember.ssh.port") ?: return JSONArray()
        val user = System.getProperty("ember.ssh.user") ?: System.getProperty("user.name")
        return JSONArray().put(JSONObject().put("name", "Build box").put("host", "127.0.0.1").put("port", port.toInt()).put("user", user))
    }

    /** This phone's Ed25519 key, made once: PKCS#8 and X.509 in Base64, and the OpenSSH line. */
    private fun key(): List<String> {
        store.getString("key", null)?.let { return it.split("\n") }
        val pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        val enc = { b: ByteArray -> Base64.encodeToString(b, Base64.NO_WRAP) }
        val blob = ByteArrayOutputStream().also { o ->
            DataOutputStream(o).run {
                val type = "ssh-ed25519".toByteArray()
                writeInt(type.size); write(type)
                val raw = pair.public.encoded.takeLast(32).toByteArray()
                writeInt(raw.size); write(raw)
            }
        }.toByteArray()
        val key = listOf(enc(pair.private.encoded), enc(pair.public.encoded), "ssh-ed25519 ${enc(blob)} ember-phone")
        store.edit().putString("key", key.joinToString("\n")).commit()
        return key
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val base = System.getProperty("ember.pc.base") ?: "http://127.0.0.1:8787"
        val gate = System.getProperty("ember.pc.key") ?: "ember-key"
        return when (uri.path.orEmpty()) {
            "/pcs" -> MatrixCursor(arrayOf("name", "kind", "base", "key")).apply { addRow(arrayOf("Your PC", "linux", base, gate)) }
            "/ssh" -> MatrixCursor(arrayOf("name", "host", "port", "user")).apply {
                val a = boxes()
                for (i in 0 until a.length()) a.getJSONObject(i).let { addRow(arrayOf(it.getString("name"), it.getString("host"), it.getInt("port"), it.getString("user"))) }
            }
            "/sshkey" -> MatrixCursor(arrayOf("private", "public", "line")).apply {
                val k = key()
                System.getProperty("ember.ssh.authorized")?.let { File(it).writeText(k[2] + "\n") }
                addRow(k.toTypedArray())
            }
            "/look" -> MatrixCursor(arrayOf("look")).apply { addRow(arrayOf(System.getProperty("ember.look") ?: "dark")) }
            else -> MatrixCursor(arrayOf("base", "key", "device", "device_name", "account"))
                .apply { addRow(arrayOf(base, gate, "phone-1", "Test phone", "me@example.com")) }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (uri.path != "/ssh" || values == null) return null
        val a = boxes().put(JSONObject().put("name", values.getAsString("name")).put("host", values.getAsString("host"))
            .put("port", values.getAsInteger("port")).put("user", values.getAsString("user")))
        store.edit().putString("ssh", a.toString()).commit()
        return Uri.withAppendedPath(uri, (a.length() - 1).toString())
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val a = boxes()
        val keep = JSONArray()
        for (i in 0 until a.length()) a.getJSONObject(i).let {
            if (args == null || it.getString("host") != args[0] || it.getString("user") != args[1]) keep.put(it)
        }
        store.edit().putString("ssh", keep.toString()).commit()
        return a.length() - keep.length()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        const val AUTHORITY = "com.pelnono.chat.pairing"

        /** Installs com.pelnono.chat with this provider, signed like the app under test. */
        fun install() {
            val app = RuntimeEnvironment.getApplication()
            val pm = shadowOf(app.packageManager)
            val sign = arrayOf(Signature("0123456789abcdef"))
            pm.getInternalMutablePackageInfo(app.packageName).signatures = sign
            val info = ProviderInfo().apply {
                authority = AUTHORITY; packageName = "com.pelnono.chat"; name = EmberProvider::class.java.name
            }
            pm.installPackage(PackageInfo().apply { packageName = "com.pelnono.chat"; signatures = sign; providers = arrayOf(info) })
            pm.addOrUpdateProvider(info)
            Robolectric.buildContentProvider(EmberProvider::class.java).create(info)
        }
    }
}
