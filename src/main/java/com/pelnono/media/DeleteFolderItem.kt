/*
 * Deletes the viewed item by its path on its machine.
 */
package com.pelnono.media

internal fun deleteFolderItem(viewing: Viewing.Folder) = Folders.delete(viewing.m, viewing.item.path)
