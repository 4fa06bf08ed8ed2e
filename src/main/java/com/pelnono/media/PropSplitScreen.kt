/*
 * Hosts a bundled web app inside a Compose screen. One remembered WebView serves files from app
 * assets under a fixed https host, keeps navigation on that host, and sends the page's file-input
 * clicks to the system document picker. The chrome client parks the page's pending callback in a
 * one-slot array, and the activity-result launcher later answers and clears it, so only one
 * chooser request is open at a time.
 */
package com.pelnono.media

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Fixed virtual host that the interceptor maps onto assets; requests to any other host get no
 * asset response from it.
 */
private const val HOST = "appassets.androidplatform.net"

@Composable
fun PropSplitScreen() {
    val ctx = LocalContext.current
    // A one-element array instead of a local var, so the remembered launcher callback and the
    // chrome client share one mutable slot across recompositions.
    val waiting = remember { arrayOfNulls<ValueCallback<Array<Uri>>>(1) }
    val choose = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
        // A cancelled pick gives a null Uri, which is passed on as a null array to tell the page
        // nothing was chosen; clearing the slot afterwards stops a stale callback from being
        // answered twice.
        waiting[0]?.onReceiveValue(it?.let { u -> arrayOf(u) })
        waiting[0] = null
    }
    val web = remember {
        WebView(ctx).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = false
            settings.allowContentAccess = true
            webViewClient = object : WebViewClient() {
                // Serve the bundled PropSplit app from app assets on its own
                // (https) origin, with no network.
                override fun shouldInterceptRequest(v: WebView, req: WebResourceRequest): WebResourceResponse? {
                    val url = req.url
                    if (url.host != HOST) return null
                    val path = (url.path ?: "").removePrefix("/")
                    if (!path.startsWith("assets/propsplit/")) return null
                    val mime = mimeOf(path)
                    // A missing asset makes open throw; runCatching turns that into null, so
                    // WebView handles the request itself.
                    return runCatching {
                        WebResourceResponse(
                            mime, if (mime.startsWith("text")) "utf-8" else null,
                            ctx.assets.open(path.removePrefix("assets/"))
                        )
                    }.getOrNull()
                }

                override fun shouldOverrideUrlLoading(v: WebView, req: WebResourceRequest): Boolean =
                    req.url.host != HOST   // keep navigation in-app
            }
            webChromeClient = object : WebChromeClient() {
                // <input type=file> → Android system picker.
                override fun onShowFileChooser(
                    v: WebView, cb: ValueCallback<Array<Uri>>, params: FileChooserParams
                ): Boolean {
                    // Any earlier unanswered request is answered with null before it is replaced,
                    // so no callback is left uninvoked.
                    waiting[0]?.onReceiveValue(null)
                    waiting[0] = cb
                    val ok = runCatching { choose.launch(arrayOf("*/*")) }.isSuccess
                    // If the launch fails, the callback is dropped and false is returned, leaving
                    // the request to WebView.
                    if (!ok) waiting[0] = null
                    return ok
                }
            }
            addJavascriptInterface(Saver(ctx.applicationContext), "EmberMedia")
            loadUrl("https://$HOST/assets/propsplit/index.html")
        }
    }
    AndroidView(factory = { web }, Modifier.fillMaxSize())
}

/**
 * Picks the type from the lowercased text after the last dot, so "Logo.PNG" maps to image/png; a
 * name with no dot is matched as a whole and falls to the octet-stream default.
 */
private fun mimeOf(path: String): String = when (path.substringAfterLast('.').lowercase()) {
    "html" -> "text/html"
    "js" -> "text/javascript"
    "css" -> "text/css"
    "json" -> "application/json"
    "wasm" -> "application/wasm"
    "woff2" -> "font/woff2"
    "svg" -> "image/svg+xml"
    "png" -> "image/png"
    else -> "application/octet-stream"
}
