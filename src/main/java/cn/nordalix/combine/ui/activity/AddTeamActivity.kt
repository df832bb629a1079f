/*
 * Shows a form for creating a team under a parent team, sends the name to the server and returns
 * the created team's id to the caller. start puts the parent team id and an organization label in
 * the intent and opens the screen for a result. onCreate sets the layout and then calls
 * initToolbar, which fills the labels and wires the submit button. Submitting checks the name,
 * then the network, shows a loading dialog and runs the request. Success ends the screen with
 * RESULT_OK; failure leaves it open with a toast.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.constant.BizConstant
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class AddTeamActivity : BaseTitleActivity() {
    /**
     * Evaluated lazily on first access, so the intent is read only after the activity exists; it
     * falls back to BizConstant.LONG_INVALID_NUMBER when the extra is absent.
     */
    private val parentTeamId: Long by lazy { intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER) }
    private val orgPathName: String? by lazy { intent.getStringExtra("organization_name") }

    companion object {
        fun start(activity: Activity, teamId: Long, orgPathName: String) {
            val intent = Intent(activity, AddTeamActivity::class.java).apply {
                putExtra("TEAM_ID", teamId)
                putExtra("organization_name", orgPathName)
            }
            // Callers match request code 16 in onActivityResult and then call getTeamIdFromResult.
            activity.startActivityForResult(intent, 16, null)
        }

        fun getTeamIdFromResult(data: Intent?): Long {
            return data?.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
                    ?: BizConstant.LONG_INVALID_NUMBER
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_add_team)
        // initToolbar is open and runs after setContentView, so an override can look up the same
        // views in this layout.
        initToolbar()
    }

    open fun initToolbar() {
        setToolbarTitleRes(R.string.combine_add_team)
        findViewById<TextView>(R.id.tv_organization_name).text = orgPathName
        findViewById<TextView>(R.id.tv_org_name_hint).setText(R.string.combine_team_name)

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name)
            // isNullOrBlank rejects empty and whitespace-only input before any network work
            // starts.
            if (name.text.isNullOrBlank()) {
                ToastUtil.showToast(this, R.string.combine_name_must_not_be_empty)
                return@setOnClickListener
            }
            if (!NetworkUtil.isNetworkAvailable(this)) {
                AlertDialogs.showNoNetworkDialog(this)
                return@setOnClickListener
            }
            // doFinally below dismisses this dialog on success, error or disposal, so it closes
            // however the request ends.
            LoadingDialog.getInstance().show(this)
            // bindToLifecycle drops the request when the screen's lifecycle ends. observeOn moves
            // results to the main thread because the handlers show toasts and finish the activity.
            CombineApiService.getInstance(applicationContext)
                    .addTeam(parentTeamId, findViewById<EditText>(R.id.et_name).text.toString(), Schedulers.io())
                    .bindToLifecycle(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { LoadingDialog.getInstance().dismiss() }
                    .subscribe({
                        returnTeamId(it.team_id)
                    }, {
                        it.printStackTrace()
                        // The screen stays open with the typed name kept, so the user can submit
                        // again.
                        ToastUtil.showToast(this, R.string.do_unsuccessfully)
                    })
        }
    }

    /**
     * The new id goes under the same TEAM_ID key used for the incoming parent id;
     * getTeamIdFromResult reads it back from this result intent.
     */
    private fun returnTeamId(teamId: Long) {
        val intent = Intent().apply {
            putExtra("TEAM_ID", teamId)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun isStatisticsDisabled() = false
}
