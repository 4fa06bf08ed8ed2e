/*
 * Keeps the suite's chosen look as observable Compose state and turns it into a Material colour
 * scheme plus matching status and navigation bar colours. EmberLook holds the mode, which pick
 * saves and load restores, and the derived dark flag; emberColors resolves that flag through
 * settle on each composition, colours the system bars in a SideEffect and returns one of three
 * schemes. AppearanceRow writes the user's choice through pick, and because mode is snapshot
 * state, anything reading it recomposes. Until load runs, mode starts as "dark".
 */
package com.pelnono.suite

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

// Ember — the suite's Dark/Grey/Light/System look. The chosen mode is kept in
// preferences; the palette colours below are derived from the mode and the
// resolved dark flag.
object EmberLook {
    /**
     * The setter is private, so only pick and load change it, and neither checks the value; an
     * unknown string makes settle clear dark and every palette getter fall to its light branch.
     */
    var mode by mutableStateOf("dark"); private set   // dark | grey | light | system
    /**
     * Written only by settle; it starts true to agree with the initial "dark" mode.
     */
    var dark by mutableStateOf(true); private set
    private fun picked(ctx: Context): SharedPreferences = ctx.getSharedPreferences("ember_look", Context.MODE_PRIVATE)
    /**
     * apply() writes the preference in the background, while the state is set at once so the chips
     * reselect without waiting for the write.
     */
    fun pick(ctx: Context, look: String) { picked(ctx).edit().putString("mode", look).apply(); mode = look }
    fun load(ctx: Context) {
        // A saved value wins and returns early without being checked against the four known modes.
        val saved = picked(ctx).getString("mode", null)
        if (saved != null) { mode = saved; return }
        // Nothing saved yet: adopt the look published by the paired app, if it is a known mode.
        runCatching {
            // A null result skips the query; otherwise only the first column of the first row is
            // read.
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
     * grey is tested before dark because settle also makes dark true for grey; for example, mode
     * "system" on a dark phone falls through to the dark shade.
     */
    val bg get() = when { mode == "grey" -> Color(0xFF141518); dark -> Color(0xFF000000); else -> Color(0xFFFFFFFF) }
    val surface1 get() = when { mode == "grey" -> Color(0xFF1F2024); dark -> Color(0xFF111214); else -> Color(0xFFF4F5F7) }
    val surface2 get() = when { mode == "grey" -> Color(0xFF26272B); dark -> Color(0xFF1E1F20); else -> Color(0xFFECEDF0) }
    val line get() = when { mode == "grey" -> Color(0xFF3A3B41); dark -> Color(0xFF2B2C2E); else -> Color(0xFFE2E4E8) }
    /**
     * No grey branch: grey always resolves dark, so it shares the dark ink.
     */
    val ink get() = if (dark) Color(0xFFE8E8EA) else Color(0xFF1B1B1D)
    val muted get() = when { mode == "grey" -> Color(0xFFA9ADB3); dark -> Color(0xFFB4B8BE); else -> Color(0xFF5F6368) }

    /**
     * For example, "system" with systemDark false gives dark false, and any unknown mode also
     * gives false.
     */
    internal fun settle(systemDark: Boolean) { dark = mode == "dark" || mode == "grey" || (mode == "system" && systemDark) }
}

// EmberLook.kt — look + system-bar theming helper so the status bar and nav bar (and which icons
// show on them) match the app, including Dim.

private val DarkScheme = darkColorScheme(
    primary = orange,
    onPrimary = Color(0xFF1A0E05),
    secondaryContainer = orange,
    onSecondaryContainer = Color(0xFF1A0E05),
    background = Color(0xFF000000),
    surface = Color(0xFF111214),
    surfaceVariant = Color(0xFF1E1F22),
    surfaceContainerLow = Color(0xFF000000),
    surfaceContainer = Color(0xFF111214),
    surfaceContainerHigh = Color(0xFF1E1F22),
    onBackground = Color(0xFFECECEC),
    onSurface = Color(0xFFECECEC),
    onSurfaceVariant = Color(0xFF9A9A9A),
    outline = Color(0xFF3A3B41),
    error = Color(0xFFFF6B6B)
)

// Dim: a dark scheme on grey surfaces instead of black.
private val GreyScheme = darkColorScheme(
    primary = orange,
    onPrimary = Color(0xFF1A0E05),
    secondaryContainer = orange,
    onSecondaryContainer = Color(0xFF1A0E05),
    background = Color(0xFF141518),
    surface = Color(0xFF1F2024),
    surfaceVariant = Color(0xFF26272B),
    surfaceContainerLow = Color(0xFF141518),
    surfaceContainer = Color(0xFF1F2024),
    surfaceContainerHigh = Color(0xFF26272B),
    onBackground = Color(0xFFE8E8EA),
    onSurface = Color(0xFFE8E8EA),
    onSurfaceVariant = Color(0xFFA9ADB3),
    outline = Color(0xFF3A3B41),
    error = Color(0xFFFF6B6B)
)

private val LightScheme = lightColorScheme(
    primary = orange,
    onPrimary = Color(0xFF1A0E05),
    secondaryContainer = orange,
    onSecondaryContainer = Color(0xFF1A0E05),
    background = Color(0xFFFFFFFF),
    surface = Color(0xFFFFFFFF),
    surfaceVariant = Color(0xFFF1F2F4),
    surfaceContainerLow = Color(0xFFFFFFFF),
    surfaceContainer = Color(0xFFFFFFFF),
    surfaceContainerHigh = Color(0xFFF1F2F4),
    onBackground = Color(0xFF1B1B1D),
    onSurface = Color(0xFF1B1B1D),
    onSurfaceVariant = Color(0xFF5F6368),
    outline = Color(0xFFD9DCE1),
    error = Color(0xFFD93025)
)

@Composable
fun emberColors(): ColorScheme {
    // Runs on every composition, so a change in the phone's theme reaches dark before the palette
    // is read.
    EmberLook.settle(isSystemInDarkTheme())
    val dark = EmberLook.dark
    val bg = EmberLook.bg
    // Null when the context is not an Activity, in which case the effect does nothing.
    val activity = LocalContext.current as? Activity
    // Theme the status bar + nav bar (and their icons).
    val effect: () -> Unit = remember(activity, bg, dark) {
        {
            activity?.window?.let { w ->
                w.statusBarColor = bg.toArgb()
                w.navigationBarColor = bg.toArgb()
                WindowCompat.getInsetsController(w, w.decorView).apply {
                    // Light appearance draws dark icons, so it is set only when the palette is not
                    // dark.
                    isAppearanceLightStatusBars = !dark
                    isAppearanceLightNavigationBars = !dark
                }
            }
        }
    }
    // SideEffect runs after each successful composition, so the bars are set only once this
    // composition is applied.
    SideEffect(effect)
    // Grey is checked first, matching the order in the palette getters.
    return if (EmberLook.mode == "grey") GreyScheme else if (dark) DarkScheme else LightScheme
}

// ── Look picker (Light / Dim / Dark / Same as phone) — a horizontally scrollable row of filter chips.
@Composable
fun AppearanceRow() {
    val ctx = LocalContext.current
    Column {
        Text("Appearance", fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 12.dp, bottom = 4.dp))
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each value is the stored mode string and each label is the text shown; a chip is
            // selected when mode equals its value.
            listOf("light" to "Light", "grey" to "Dim", "dark" to "Dark", "system" to "Same as phone").forEach { (value, label) ->
                FilterChip(selected = EmberLook.mode == value, onClick = { EmberLook.pick(ctx, value) },
                    label = { Text(label) },
                    colors = FilterChipDefaults.filterChipColors(selectedContainerColor = orange.copy(alpha = 0.2f), selectedLabelColor = orange))
            }
        }
    }
}
