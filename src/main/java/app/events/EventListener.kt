/*
 * Declares a single no-argument callback, onEvent, for event notification.
 */
package app.events

interface EventListener {

    fun onEvent()
}
