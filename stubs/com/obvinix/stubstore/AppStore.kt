/*
 * Stands in for the app store's update service (the store listing's latest version and its page),
 * which is absent here. It reports the installed version as the latest, so there is never an
 * update, unless a test sets offeredVersionCode; production code never sets it.
 */
package com.obvinix.stubstore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat

object AppStore {

    /** Test only: a version code the store offers; null means the installed version is the latest. */
    @Volatile
    var offeredVersionCode: Long? = null

    fun installedVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    fun latestVersionCode(context: Context): Long = offeredVersionCode ?: installedVersionCode(context)

    /** Opens the app's store page. */
    fun openStorePage(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
    }
}
