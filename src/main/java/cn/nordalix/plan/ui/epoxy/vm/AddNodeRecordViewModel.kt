/*
 * Backs a screen for adding a record to a node, where the recordType field chooses between plan
 * and audit wording and status choices. The setters push status, description and photos into
 * AddNodeRecordState through setState. buildStatusItems lists the statuses the current user may
 * pick. loadProjectSetting fills projectSetting from the network or the local store while toggling
 * showDialog. recordType is a plain field outside the state, and it starts at 1, so the title,
 * description and status helpers use plan mode until setRecordType is called.
 */
package cn.nordalix.plan.ui.epoxy.vm

import android.content.Context
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.plan.R
import cn.nordalix.plan.biz.service.NodeService
import cn.nordalix.plan.biz.service.PlanProjectSettingService
import cn.nordalix.plan.biz.sync.api.PlanHttpService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import io.reactivex.functions.Consumer

class AddNodeRecordViewModel(initialState: AddNodeRecordState) : BaseEpoxyViewModel<AddNodeRecordState>(initialState) {
    private val planProjectSettingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PlanProjectSettingService::class.java)
    private val nodeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(NodeService::class.java)
    // 1: plan record, 2: audit record
    private var recordType: Int = 1

    fun setRecordType(recordType: Int) {
        this.recordType = recordType
    }

    /**
     * Only 2 selects the audit description; 1 and any other value fall back to the plan text.
     */
    fun getDescriptionRes(): Int {
        return when (recordType) {
            1 -> {
                R.string.plan_plan_description
            }
            2 -> {
                R.string.plan_audit_description
            }
            else -> {
                R.string.plan_plan_description
            }
        }
    }

    /**
     * Like getDescriptionRes, only 2 gives the audit title, and every other value gives the plan
     * title.
     */
    fun getTitleRes(): Int {
        return when(recordType) {
            1 -> {
                R.string.plan_plan
            }
            2 -> {
                R.string.plan_audit_result
            }
            else -> {
                R.string.plan_plan
            }
        }
    }

    fun setRecordState(status: Int) {
        setState { copy(recordStatus = status) }
    }

    fun setDescription(desc: String) {
        setState { copy(description = desc) }
    }

    fun setPhotoInfoList(infoList: List<PhotoInfo>) {
        setState { copy(photoInfoList = infoList) }
    }

    // State codes: 20 finished, 10 in progress, 30 passed, 40 not passed
    fun buildStatusItems(context: Context, nodeId: Long, setting: PlanProjectSetting?): List<BasicItemEntity> {
        val items = arrayListOf<BasicItemEntity>()
        // Any recordType other than 1 or 2 matches no branch, so an empty list is returned.
        when (recordType) {
            1 -> {
                val nodeDB = nodeService.getNode(nodeId)
                val managerId = nodeDB?.manager_id
                // A missing node or a null manager_id does not grant both options; control moves
                // to the per-setting user lists instead.
                if (managerId != null && managerId == UserPreferences.getInstance().userId) {
                    items.add(BasicItemEntity(20, context.resources.getString(R.string.plan_progress_record_state_finish)))
                    items.add(BasicItemEntity(10, context.resources.getString(R.string.plan_progress_record_state_doing)))
                } else {
                    // With a null setting, a non-manager gets an empty list. With a setting, each
                    // status is added only if the user id is in its list, so a user listed only in
                    // create_done_log_users gets just [20].
                    setting?.let {
                        if (it.create_done_log_users?.contains(UserPreferences.getInstance().userId) == true) {
                            items.add(BasicItemEntity(20, context.resources.getString(R.string.plan_progress_record_state_finish)))
                        }
                        if (it.create_doing_log_users?.contains(UserPreferences.getInstance().userId) == true) {
                            items.add(BasicItemEntity(10, context.resources.getString(R.string.plan_progress_record_state_doing)))
                        }
                    }
                }
            }
            // Audit choices do not depend on the user or the setting, and nodeId and setting are
            // not read here.
            2 -> {
                items.add(BasicItemEntity(30, context.resources.getString(R.string.pass)))
                items.add(BasicItemEntity(40, context.resources.getString(R.string.not_pass)))
            }
        }
        return items
    }

    fun loadProjectSetting(context: Context, projectId: Long) {
        // showDialog is raised first and cleared again on the offline path, on success and on
        // error.
        setState { copy(showDialog = true) }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Offline, the setting is read synchronously from the local service, possibly a copy
            // saved by an earlier online load.
            setState { copy(projectSetting = planProjectSettingService.getSetting(projectId)) }
            setState { copy(showDialog = false) }
        } else {
            // Online, the fetch runs on the io scheduler, and both outcomes report back only
            // through setState.
            PlanHttpService.getInstance().fetchProjectSetting(projectId, io.reactivex.schedulers.Schedulers.io())
                    .subscribe(Consumer<PlanProjectSetting> {
                        // A fetched setting is put into state and also saved locally, so a later
                        // offline load can find it. Without a value, nothing is stored, but the
                        // dialog still closes.
                        it?.let {
                            setState { copy(projectSetting = it) }
                            planProjectSettingService.saveSetting(it)
                        }
                        setState { copy(showDialog = false) }
                    }, Consumer<Throwable> {
                        // On failure, projectSetting keeps whatever it held before, and only the
                        // dialog is dismissed.
                        it?.printStackTrace()
                        setState { copy(showDialog = false) }
                    })
        }

    }

    /**
     * Builds the view model directly from the state MvRx supplies, while initialState defers to
     * the default.
     */
    companion object Factory : MvRxViewModelFactory<AddNodeRecordViewModel, AddNodeRecordState> {
        override fun create(viewModelContext: ViewModelContext, state: AddNodeRecordState): AddNodeRecordViewModel {
            return AddNodeRecordViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): AddNodeRecordState? {
            return super.initialState(viewModelContext)
        }
    }
}
