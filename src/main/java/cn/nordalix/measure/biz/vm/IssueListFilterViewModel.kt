/*
 * Keeps an issue list's filter choices in MvRx state: check item text, status, time range, zone
 * user, squad and an isShowState flag. Each setter calls setState to copy the state with one field
 * changed. The Factory companion lets MvRx build the view model from its initial state.
 * UserService is resolved once through ARouter in init, and getUserById uses it to turn a stored
 * user id into a User.
 */
package cn.nordalix.measure.biz.vm

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.measure.domain.enumeration.IssueStatusEnum
import cn.nordalix.measure.domain.enumeration.IssueTimeEnum
import cn.nordalix.widget.epoxy.BaseEpoxyViewModel
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.alibaba.android.arouter.launcher.ARouter

class IssueListFilterViewModel(issueLiseFilterState: IssueListFilterState)
    : BaseEpoxyViewModel<IssueListFilterState>(issueLiseFilterState) {
    private val userService: UserService

    companion object Factory : MvRxViewModelFactory<IssueListFilterViewModel, IssueListFilterState> {
        override fun create(viewModelContext: ViewModelContext, state: IssueListFilterState): IssueListFilterViewModel? {
            return IssueListFilterViewModel(state)
        }
    }

    init {
        userService = ARouter.getInstance().navigation(UserService::class.java)
    }

    fun setIsShowState(isShowState: Boolean?) {
        setState {
            copy(isShowState = isShowState)
        }
    }

    fun setSquadId(squadId: Long?) {
        setState {
            copy(squadId = squadId)
        }
    }

    fun setZoneUserId(zoneUserId: Long?) {
        setState {
            copy(zoneUserId = zoneUserId)
        }
    }

    /**
     * Clears the five filter conditions and leaves isShowState unchanged.
     */
    fun resetCondition() {
        setState {
            copy(checkItemStr = null,
                    statusEnum = null,
                    timeEnum = null,
                    zoneUserId = null,
                    squadId = null)
        }
    }

    fun setCheckItemStr(checkItemStr: String?) {
        setState {
            copy(checkItemStr = checkItemStr)
        }
    }

    fun setStatusEnum(statusEnum: IssueStatusEnum?) {
        setState {
            copy(statusEnum = statusEnum)
        }
    }

    fun setTimeEnum(timeEnum: IssueTimeEnum?) {
        setState {
            copy(timeEnum = timeEnum)
        }
    }

    /**
     * A null id returns null without calling the service.
     */
    fun getUserById(userId: Long?): User? {
        return if (userId == null) null else userService.getUser(userId)
    }

}
