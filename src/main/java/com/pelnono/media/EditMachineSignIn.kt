/*
 * Signs in with the entered email and password on the IO dispatcher, stores the returned code, and
 * reports the outcome in UI.note.
 */
package com.pelnono.media

import androidx.compose.runtime.MutableState
import com.pelnono.suite.plainly
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun editMachineSignIn(
    email: MutableState<String>, password: MutableState<String>,
    code: MutableState<String>, signing: MutableState<Boolean>,
) {
    runCatching { withContext(Dispatchers.IO) { signInWithEmber(email, password) } }
        .onSuccess {
            code.value = it
            password.value = ""
            UI.note = "Signed in. Tap Connect."
        }
        .onFailure { UI.note = it.plainly("Ember") }
    // Runs after either outcome, so the signing flag is always cleared.
    signing.value = false
}
