/*
 * Maps a list index to the matching job's key through the supplied function.
 */
package com.pelnono.media

class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<PastJob>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
