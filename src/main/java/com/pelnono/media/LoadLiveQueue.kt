package com.pelnono.media

import androidx.compose.runtime.MutableState

/** The box's pending list, or the jobs we know about. */
internal suspend fun loadLiveQueue(machine: Machine, live: MutableState<List<LiveJob>>): List<LiveJob> =
    runCatching { liveQueue(machine) }.getOrElse { live.value }
