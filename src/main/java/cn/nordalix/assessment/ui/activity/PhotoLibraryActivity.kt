/*
 * Shows one task's photos in two fixed tabs, not synced and already synced. Each tab holds a
 * PhotoLibraryFragment for the same task id. Selecting a tab sets deleteVisible, and
 * invalidateOptionsMenu makes onPrepareOptionsMenu apply it, so the delete action shows only on
 * the first tab. The screen is opened for a result with request code 1, which the classify screen
 * reacts to by reloading its photos.
 */
package cn.nordalix.assessment.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import common.base.constant.BizConstant
import cn.nordalix.assessment.R
import cn.nordalix.assessment.binding.ActivityPhotoLibraryBinding
import cn.nordalix.assessment.ui.fragment.PhotoLibraryFragment
import cn.nordalix.bizcore.adapter.CommonViewPagerAdapter
import cn.nordalix.widget.activity.TitleActivity
import com.google.android.material.tabs.TabLayout

class PhotoLibraryActivity : TitleActivity() {

    private val mTaskId by lazy {
        intent.getLongExtra(
            "TASK_ID", BizConstant.LONG_INVALID_NUMBER
        )
    }
    /**
     * Starts true because the first tab, where deleting is offered, is selected when the screen
     * opens.
     */
    private var deleteVisible = true
    private val viewBinding by lazy {
        ActivityPhotoLibraryBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setToolbarTitleRes(R.string.assessment_photo_library)
        setupViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_delete_action_2, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            // Returns true even when no fragment is found, so the tap is consumed either way.
            getCurrentFragment()?.let { deleteSelected(it) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_delete)?.isVisible = deleteVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun getCurrentFragment(): PhotoLibraryFragment? {
        // Always returns page 0, the not-synced fragment, whatever tab is selected. This matches
        // delete being visible only there.
        return (viewBinding.vpList.adapter as CommonViewPagerAdapter).getItem(0) as? PhotoLibraryFragment
    }

    private fun deleteSelected(fragment: PhotoLibraryFragment) {
        fragment.deleteSelectedPhotos()
    }

    private fun setupViewPager() {
        // The true flag goes with the no_sync page and false with the already_sync page.
        val noSyncFragment = PhotoLibraryFragment.newInstance(mTaskId, true)
        val alreadySyncFragment = PhotoLibraryFragment.newInstance(mTaskId, false)

        viewBinding.vpList.adapter = CommonViewPagerAdapter(supportFragmentManager).apply {
            addPage(
                noSyncFragment, getString(R.string.no_sync)
            )
            addPage(
                alreadySyncFragment, getString(R.string.already_sync)
            )
        }
        viewBinding.tab.tabMode = TabLayout.MODE_FIXED
        viewBinding.tab.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.position == 0) {
                        deleteVisible = true
                    } else if (tab.position == 1) {
                        deleteVisible = false
                    }
                    // Triggers onPrepareOptionsMenu so the new deleteVisible value takes effect.
                    invalidateOptionsMenu()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // do nothing
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // do nothing
                }
            }
        )
        viewBinding.tab.setupWithViewPager(viewBinding.vpList)
    }

    companion object PhotoLibraryLauncher {
        fun start(activity: Activity, taskId: Long) {
            val intent = Intent(activity, PhotoLibraryActivity::class.java)
                .apply {
                    putExtra("TASK_ID", taskId)
                }
            // Request code 1 is one of the codes PhotoClassifyActivity.onActivityResult checks
            // before reloading photos.
            activity.startActivityForResult(intent, 1)
        }
    }
}
