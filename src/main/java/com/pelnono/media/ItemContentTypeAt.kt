/*
 * Maps a list index to the matching job's content type through the supplied function.
 */
package com.pelnono.media

class ItemContentTypeAt(
    private val contentType: (Any?) -> Nothing?,
    private val items: List<PastJob>,
) : (Int) -> Nothing? {
    override fun invoke(index: Int) = contentType(items[index])
}
