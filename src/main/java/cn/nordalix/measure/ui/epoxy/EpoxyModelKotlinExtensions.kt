package cn.nordalix.measure.ui.epoxy

import com.airbnb.epoxy.EpoxyController

/**
 * The controller builders of the module's filter rows: each makes its row's model, lets the block set it
 * through the model's setters and adds it to the controller.
 */
inline fun EpoxyController.issueListStatusFilterView(modelInitializer: IssueListStatusFilterViewModel.() -> Unit) {
    IssueListStatusFilterViewModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.issueListTimeFilterView(modelInitializer: IssueListTimeFilterViewModel.() -> Unit) {
    IssueListTimeFilterViewModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.regionSquadFilterView(modelInitializer: RegionSquadFilterModel.() -> Unit) {
    RegionSquadFilterModel().apply { modelInitializer() }.addTo(this)
}

inline fun EpoxyController.regionIssueStatusFilterView(modelInitializer: RegionIssueStatusFilterModel.() -> Unit) {
    RegionIssueStatusFilterModel().apply { modelInitializer() }.addTo(this)
}
