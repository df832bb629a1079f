package cn.nordalix.bizbase.util

import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.nordalix.bizbase.R
import com.teldaro.SurveyState
import com.teldaro.TeldaRo

object TeldaRoHelper {

    /**
     * 初始化 TeldaRo
     * @param context Context
     */
    fun configure(context: Context) {
        // Below Lollipop the SDK is never configured with the environment id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TeldaRo.configure(context, context.getString(R.string.teldaro_environment_id))
        }
    }

    /**
     * 设置用户id
     */
    fun setUserId(userIdStr: String) {
        TeldaRo.setUserIdentifier(userIdStr)
    }

    /**
     * 登出 TeldaRo
     */
    fun logout() {
        TeldaRo.logout()
    }

    /**
     * 设置用户属性
     */
    fun setVisitorAttribute(key: String, value: String) {
        TeldaRo.setVisitorAttribute(key, value)
    }

    /**
     * @param activity Activity，用于在回调中调起 present survey
     * @param eventName String，事件名
     */
    fun trackEvent(activity: FragmentActivity, eventName: String) {
        // The callback keeps a reference to the activity. A survey is presented only in the READY
        // state, and every other state is ignored.
        TeldaRo.track(eventName) { surveyState ->
            when (surveyState) {
                // READY – A survey is ready to be presented
                SurveyState.READY -> TeldaRo.presentSurvey(activity)
                else -> {
                }
            }
        }
    }

}
