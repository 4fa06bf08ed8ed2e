/*
 * Fetches a job file's picture at size 160 on the IO dispatcher and stores it as the produced
 * state.
 */
package com.pelnono.media

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProduceStateScope<Bitmap?>.loadThumbnail(
    machine: Machine,
    job: PastJob,
    f: Pair<String, String>?,
) {
    // A null file pair skips the fetch and leaves the state as it was.
    f?.let { value = withContext(Dispatchers.IO) { RecentJobs.picture(machine, job, it, 160) } }
}
