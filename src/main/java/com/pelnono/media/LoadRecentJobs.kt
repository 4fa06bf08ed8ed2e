/*
 * Loads the machine's recent jobs and turns any thrown exception into a failed Result.
 */
package com.pelnono.media

fun loadRecentJobs(machine: Machine): Result<List<PastJob>> =
    runCatching { RecentJobs.load(machine) }
