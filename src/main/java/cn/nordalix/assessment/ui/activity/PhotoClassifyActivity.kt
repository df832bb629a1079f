/*
 * Shows one task's photos split into category tabs, with a button to take photos and a link to the
 * photo library. The task id from the intent starts a chain of steps. Loading the task sets the
 * title and starts the category load. When that load finishes, the assessable categories are
 * loaded, and the emitted list rebuilds the tabs and their fragments. Camera results are matched
 * by a per-instance request key and filed under the visible tab's page name. Returning from the
 * library (code 1) or the camera (code 102) reloads the visible tab.
 */
package cn.nordalix.assessment.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.assessment.R
import cn.nordalix.assessment.binding.ActivityPhotoClassifyBinding
import cn.nordalix.assessment.biz.vm.CategoryLoadViewModel
import cn.nordalix.assessment.biz.vm.PhotoClassifyViewModel
import cn.nordalix.assessment.ui.fragment.PhotoClassifyFragment
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizcore.db.dataobject.assessment.CategoryPlanning
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.widget.dialog.LoadingDialog
import java.util.UUID

class PhotoClassifyActivity : TitleActivity() {

    private val viewBinding by lazy {
        ActivityPhotoClassifyBinding.inflate(layoutInflater)
    }
    /**
     * Falls back to BizConstant.LONG_INVALID_NUMBER when the launcher passed no TASK_ID. It is
     * read lazily because the intent is only usable once the activity exists.
     */
    private val taskId by lazy {
        intent.getLongExtra(
            "TASK_ID", BizConstant.LONG_INVALID_NUMBER
        )
    }
    private val photoClassifyViewModel by lazy {
        ViewModelProviders.of(this).get(PhotoClassifyViewModel::class.java)
    }
    private val checkItemViewModel by lazy {
        ViewModelProviders.of(this).get(CategoryLoadViewModel::class.java)
    }

    private lateinit var viewPagerAdapter: DynamicFragmentPagerAdapter

    /**
     * The same random key goes to openCamera and to observeTakePhotoDone, which ties camera
     * results to this activity instance.
     */
    private val cameraRequestKey: String = UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        initViews()
    }

    private fun initViews() {
        // A tap on the toolbar text triggers its long-click action
        titleTextView?.setOnClickListener {
            titleTextView?.performLongClick()
        }
        viewPagerAdapter = DynamicFragmentPagerAdapter(supportFragmentManager)
        viewBinding.vpFragments.adapter = viewPagerAdapter
        viewBinding.tabLayoutRootCategory.setupWithViewPager(viewBinding.vpFragments)
        viewBinding.tvUpload.setOnClickListener {
            PhotoLibraryActivity.start(this, taskId)
        }
        viewBinding.btnTakePhoto.setOnClickListener {
            // The camera writes into this temp path, which is wrapped into the config below.
            val tempImagePath = TakePhotoHelper.getTempImagePath(this)
            val config = TakePhotoConfig(tempImagePath)
                .apply {
                    showAlbum = false
                    isSupportSkipDIYOption = true
                    moduleAppName = "zhongliang_xunjian"
                    canContinueTake = true
                    isAutoSave2Album = SyncPreferences.getInstance().isAutoSaveTakePicture
                    // The project name and id are filled only if the task has already loaded;
                    // otherwise the config keeps its defaults.
                    photoClassifyViewModel.currentTask.value?.let {
                        projectName = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(it.project_id)
                        projectId = it.getProject_id()
                    }
                    btnCustomDrawableId = R.mipmap.ic_album_default
                    btnCustomDrawablePath = photoClassifyViewModel.currentPhotoPath
                    servicePath = "/assessment/service/take_photo_repeat"
                    moduleAppName = "zhongliang_xunjian"
                    customCancelString = getString(R.string.cancel)
                }
                .apply {
                    //添加任务ID 和 分类Key
                    bundle.putLong("TASK_ID", taskId)
                    // The category key is the page name of the tab visible when the camera opens.
                    bundle.putString("CATEGORY_KEY", currentFragment.getPageName())
                }
            TakePhotoHelper.openCamera(this, config, cameraRequestKey)
        }

        // Each task emission sets the toolbar title and reloads the categories for the task's
        // group id.
        photoClassifyViewModel.currentTask.observe(this,
            Observer { assessmentTask ->
                setToolbarTitleText(assessmentTask.name)
                checkItemViewModel.loadCategories(
                    this, assessmentTask.grp_group_id, assessmentTask
                )
            }
        )

        photoClassifyViewModel.categoryPlanningList.observe(this,
        Observer { categoryList ->
                showCategoryTabs(categoryList)
            }
        )

        // When loading ends (false), the assessable categories are loaded, which feeds
        // categoryPlanningList and so the tabs. On true, the shared loading dialog is shown
        // instead.
        checkItemViewModel.loadingLiveData.observe(this,
            Observer { loading ->
                if (loading) {
                    LoadingDialog.getInstance().show(this)
                } else {
                    photoClassifyViewModel.loadAssessableCategories()
                    LoadingDialog.getInstance().dismiss()
                }
            }
        )

        // Starts the chain; the observers above react to its results.
        photoClassifyViewModel.loadTask(taskId)

        // The page name is read when each result arrives, so a photo goes to whichever tab is
        // visible at that moment.
        photoClassifyViewModel.observeTakePhotoDone(cameraRequestKey) { cameraResult ->
            photoClassifyViewModel.addPhotoToLibrary(
                this, cameraResult, photoClassifyViewModel.currentTask.value?.id, currentFragment.getPageName()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request codes 1 (the photo library) and 102 (the camera) reload the photos and check
        // state of the visible tab.
        if (requestCode == 1 || requestCode == 102) {
            currentFragment.loadPhotos()
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the view model free its resources when the screen goes away.
        photoClassifyViewModel.release()
    }

    /**
     * Re-evaluated on every access, so it follows the tab the pager currently shows.
     */
    private val currentFragment: PhotoClassifyFragment
        get() = viewPagerAdapter.getPrimaryFragment() as PhotoClassifyFragment

    /**
     * Adds one tab and one fragment per category, in list order, each titled with the category
     * name.
     */
    private fun showCategoryTabs(categoryList: List<CategoryPlanning>) {
        viewBinding.tabLayoutRootCategory.removeAllTabs()
        categoryList.forEach { categoryPlanning ->
            viewBinding.tabLayoutRootCategory.apply {
                addTab(viewBinding.tabLayoutRootCategory.newTab().apply { text = categoryPlanning.name })
            }
            viewPagerAdapter.addFragment(
                PhotoClassifyFragment.newInstance(taskId, categoryPlanning),
                categoryPlanning.name
            )
        }
    }

    companion object PhotoClassifyLauncher {
        /**
         * Starts without a result request, unlike the library launcher.
         */
        fun start(context: Context, taskId: Long) {
            val intent = Intent(context, PhotoClassifyActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            context.startActivity(intent)
        }
    }
}
