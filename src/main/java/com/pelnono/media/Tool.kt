package com.pelnono.media

/** A tool a box runs on a port. */
data class Tool(val kind: String, val name: String, val category: String, val port: Int, val detail: String = "", val memoryGb: Double = 0.0) {
    /** Whether this tool is a ComfyUI instance. */
    val ready get() = kind == "comfyui"
}
