package unnamed

import android.content.Context

/**
 * Privacy-policy consent: 0 until the policy is accepted, 1 after.
 */
object PolicyHelper {

    private const val KEY_POLICY_STATE = "policy_state"

    fun getState(context: Context): Int = PrefStore.getInstance().getInt(KEY_POLICY_STATE, 0)

    fun setState(state: Int) {
        PrefStore.getInstance().putInt(KEY_POLICY_STATE, state)
    }
}
