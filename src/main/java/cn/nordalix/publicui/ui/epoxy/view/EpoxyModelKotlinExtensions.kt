/*
 * Eight inline builders, one per shared row model, let a controller's build code declare each row
 * as a block. Being inline, the block is compiled into the caller and no lambda object is created.
 */
package cn.nordalix.publicui.ui.epoxy.view

import com.airbnb.epoxy.EpoxyController

/**
 * The controller builders of the shared rows: each makes its row's model, lets the block set it through the
 * model's setters and adds it to the controller.
 */
inline fun EpoxyController.basicColorSpace(modelInitializer: BasicColorSpaceModel.() -> Unit) {
    // addTo runs only after the block, so the id and fields set inside it are in place before the
    // controller takes the model.
    BasicColorSpaceModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.basicIssueCheckItem(modelInitializer: BasicIssueCheckItemViewModel.() -> Unit) {
    BasicIssueCheckItemViewModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.basicIssueLogItemRow(modelInitializer: BasicIssueLogItemRowModel.() -> Unit) {
    BasicIssueLogItemRowModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.basicPersonItem(modelInitializer: BasicPersonItemViewModel.() -> Unit) {
    BasicPersonItemViewModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.basicSelectItemRow(modelInitializer: BasicSelectItemRowModel.() -> Unit) {
    BasicSelectItemRowModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.basicTitleText(modelInitializer: BasicTextViewModel.() -> Unit) {
    BasicTextViewModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.basicItemFilterView(modelInitializer: BasicItemFilterViewModel.() -> Unit) {
    BasicItemFilterViewModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.basicIssueItemView(modelInitializer: BasicIssueItemViewModel.() -> Unit) {
    BasicIssueItemViewModel().apply { modelInitializer() }.addTo(this)
}
