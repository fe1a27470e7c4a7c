/*
 * Keeps at most one waiting callback between request and onResult. If the permission is already
 * granted, the answer comes at once and nothing is stored.
 */
package com.dorribex.app.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

/** Asks for POST_NOTIFICATIONS and calls back with the answer; MainActivity hands the result in. */
object NotificationAuthorizer {
    /**
     * onResult ignores results that carry any other code.
     */
    private const val REQUEST_CODE = 7
    private var pending: ((Boolean) -> Unit)? = null

    fun request(activity: Activity, onResult: (Boolean) -> Unit) {
        if (activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return onResult(true)
        }
        // A second request before the answer arrives replaces this callback.
        pending = onResult
        activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
    }

    fun onResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val callback = pending
        // Clearing it first means each callback runs once.
        pending = null
        // An empty grantResults counts as refused.
        callback?.invoke(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
    }
}
