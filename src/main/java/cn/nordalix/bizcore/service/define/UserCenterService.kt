/*
 * Declares an ARouter provider that opens the user center from an Activity.
 */
package cn.nordalix.bizcore.service.define

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

interface UserCenterService : IProvider {
    fun openUserCenter(context: Activity)
}
