/*
 * Collects a group name and a region path of up to two levels, asks the region view model to
 * create the group, then opens the info-collection screen. Region choices arrive through the view
 * model's regions LiveData, and each emission opens a picker dialog. The chosen name is appended
 * to regionPath and may trigger loading the next level. Tapping the region field clears both its
 * label and regionPath before loading the top level again. A result returned under request code
 * 128 is forwarded to this activity's caller, which then finishes.
 */
package cn.nordalix.combine.ui.activity.register

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.entity.biz.Region
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.RegionViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import kotlinx.android.synthetic.main.combine_activity_create_group.*

class CreateGroupActivity : BaseTitleActivity() {

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(RegionViewModel::class.java)
    }

    // Region names chosen so far, in selection order; cleared on each tap of the region field and
    // checked by the next button, which refuses an empty path.
    private val regionPath = ArrayList<String>()


    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, CreateGroupActivity::class.java)
            // The caller receives this activity's result under request code 21.
            activity.startActivityForResult(intent, 21)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            128 -> {
                // Code 14, which CreateProjectActivity sets on completion, is passed up unchanged;
                // any other result, cancellation included, is reported as RESULT_OK.
                val next = if (resultCode == 14)
                    resultCode else RESULT_OK
                setResult(next)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_create_group)
        observeViewModel()
        initView()
    }

    override fun isStatisticsDisabled(): Boolean = false

    private fun observeViewModel() {
        // One shared LoadingDialog instance is shown and dismissed as the view model's loading
        // flag toggles.
        viewModel.loading.observe(this, Observer { loading ->
            if (loading)
                LoadingDialog.getInstance().show(this)
            else
                LoadingDialog.getInstance().dismiss()
        })
        viewModel.regions.observe(this, Observer {
            if (it != null)
                showRegionDialog(it)
            else
                ToastUtil.showToast(this, R.string.combine_create_group_region_empty)
        })
    }

    private fun initView() {
        setToolbarTitleRes(R.string.combine_create_group_title)

        tv_region.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            tv_region.text = ""
            regionPath.clear()
            viewModel.loadRegions(this, null)
        }
        btn_next.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            val groupName = et_group_name.text.toString()
            if (TextUtils.isEmpty(groupName)) {
                ToastUtil.showToast(this, R.string.combine_create_group_name_hint)
                return@setOnClickListener
            }
            if (ListUtils.isEmpty(regionPath)) {
                ToastUtil.showToast(this, R.string.combine_create_group_region_hint)
                return@setOnClickListener
            }
            // On success this activity is not finished here; it closes only when onActivityResult
            // receives request code 128.
            viewModel.createRegionGroup(this, groupName, regionPath) {
                CollectInfoActivity.start(this)
            }
        }
    }

    private fun showRegionDialog(regions: List<Region>) {
        AlertDialog.Builder(activityContext)
                .setTitle(resources.getString(R.string.select_region))
                .setItems(regions.map { it.text }.toTypedArray()) { _, which ->
                    val region = regions[which]
                    // Example: picking a region that is not last makes the size 1, so its children
                    // load and a new dialog follows; the second pick makes the size 2 and loading
                    // stops.
                    regionPath.add(region.text)
                    // load the next level unless this region is the last one or the path is deep enough
                    if (region.is_last != 1 && regionPath.size < 2) {
                        viewModel.loadRegions(this, region.getValue())
                    }
                    // Labels accumulate with a trailing space, so two picks "A" and "B" show "A B
                    // ".
                    tv_region.text = tv_region.text.toString() + region.text + " "
                }
                .create().show()
    }
}
