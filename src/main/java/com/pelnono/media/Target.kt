package com.pelnono.media

import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Where to reach a box, and the headers that identify this device to it.
 *
 *  POSTs carry an empty JSON body by default. */
data class Target(
    val base: String,
    val desktop: String? = null,
    val auth: String? = null,
    val device: String = "ember-media",
    val deviceName: String = "Ember Media",
    val away: Boolean = false,
) {
    /**
     * The device headers are sent only when auth is set; without a token a request carries no
     * identifying headers.
     */
    fun req(path: String): okhttp3.Request.Builder = okhttp3.Request.Builder()
        .url(base + path)
        .apply { auth?.let { header("Authorization", "Bearer $it").header("X-Ember-Device", device).header("X-Ember-Device-Name", deviceName) } }
    /**
     * execute() blocks until the response arrives, so call these off the main thread.
     */
    fun get(path: String, seconds: Long = 60): Response = within(seconds).newCall(req(path).get().build()).execute()
    fun post(path: String, body: okhttp3.RequestBody = "{}".toRequestBody(JSON_TYPE), seconds: Long = 60): Response =
        within(seconds).newCall(req(path).post(body).build()).execute()
}
