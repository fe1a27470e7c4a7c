/*
 * Content-type function that returns null for any item passed in.
 */
package com.dorribex.app.ui

object NoContentType : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
