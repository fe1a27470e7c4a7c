/*
 * Content-type function that returns null for every item, giving all items one shared type.
 */
package com.dorribex.app.ui

object LedgerContentTypeDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
