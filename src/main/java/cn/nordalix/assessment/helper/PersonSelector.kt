/*
 * Opens the shared person-selection screen for a result. The screen is preset with the given user
 * as the only candidate tag, the previously chosen ids and single or multiple mode.
 */
package cn.nordalix.assessment.helper

import android.app.Activity
import android.os.Bundle
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.util.common.ClickThrottle
import com.alibaba.android.arouter.launcher.ARouter

object PersonSelector {

    fun openPersonSelector(
            activity: Activity,
            isMultiple: Boolean,
            title: String,
            historyUserId: String,
            userId: Long
    ) {

        // Taps inside the throttle window are dropped, so the screen is not opened twice.
        if (ClickThrottle.isFastClick()) {
            return
        }

        val personTagInfoList = ArrayList<SelectPersonTagInfo>()

        val userIds = ArrayList<String>()
        userIds.add(userId.toString())
        personTagInfoList.add(SelectPersonTagInfo("", userIds))

        val bundle = Bundle().apply {
            putString("USER_IDS", historyUserId)
            putBoolean("IS_MULTIPLE", isMultiple)
            putString("NAME", title)
            putString("PATH", "/assessment/service/select/user_in_project")
            putSerializable("LIST", personTagInfoList)
        }
        // Multiple selection uses request code 104 and single selection 103, so the calling
        // activity can tell the results apart.
        val requestCode = if (isMultiple) 104 else 103
        ARouter.getInstance().build("/publicui/activity/select_person")
                .with(bundle).navigation(activity, requestCode)
    }
}
