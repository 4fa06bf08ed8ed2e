/*
 * Fetches one file of a job as a picture at size 1400 on the IO dispatcher, then stores it as the
 * produced state.
 */
package com.pelnono.media

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProduceStateScope<Bitmap?>.loadFullPicture(
    machine: Machine,
    job: PastJob,
    f: Pair<String, String>,
) {
    value = withContext(Dispatchers.IO) { RecentJobs.picture(machine, job, f, 1400) }
}
