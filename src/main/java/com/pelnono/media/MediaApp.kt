/*
 * Builds the whole app screen: a themed modal drawer, a top bar with a menu button and the current
 * title, an optional note line, and a body chosen by UI.tab. On first composition it restores the
 * saved machine id and starts loading machines and gallery. Menu lists SCREENS in order. A tap
 * calls UI.go with that tab and then the caller's go callback, and the queue row shows how many of
 * Comfy.jobs are active. UI.tab, UI.note and Comfy.jobs are read here and decide what shows.
 */
package com.pelnono.media

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelnono.suite.Text
import com.pelnono.suite.emberColors
import com.pelnono.suite.tr
import kotlinx.coroutines.launch

/** The menu's screens: tab, icon and title. */
private val SCREENS = listOf(
    Triple("step", "step", "Step by step"),
    Triple("image", "image", "Gen Image"),
    Triple("video", "video", "Gen Video"),
    Triple("assets", "assets", "Assets"),
    Triple("queue", "queue", "Queue"),
    Triple("machines", "machines", "Machines"),
    Triple("settings", "settings", "Settings"),
    Triple("props", "props", "Prop Split"),
)

/** The app: the drawer menu, a top bar, and the screen of [UI.tab]. */
@Composable
fun MediaApp() {
    MaterialTheme(colorScheme = emberColors()) {
        // Keyed on Unit, so it runs once when MediaApp enters composition and not on
        // recompositions; the id is set before the load starts.
        LaunchedEffect(Unit) {
            // The remembered pick stays picked when it is still listed.
            UI.machineId = Store.remember("machine")
            loadMachinesAndGallery()
        }
        val drawer = rememberDrawerState(DrawerValue.Closed)
        // The click handler isn't a coroutine, so opening the drawer is launched in this
        // composition-bound scope.
        val scope = rememberCoroutineScope()
        ModalNavigationDrawer(
            drawerContent = { ModalDrawerSheet(drawerContainerColor = surface1) { MenuSheetContent(scope, drawer) } },
            drawerState = drawer,
        ) {
            // The surface gives text without a colour of its own the look's ink.
            Surface(Modifier.fillMaxSize(), color = bg, contentColor = ink) { Column(Modifier.fillMaxSize().systemBarsPadding()) {
                Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { scope.launch { openDrawer(drawer) } }) { Icon(icon("menu"), tr("Menu"), tint = ink) }
                    // recent has no SCREENS entry, so its title is given here. Any other tab takes
                    // the third field of its entry, e.g. props gives Prop Split, and a tab not
                    // listed gives an empty title.
                    Text(if (UI.tab == "recent") "Recent jobs" else SCREENS.firstOrNull { it.first == UI.tab }?.third.orEmpty(),
                        color = ink, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                }
                // Shown only while non-blank; a tap anywhere on the padded line clears it, since
                // clickable comes before padding.
                if (UI.note.isNotBlank()) Muted(UI.note, Modifier.fillMaxWidth().clickable { UI.note = "" }.padding(horizontal = 16.dp, vertical = 6.dp), 14)
                // weight(1f) gives the body all the height left under the bar and the note.
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    // image and video share MakeScreen, which gets the tab itself; a tab not
                    // matched here leaves the body blank.
                    when (UI.tab) {
                        "step" -> SetupScreen()
                        "image", "video" -> MakeScreen(UI.tab)
                        "assets" -> AssetsScreen()
                        "queue" -> QueueScreen()
                        "recent" -> RecentScreen()
                        "machines" -> MachinesScreen()
                        "settings" -> SettingsScreen()
                        "props" -> PropSplitScreen()
                    }
                }
            } }
        }
    }
}

/** One row per screen; a tap opens it and [go] closes the drawer. */
@Composable
fun ColumnScope.Menu(go: () -> Unit) {
    Spacer(Modifier.size(12.dp))
    SCREENS.forEach { (tab, name, title) ->
        val active = Comfy.jobs.count { it.active }
        // The tab is switched through UI.go before go runs; the current tab's row takes surface2
        // and an accent icon.
        Row(
            Modifier.fillMaxWidth().clickable { UI.go(tab); go() }
                .background(if (UI.tab == tab) surface2 else surface1).padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon(name), null, Modifier.size(22.dp), tint = if (UI.tab == tab) accent else ink)
            Spacer(Modifier.width(16.dp))
            // With 3 active jobs the queue row reads Queue 3 through the translated format; with
            // none it shows its plain title like every other row.
            if (tab == "queue" && active > 0) Text(tr("Queue %d").format(active), color = ink, fontSize = 16.sp)
            else Text(title, color = ink, fontSize = 16.sp)
        }
    }
}
