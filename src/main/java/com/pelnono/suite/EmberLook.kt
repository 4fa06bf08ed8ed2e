package com.pelnono.suite

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

// Ember — the suite's Dark/Grey/Light/System look. The chosen mode is kept in
// preferences; the palette colours below are derived from the mode and the
// resolved dark flag.
object EmberLook {
    var mode by mutableStateOf("dark"); private set   // dark | grey | light | system
    var dark by mutableStateOf(true); private set
    private fun picked(ctx: Context): SharedPreferences = ctx.getSharedPreferences("ember_look", Context.MODE_PRIVATE)
    fun pick(ctx: Context, look: String) { picked(ctx).edit().putString("mode", look).apply(); mode = look }
    fun load(ctx: Context) {
        val saved = picked(ctx).getString("mode", null)
        // A saved mode wins unchecked. The paired look is read only when nothing is saved, and it
        // is never written back.
        if (saved != null) { mode = saved; return }
        // Nothing saved yet: adopt the look published by the paired app, if it is a known mode.
        runCatching {
            // Any failure here leaves mode at its "dark" default.
            emberPairing(ctx)?.let { auth ->
                ctx.contentResolver.query(Uri.parse("content://$auth/look"), null, null, null, null)
                    ?.use { c ->
                        if (c.moveToFirst()) c.getString(0)?.takeIf { it in listOf("dark", "grey", "light", "system") }
                            ?.let { mode = it }
                    }
            }
        }
    }

    /**
     * Grey is tested before dark because grey also sets dark to true.
     */
    val bg get() = when { mode == "grey" -> Color(0xFF141518); dark -> Color(0xFF000000); else -> Color(0xFFFFFFFF) }
    val surface1 get() = when { mode == "grey" -> Color(0xFF1F2024); dark -> Color(0xFF111214); else -> Color(0xFFF4F5F7) }
    val surface2 get() = when { mode == "grey" -> Color(0xFF26272B); dark -> Color(0xFF1E1F20); else -> Color(0xFFECEDF0) }
    val line get() = when { mode == "grey" -> Color(0xFF3A3B41); dark -> Color(0xFF2B2C2E); else -> Color(0xFFE2E4E8) }
    val ink get() = if (dark) Color(0xFFE8E8EA) else Color(0xFF1B1B1D)
    val muted get() = when { mode == "grey" -> Color(0xFFA9ADB3); dark -> Color(0xFFB4B8BE); else -> Color(0xFF5F6368) }

    /**
     * Grey counts as dark, system follows systemDark, and light or any unknown mode resolves to
     * light. pick and load never call this, so dark stays stale until settle runs.
     */
    internal fun settle(systemDark: Boolean) { dark = mode == "dark" || mode == "grey" || (mode == "system" && systemDark) }
}
