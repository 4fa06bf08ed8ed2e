/*
 * Prepares the media screen by initializing Store and EmberLook, asking for notification
 * permission where required, then showing MediaApp; EmberLook is reloaded on each resume.
 */
package com.pelnono.media

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.pelnono.suite.EmberLook

class MediaActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        Store.init(this)
        EmberLook.load(this)
        // Notification permission is requested at runtime only from API 33; earlier versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= 33 &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
        setContent { MediaApp() }
    }

    override fun onResume() {
        super.onResume()
        EmberLook.load(this)
    }
}
