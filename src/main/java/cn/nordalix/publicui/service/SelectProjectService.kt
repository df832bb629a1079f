/*
 * ARouter provider for opening project selection from an activity, given a possibly null current
 * project and extra arguments.
 */
package cn.nordalix.publicui.service

import android.app.Activity
import android.os.Bundle
import cn.nordalix.bizcore.db.dataobject.common.Project
import com.alibaba.android.arouter.facade.template.IProvider

interface SelectProjectService : IProvider {

    fun openProjectSelect(activity: Activity, currentProject: Project?, info: Bundle)

}
