/*
 * Hands cacheFile the item's name and the Folders.file result; throws come back as a failed
 * Result.
 */
package com.pelnono.media

import android.content.Context

import java.io.File

internal fun folderCacheFile(context: Context, viewing: Viewing.Folder): Result<File> =
    runCatching { cacheFile(context, viewing.item.name, Folders.file(viewing.m, viewing.item.path)) }
