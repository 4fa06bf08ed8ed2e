/*
 * Shows the appearance row and manages the SSH machines held through the suite's sshBoxes,
 * addSshBox and forgetSshBox, plus this phone's key line. The list is read once into state and
 * read again after every add or forget, so the rows follow the store. said carries a one-line
 * result under the buttons. AddBox collects a name, user, address and port, and hands a SshBox to
 * done only when all are filled and the port parses; Cancel closes it without a call.
 */
package com.pelnono.media

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.pelnono.suite.AppearanceRow
import com.pelnono.suite.SshBox
import com.pelnono.suite.Text
import com.pelnono.suite.addSshBox
import com.pelnono.suite.forgetSshBox
import com.pelnono.suite.sshBoxes
import com.pelnono.suite.sshKeyLine

/**
 * Settings: the look, and the SSH machines the Ember app keeps (list, add, forget, and this
 * phone's key to copy). The machines are read again when the screen is left.
 */
@Composable
fun SettingsScreen() {
    val ctx = LocalContext.current
    // SettingsDisposable's result is disposed when the screen leaves composition.
    DisposableEffect(Unit) { SettingsDisposable() }
    // Read once per visit; the forget and add handlers assign a fresh read, which recomposes the
    // rows.
    var boxes by remember { mutableStateOf(sshBoxes(ctx)) }
    // Blank when the Ember app is missing or untrusted.
    val key = remember { sshKeyLine(ctx) }
    var adding by remember { mutableStateOf(false) }
    var said by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        // AppearanceRow's heading takes the content colour, which nothing above sets to the look's ink.
        Card { AppearanceRow() }
        Card {
            Text("SSH machines", color = ink, fontWeight = FontWeight.SemiBold)
            // Without a key nothing else in the card is drawn: return@Card leaves the card's
            // content right after the hint.
            if (key.isBlank()) {
                Muted("Update Ember on this phone to use SSH machines here", Modifier.padding(top = 6.dp), 14)
                return@Card
            }
            if (boxes.isEmpty()) Muted("No machines yet", Modifier.padding(top = 6.dp), 14)
            boxes.forEach { b ->
                Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(b.name, color = ink)
                        Muted("${b.user}@${b.host}:${b.port}")
                    }
                    // Forgets, then reads the list again rather than editing it locally.
                    Chip("Forget") { forgetSshBox(ctx, b); boxes = sshBoxes(ctx) }
                }
            }
            // On done the form closes whether or not the add worked. A failed add leaves a
            // message, a good one clears it, and the list is read again.
            if (adding) AddBox(
                done = { b ->
                    said = if (addSshBox(ctx, b)) "" else "Update Ember on this phone to add machines here"
                    adding = false
                    boxes = sshBoxes(ctx)
                },
                cancel = { adding = false; said = "" },
            ) else Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Opening the form clears any earlier message.
                Btn("Add a machine", primary = true) { adding = true; said = "" }
                Btn("Copy this phone's key") {
                    val clip = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The key goes on the clipboard as plain text labelled ssh key.
                    clip.setPrimaryClip(ClipData.newPlainText("ssh key", key))
                    said = "Copied"
                }
            }
            if (said.isNotBlank()) Muted(said, Modifier.padding(top = 8.dp), 14)
        }
    }
}

/** The fields of a new SSH machine; a blank field (or a port that isn't a number) is refused. */
@Composable
private fun AddBox(done: (SshBox) -> Unit, cancel: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var user by remember { mutableStateOf("") }
    var host by remember { mutableStateOf("") }
    // Starts at 22, the usual SSH port.
    var port by remember { mutableStateOf("22") }
    var refused by remember { mutableStateOf(false) }
    // One outlined single-line field per value; number switches to a numeric keyboard.
    val field = @Composable { label: String, value: String, number: Boolean, set: (String) -> Unit ->
        OutlinedTextField(value, set, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
            keyboardOptions = if (number) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default)
    }
    Column(Modifier.padding(top = 12.dp)) {
        field("Name", name, false) { name = it }
        field("User", user, false) { user = it }
        field("Address", host, false) { host = it }
        field("Port", port, true) { port = it }
        if (refused) Muted("Give the machine a name and an address.", Modifier.padding(top = 8.dp), 14)
        Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Btn("Add", primary = true) {
                // Surrounding spaces are dropped first: " 2222 " gives 2222, while "22a" gives
                // null and is refused.
                val p = port.trim().toIntOrNull()
                if (name.isBlank() || user.isBlank() || host.isBlank() || p == null) refused = true
                else done(SshBox(name.trim(), host.trim(), p, user.trim()))
            }
            // Cancel hands control back without checking any field.
            Btn("Cancel", onClick = cancel)
        }
    }
}
