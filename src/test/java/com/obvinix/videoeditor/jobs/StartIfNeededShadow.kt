package com.obvinix.videoeditor.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity

/**
 * Robolectric answers Activity.startActivityIfNeeded without starting or recording anything. On a
 * device it starts the activity when the caller is not already it (always so here), so this starts
 * it as startActivityForResult does.
 */
@Implements(Activity::class)
class StartIfNeededShadow : ShadowActivity() {
    @RealObject
    lateinit var activity: Activity

    @Implementation
    protected fun startActivityIfNeeded(intent: Intent, requestCode: Int, options: Bundle?): Boolean {
        activity.startActivityForResult(intent, requestCode, options)
        return true
    }
}
