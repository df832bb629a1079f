/*
 * Wraps the clicked View so it can be passed as an event.
 */
package cn.nordalix.polling.entity.event

import android.view.View

class EditTextClickEvent(val view: View)
