package com.pelnono.media

/** Pull a job off the box. */
internal fun cancelLiveJob(machine: Machine, job: Job) = Comfy.cancel(machine, job)
