/*
 * Hands cacheFile the output's name and the Comfy.file result for the view's port; throws become a
 * failed Result.
 */
package com.pelnono.media

import android.content.Context

import java.io.File

internal fun madeCacheFile(context: Context, viewing: Viewing.Made): Result<File> =
    runCatching { cacheFile(context, viewing.f.name, Comfy.file(viewing.m, viewing.port, viewing.f, false)) }
