/*
 * Maps a list index to the content type of the item at that index.
 */
package com.dorribex.app.ui

class LedgerContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
