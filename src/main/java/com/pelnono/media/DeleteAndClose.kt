/*
 * Deletes on the IO dispatcher; success clears the folder's cached listing and closes, failure
 * only sets a note.
 */
package com.pelnono.media

import com.pelnono.suite.plainly
import com.pelnono.suite.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Take it off the machine's disk, say where it went, close. */
internal suspend fun deleteAndClose(viewing: Viewing, close: () -> Unit) = runCatching {
    withContext(Dispatchers.IO) { deleteFolderItem(viewing as Viewing.Folder) }
}.onSuccess {
    UI.note = tr("Deleted. It's in the Trash on %s.").format((viewing as Viewing.Folder).m.name)
    // Key is machine id, a bar, then the current folder, empty if unset.
    AssetsState.listing.remove("${viewing.m.id}|${AssetsState.folder[viewing.m.id] ?: ""}")
    close()
}.onFailure { UI.note = plainly(it, (viewing as Viewing.Folder).m.name) }
