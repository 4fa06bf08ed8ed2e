package com.pelnono.suite

import android.app.Activity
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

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
    // This runs before dark and bg are read, so both are taken after the phone's current dark
    // setting has been passed in.
    EmberLook.settle(isSystemInDarkTheme())
    val dark = EmberLook.dark
    val bg = EmberLook.bg
    // This is null when the context is not an Activity, and then the bars are left as they are.
    val activity = LocalContext.current as? Activity
    // Theme the status bar + nav bar (and their icons).
    val effect: () -> Unit = remember(activity, bg, dark) {
        {
            activity?.window?.let { w ->
                w.statusBarColor = bg.toArgb()
                w.navigationBarColor = bg.toArgb()
                WindowCompat.getInsetsController(w, w.decorView).apply {
                    // The flag means dark icons for light bars, so it is the inverse of dark. Dark
                    // and Dim get light icons.
                    isAppearanceLightStatusBars = !dark
                    isAppearanceLightNavigationBars = !dark
                }
            }
        }
    }
    SideEffect(effect)
    // "grey" (Dim) wins over the dark flag. Any other mode falls back to dark or light by
    // EmberLook.dark.
    val scheme = if (EmberLook.mode == "grey") GreyScheme else if (dark) DarkScheme else LightScheme
    return scheme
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
            // Each value must match the strings compared against EmberLook.mode, so "grey" stays
            // the stored key even though it is shown as Dim.
            listOf("light" to "Light", "grey" to "Dim", "dark" to "Dark", "system" to "Same as phone").forEach { (value, label) ->
                FilterChip(selected = EmberLook.mode == value, onClick = { EmberLook.pick(ctx, value) },
                    label = { Text(label) },
                    colors = FilterChipDefaults.filterChipColors(selectedContainerColor = orange.copy(alpha = 0.2f), selectedLabelColor = orange))
            }
        }
    }
}
