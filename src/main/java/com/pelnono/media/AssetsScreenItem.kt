/*
 * Renders one lazy-grid item that lets the user browse folders for a single machine. When a path
 * is set, it shows a row with Start and Up chips and the current path, then one tappable row for
 * each directory entry. Every tap works by writing a new folder into AssetsState.folder under
 * machine.id. The item never changes its own path or items.
 */
package com.pelnono.media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelnono.suite.Text

/**
 * Implements the composable item-content function type, so an instance can be passed wherever grid
 * item content is expected. Its path and list are fixed when it is built.
 */
internal class AssetsScreenItem(private val path: String, private val items: List<Folders.Item>, private val machine: Machine) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        Column(Modifier, Arrangement.Top, Alignment.Start) {
            // An empty path is the start folder, the same value Start writes, so the navigation
            // row only appears once the user is inside a folder.
            if (path.isNotEmpty()) Row(
                Modifier.fillMaxWidth().padding(bottom = 8.dp),
                Arrangement.spacedBy(6.dp),
                Alignment.Top
            ) {
                Chip("Start") { AssetsState.folder[machine.id] = "" }
                Chip("Up") {
                    // Parent folder; back to the start when there is no separator left
                    val up = path.trimEnd('/', '\\').substringBeforeLast('/').substringBeforeLast('\\')
                    // For "a/b/", trimming gives "a/b" and up becomes "a". If no separator is
                    // found, up equals the trimmed path and the folder resets to "".
                    AssetsState.folder[machine.id] = if (up != path.trimEnd('/', '\\')) up else ""
                }
                // The weight gives the path label whatever width is left after the two chips.
                Muted(path, Modifier.align(Alignment.CenterVertically).weight(1f), 12)
            }
            // Only entries marked dir get rows. A tap stores the entry's own path, not the current
            // path joined with its name.
            items.filter { it.dir }.forEach { i ->
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                        .clickable { AssetsState.folder[machine.id] = i.path }
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    Arrangement.Start, Alignment.CenterVertically
                ) {
                    Icon(icon("folder"), null, Modifier.size(22.dp), tint = accent)
                    // Long folder names stay on one line and are cut with an ellipsis.
                    Spacer(Modifier.width(14.dp)); Text(i.name, color = ink, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
