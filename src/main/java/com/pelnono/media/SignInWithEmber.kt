/*
 * Passes the current email and password values to emberSignIn and returns its string.
 */
package com.pelnono.media

import androidx.compose.runtime.MutableState

internal suspend fun signInWithEmber(email: MutableState<String>, password: MutableState<String>): String =
    emberSignIn(email.value, password.value)
