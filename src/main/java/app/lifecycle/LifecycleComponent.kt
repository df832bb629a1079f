package app.lifecycle

import android.content.Context

/**
 * A component notified with a [Context]; both hooks do nothing by default
 */
open class LifecycleComponent {

    /**
     * Will be called when the context becomes available
     *
     * @param context The current context
     */
    open fun onAttach(context: Context) {}

    /**
     * Will be called when the context stop being available
     *
     * @param context The current context
     */
    open fun onDetach(context: Context) {}
}
