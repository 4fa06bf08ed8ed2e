/*
 * Content-type function that returns null for every item.
 */
package com.pelnono.media

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
