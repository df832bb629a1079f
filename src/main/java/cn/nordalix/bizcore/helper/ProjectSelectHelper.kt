package cn.nordalix.bizcore.helper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import common.base.constant.BaseConstant

/**
 * Opens the project picker route for a result with request code 110 and reads what it returns. The
 * optional current project id goes out under PROJECT_ID, and the chosen id comes back under the
 * same extra.
 */
object ProjectSelectHelper {
    fun openSelectProject(activity: Activity, projectId: Long?) {
        val bundle = Bundle()
        // A null id adds no PROJECT_ID extra to the request.
        if (projectId != null) {
            bundle.putLong("PROJECT_ID", projectId)
        }
        val request = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/select_project")
        request.with(bundle)
        request.navigation(activity, 110)
    }

    fun getSelectedProjectId(data: Intent): Long {
        // Returns the invalid-number constant when the result carries no PROJECT_ID.
        return data.getLongExtra("PROJECT_ID", BaseConstant.LONG_INVALID_NUMBER)
    }

    fun isSelectProjectResult(requestCode: Int, resultCode: Int): Boolean {
        return requestCode == 110 && resultCode == Activity.RESULT_OK
    }
}
