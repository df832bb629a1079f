/*
 * Callback interface with a single no-argument method for signalling an action.
 */
package cn.nordalix.photo.ui.widget.listener

interface ActionListener {
    fun onAction()
}
