/*
 * Declares a reset listener for an order-select filter view, built from a field, a map and the
 * issue filter controller; its body is empty, so it adds no behaviour beyond what the interface
 * supplies.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueField
import cn.nordalix.collaboration.ui.epoxy.view.OrderSelectItemFilterView
import cn.nordalix.collaboration.ui.epoxy.vm.EpoxyController as VmEpoxyController

import com.airbnb.epoxy.EpoxyController

class OrderSelectFilterCallback(field: CollaborationIssueField, map: Map<*,*>, private val controller: IssueFilterEpoxyController, modelCollector: EpoxyController, epoxyController: EpoxyController)
    : OrderSelectItemFilterView.OnResetDataListener {
}
