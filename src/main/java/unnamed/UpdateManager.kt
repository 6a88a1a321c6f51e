package unnamed

import androidx.fragment.app.FragmentActivity
import com.obvinix.stubstore.AppStore
import com.obvinix.videoeditor.customviews.dialogs.UpdateDialog

/** Asks the app store for a newer version and offers it. */
object UpdateManager {

    /**
     * Shows UpdateDialog when the store has a newer version than the installed one; confirming opens
     * the store page. With [force] set, declining closes [activity]. Without a newer version nothing
     * is shown.
     */
    fun checkUpdate(activity: FragmentActivity, force: Boolean) {
        if (AppStore.latestVersionCode(activity) <= AppStore.installedVersionCode(activity)) return
        UpdateDialog(object : UpdateDialog.OnUpdateClickListener {
            override fun onConfirm(dialog: UpdateDialog) {
                dialog.dismiss()
                AppStore.openStorePage(activity)
            }

            override fun onCancel(dialog: UpdateDialog) {
                dialog.dismiss()
                if (force) activity.finish()
            }
        }).show(activity.supportFragmentManager, "UpdateDialog")
    }
}
