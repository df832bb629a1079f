/*
 * Keeps the issue detail screen's values in an immutable MvRx state, and each setter replaces one
 * field through setState with a copy. updateRepairTime turns a deadline into display text plus a
 * highlight flag. Lookup methods resolve users, photos and root building ids through services
 * obtained from ARouter. Issue type codes 1 and 2 are shared between the state default and the
 * items built by getIssueTypeItems.
 */
package cn.nordalix.measure.ui.epoxy.vm

import android.content.Context
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.manager.AreaManager
import cn.nordalix.measure.biz.manager.IssueHelper
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import java.util.Date
import java.util.HashMap

class IssueDetailViewModel(issueDetailState: IssueDetailState) : BaseEpoxyViewModel<IssueDetailViewModel.IssueDetailState>(issueDetailState) {
    /**
     * MvRx calls create with the initial state, and initialState defers to the base factory.
     */
    companion object Factory : MvRxViewModelFactory<IssueDetailViewModel, IssueDetailState> {
        override fun create(viewModelContext: ViewModelContext, state: IssueDetailState): IssueDetailViewModel {
            return IssueDetailViewModel(state)
        }

        override fun initialState(viewModelContext: ViewModelContext): IssueDetailState? {
            return super.initialState(viewModelContext)
        }
    }

    /**
     * Resolved once when the view model is built, whereas fileResourceService is only looked up on
     * the first photo request.
     */
    private val userService: UserService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)

    private val fileResourceService: FileResourceService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    }

    /**
     * Every change goes through copy, so fields not passed to a setter keep their old values;
     * issueType defaults to 1, the repair entry from getIssueTypeItems.
     */
    data class IssueDetailState (
        val repairTimeStr: String? = null,
        val repairTimeHighLine: Boolean = false,
        val repairUserList: List<User>? = null,
        val issueType: Int = 1,
        val checkItemWholePath: String? = null,
        val areaPath: String? = null,
        val issueLogList: List<MeasureIssueLog>? = null,
        val expandMap: Map<String, Boolean> = HashMap()
    ) : MvRxState

    fun setRepairTimeHighLine(repairTimeHighLine: Boolean) {
        setState { this.copy(repairTimeHighLine = repairTimeHighLine) }
    }

    fun setRepairerUserList (repairUserList: List<User>?) {
        setState {this.copy(repairUserList = repairUserList)}
    }

    fun setCheckItemWholePath(checkItemWholePath: String?) {
        setState {this.copy(checkItemWholePath = checkItemWholePath)}
    }

    fun setRepairTimeStr(repairTimeStr: String?) {
        setState {this.copy(repairTimeStr = repairTimeStr)}
    }

    fun setIssueType(issueType: Int) {
        setState { this.copy(issueType = issueType) }
    }

    fun setAreaPath(areaPath: String?) {
        setState { this.copy(areaPath = areaPath) }
    }

    fun setIssueLogList(issueLogList: List<MeasureIssueLog>?) {
        setState { this.copy(issueLogList = issueLogList) }
    }

    fun getUserById(id: Long?): User? {
        return id?.let { userService.getUser(it) }
    }

    fun setExpandMap(expandMap: Map<String, Boolean>) {
        setState { this.copy(expandMap = expandMap) }
    }

    /**
     * The text and the flag are set by two separate setState calls, so they are applied one after
     * the other rather than as one update.
     */
    fun updateRepairTime(issueType: Int, repairTime: Long) {
        setRepairTimeStr(IssueHelper.getInstance().getDeadlineText(issueType, repairTime))
        // Highlight the deadline when it is at most one day away
        if (DateUtil.daysBetween(Date(ServerTimeHelper.getServerTimeMillis()), Date(repairTime)) <= 1L) {
            setRepairTimeHighLine(true)
        } else {
            setRepairTimeHighLine(false)
        }
    }

    /**
     * Splits on commas, so "a,b" passes the two entries "a" and "b" to the service.
     */
    fun getPhotoInfoListByMd5List(attachment_md5_list: String): List<PhotoInfo> {
        return fileResourceService.getPhotoInfosByPaths(attachment_md5_list.split(","))
    }

    /**
     * A null area id returns null without calling AreaManager.
     */
    fun getRootBuildingIdByAreaId(areaId: Long?): Long? {
        return areaId?.let {
            AreaManager.getInstance().loadArea(it).rootBuildingId
        }
    }

    /**
     * Builds a new list on each call, with ids 1 and 2 in that order and labels taken from the
     * given context's resources.
     */
    fun getIssueTypeItems(context: Context): List<BasicItemEntity> {
        return ArrayList<BasicItemEntity>().apply {
            this.add(BasicItemEntity(1, context.resources.getString(R.string.measure_type_issue_repair)))
            this.add(BasicItemEntity(2, context.resources.getString(R.string.measure_type_issue_hard)))
        }
    }
}
