/*
 * Posts an EditTextClickEvent carrying the clicked view to RxBus each time a view using this
 * listener is clicked.
 */
package cn.nordalix.polling.ui.widget.measure

import android.view.View

import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.polling.entity.event.EditTextClickEvent

internal object EditTextClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        RxBus.getInstance().post(EditTextClickEvent(v))
    }
}
