package com.obvinix.videoeditor.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity

/**
 * Robolectric hands Activity.startActivityIfNeeded straight to a system-service proxy that does
 * nothing, so the screens the app opens that way would be lost. Here it starts the activity for a
 * result, as the platform does when no instance is on top, so tests find it among the started ones.
 */
@Implements(Activity::class)
class StartIfNeededShadow : ShadowActivity() {
    @RealObject
    private lateinit var activity: Activity

    @Implementation
    protected fun startActivityIfNeeded(intent: Intent, requestCode: Int, options: Bundle?): Boolean {
        activity.startActivityForResult(intent, requestCode, options)
        return true
    }
}
