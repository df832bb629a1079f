/*
 * Offers a form for creating a project under a team, reusing the team-creation screen and its
 * layout. The caller opens it with start, which puts the team id and an organization label in the
 * intent. The parent's onCreate sets the layout and then calls the overridden initToolbar, so this
 * class's submit handler replaces the parent's. On success the new project id goes back through
 * the activity result, where the caller reads it with getProjectIdFromResult.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.constant.BizConstant
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddProjectActivity : AddTeamActivity() {
    /**
     * Read on first use, after the intent is attached; a missing extra gives
     * BizConstant.LONG_INVALID_NUMBER. The parent's same-named fields are private, so this class
     * keeps its own copies.
     */
    private val teamId: Long by lazy { intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER) }
    private val orgPathName: String? by lazy { intent.getStringExtra("organization_name") }

    companion object {
        fun start(activity: Activity, teamId: Long, orgPathName: String) {
            val intent = Intent(activity, AddProjectActivity::class.java).apply {
                putExtra("TEAM_ID", teamId)
                putExtra("organization_name", orgPathName)
            }
            // Request code 19 lets the caller's onActivityResult tell this screen apart from the
            // team screen, which uses 16.
            activity.startActivityForResult(intent, 19, null)
        }

        /**
         * Returns BizConstant.LONG_INVALID_NUMBER both when data is null and when the PROJECT_ID
         * extra is missing, as after a cancel.
         */
        fun getProjectIdFromResult(data: Intent?): Long {
            return data?.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
                    ?: BizConstant.LONG_INVALID_NUMBER
        }
    }

    /**
     * Does not call super, so the submit button gets only the project request and not the parent's
     * team request.
     */
    override fun initToolbar() {
        setToolbarTitleRes(R.string.combine_add_project)
        findViewById<TextView>(R.id.tv_organization_name).text = orgPathName
        findViewById<TextView>(R.id.tv_org_name_hint).setText(R.string.combine_project_name)

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name)
            if (name.text.isNullOrBlank()) {
                ToastUtil.showToast(this, R.string.combine_name_must_not_be_empty)
                return@setOnClickListener
            }
            if (!NetworkUtil.isNetworkAvailable(this)) {
                AlertDialogs.showNoNetworkDialog(this)
                return@setOnClickListener
            }
            LoadingDialog.getInstance().show(this)
            // The project is created under teamId with the field text as typed: blank names were
            // stopped above, but leading and trailing spaces are sent unchanged.
            CombineApiService.getInstance(applicationContext)
                    .addProject(teamId, findViewById<EditText>(R.id.et_name).text.toString(), Schedulers.io())
                    .bindToLifecycle(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { LoadingDialog.getInstance().dismiss() }
                    .subscribe({
                        // Hands the created project's id back to the caller and closes the screen;
                        // on failure the screen stays open with a toast so the user can retry.
                        returnTeamId(it.id)
                    }, {
                        it.printStackTrace()
                        ToastUtil.showToast(this, R.string.do_unsuccessfully)
                    })
        }
    }

    private fun returnTeamId(projectId: Long) {
        val intent = Intent().apply {
            putExtra("PROJECT_ID", projectId)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
