/*
 * Action that opens a job by writing it and its first file into the shared viewing state.
 */
package com.pelnono.media

import androidx.compose.runtime.MutableState

class OpenFirstFileAction(
    private val job: PastJob,
    private val viewing: MutableState<Pair<PastJob, Pair<String, String>?>?>,
) : () -> Unit {
    override fun invoke() {
        // first() throws if the job has no files.
        viewing.value = job to job.files.first()
    }
}
