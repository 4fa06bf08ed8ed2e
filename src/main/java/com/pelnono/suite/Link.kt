package com.pelnono.suite

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import java.util.concurrent.TimeUnit

/**
 * The Ember app packages, in order of preference. Each serves its pairing through the
 * `<package>.pairing` provider.
 */
val EMBERS = listOf("com.pelnono.chat", "app.embermobile.ember", "app.embermobile.free")

/**
 * The linked pairing, or null when no trusted Ember app serves one or it lacks a base or key.
 * Read live from the Ember app's pairing provider.
 */
fun pairing(ctx: Context): Pairing? = runCatching {
    // runCatching is inline, so these returns leave pairing itself; a throwing query also yields
    // null.
    val auth = emberPairing(ctx) ?: return null
    ctx.contentResolver.query(Uri.parse("content://$auth"), null, null, null, null)?.use {
        // A cursor with no rows counts as unpaired.
        if (!it.moveToFirst()) return null
        Pairing(it.getString(0), it.getString(1), it.getString(2), it.getString(3),
            if (it.columnCount > 4) it.getString(4).orEmpty() else "")
            .takeIf { p -> p.base.isNotBlank() && p.key.isNotBlank() }
    }
}.getOrNull()

/**
 * The account the Ember pairing carries in its fifth column, or "" when the provider has none.
 */
fun emberAccount(ctx: Context): String = runCatching {
    val auth = emberPairing(ctx) ?: return ""
    ctx.contentResolver.query(Uri.parse("content://$auth"), null, null, null, null)?.use {
        if (!it.moveToFirst()) return ""
        if (it.columnCount > 4) it.getString(4).orEmpty() else ""
    }
}.getOrNull().orEmpty()

/**
 * Every PC from the Ember app's /pcs read, each carrying the link stamped with its own base and key.
 * Empty list = not paired. A PC with a blank key is skipped; when the read yields no PC, a single
 * row built from the pairing itself is returned.
 */
fun linkedPcs(ctx: Context): List<LinkedPc> {
    // Without a usable pairing the /pcs rows are ignored and the list is empty.
    val link = pairing(ctx) ?: return emptyList()
    val pcs = runCatching {
        val auth = emberPairing(ctx) ?: return emptyList()
        ctx.contentResolver.query(Uri.parse("content://$auth/pcs"), null, null, null, null)?.use {
            buildList {
                while (it.moveToNext()) {
                    // Column 3 is the PC's own key; rows without one are dropped.
                    val key = it.getString(3).orEmpty()
                    if (key.isNotBlank()) add(LinkedPc(it.getString(0), osOf(it.getString(1).orEmpty()),
                        link.copy(base = it.getString(2), key = key)))
                }
            }
        }
    }.getOrNull()
    // A failed query, a null cursor or no keyed rows all give the one fallback row, with OS "".
    return pcs.orEmpty().ifEmpty { listOf(LinkedPc("Your PC", "", link)) }
}

/** The OS named by an agent's machine kind; "cli" counts as linux. Unknown → "". */
fun osOf(kind: String): String = when {
    "windows" in kind.lowercase() -> "windows"
    "mac" in kind.lowercase() -> "mac"
    "linux" in kind.lowercase() || "cli" in kind.lowercase() -> "linux"
    else -> ""
}

/** The remembered OS of an SSH box, or "". */
fun sshOs(ctx: Context, b: SshBox): String =
    ctx.getSharedPreferences("ssh_pins", 0).getString("os_${b.host.lowercase()}", "").orEmpty()

/** The remembered hostname of an SSH box, or "". */
fun sshHostName(ctx: Context, b: SshBox): String =
    ctx.getSharedPreferences("ssh_pins", 0).getString("hostname_${b.host.lowercase()}", "").orEmpty()

/**
 * Learn the hostname of every SSH box that doesn't have one by running `hostname` on it, and
 * remember it. Returns whether anything new was learned. A failing box learns nothing.
 */
fun learnSshHostNames(ctx: Context): Boolean = sshBoxes(ctx).filter { sshHostName(ctx, it).isEmpty() }.map { b ->
    runCatching {
        // Boxes are mapped before any, so every box without a hostname is tried even after one
        // succeeds.
        sshConnect(ctx, b).use { client ->
            client.startSession().use { s ->
                val p = s.exec("hostname")
                // readText blocks until the command closes its output, so the 15-second join only
                // bounds the wait after that.
                val name = p.inputStream.bufferedReader().readText().trim()
                p.join(15, TimeUnit.SECONDS)
                // Only a non-empty name is stored, so a box that printed nothing is tried again on
                // the next call.
                if (name.isNotEmpty()) ctx.getSharedPreferences("ssh_pins", 0).edit()
                    .putString("hostname_${b.host.lowercase()}", name).apply()
                name.isNotEmpty()
            }
        }
    }.getOrDefault(false)
}.any { it }

/**
 * Launch the first installed Ember app, in the order of [EMBERS]. Returns whether something opened.
 */
fun openEmber(ctx: Context): Boolean {
    val intent = EMBERS.firstNotNullOfOrNull { ctx.packageManager.getLaunchIntentForPackage(it) }
    return intent?.also { ctx.startActivity(it) } != null
}

/**
 * The pairing authority of the first Ember app whose provider is signed with our key, or null
 * when none is.
 */
fun emberPairing(ctx: Context): String? =
    EMBERS.map { "$it.pairing" }.firstOrNull { trustedEmber(ctx, it) }

/** True when [authority] resolves to a provider whose package is signed with our key. */
fun trustedEmber(ctx: Context, authority: String): Boolean = runCatching {
    val pm = ctx.packageManager
    val info = pm.resolveContentProvider(authority, 0)
    // Only an exact signature match counts; an unresolved authority or any exception gives false.
    info != null && pm.checkSignatures(ctx.packageName, info.packageName) == PackageManager.SIGNATURE_MATCH
}.getOrDefault(false)
