/*
 * Hosts a project-picker fragment and decides what happens when a project is picked. The intent
 * may carry a list of project ids passed to the fragment, an extra bundle and a router path. If
 * the path is non-empty, the service found at that path handles the selection. Otherwise the
 * activity returns the project id with RESULT_OK and finishes.
 */
package cn.nordalix.publicui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.nordalix.bizbase.util.replaceFragmentInActivity
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.publicui.R
import cn.nordalix.publicui.service.SelectProjectService
import cn.nordalix.publicui.ui.fragment.SelectProjectFragment
import cn.nordalix.widget.activity.BaseTitleActivity

import com.alibaba.android.arouter.launcher.ARouter
import common.base.util.keyboard.KeyboardUtils

class SelectProjectActivity : BaseTitleActivity() {

    /**
     * A missing extra, or one that is not an ArrayList, gives null, which is passed on to the
     * fragment as is.
     */
    private val filterProjectIdList: ArrayList<Long>? by lazy {
        intent.getSerializableExtra("project_id_array_list") as? ArrayList<Long>
    }
    private val extraBundle: Bundle? by lazy {
        intent.getBundleExtra("EXTRA_BUNDLE")
    }
    private val customServicePath: String? by lazy {
        intent.getStringExtra("SERVICE_PATH")
    }

    private val selectProjectFragment: SelectProjectFragment by lazy {
        SelectProjectFragment.newInstance(filterProjectIdList).apply {
            callback = object : SelectProjectFragment.ProjectSelectListener {
                override fun onProjectSelected(project: Project) {
                    // The fallback runs when no service path was given or when openProjectSelect
                    // itself returns null; a missing extra bundle becomes an empty Bundle.
                    getSelectProjectService()?.openProjectSelect(this@SelectProjectActivity, project, extraBundle ?: Bundle())
                            ?: run {
                                val intent = Intent().apply {
                                    putExtra("PROJECT_ID", project.id)
                                }
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(this, window.decorView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_project)
        showProjectFragment()
    }

    private fun showProjectFragment() {
        setToolbarTitleRes(R.string.my_project)
        replaceFragmentInActivity(selectProjectFragment, R.id.layout_container)
    }

    /**
     * Looks up the service registered under the path passed in the intent, if any.
     */
    private fun getSelectProjectService(): SelectProjectService? {
        if (TextUtils.isEmpty(customServicePath)) {
            return null
        }
        // The navigation result is cast with as, not as?, so whatever is registered at the path
        // must be a SelectProjectService.
        return ARouter.getInstance().build(customServicePath).navigation(this) as SelectProjectService
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
