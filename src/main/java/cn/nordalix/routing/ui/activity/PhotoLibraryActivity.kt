/*
 * Shows the photos of one routing task in two swipeable tabs, each a PhotoLibraryFragment built
 * for the same task id read from the launching intent. The first tab gets newInstance(taskId,
 * true) and the second newInstance(taskId, false). Selecting a tab sets showDeleteAction and
 * invalidates the options menu, so onPrepareOptionsMenu shows the delete item only while the first
 * tab is selected. Callers open it through start, which writes the task id under the same
 * "TASK_ID" key that mTaskId reads.
 */
package cn.nordalix.routing.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import common.base.constant.BizConstant
import cn.nordalix.bizcore.adapter.CommonViewPagerAdapter
import cn.nordalix.routing.R
import cn.nordalix.routing.ui.fragment.PhotoLibraryFragment
import cn.nordalix.widget.activity.TitleActivity
import com.google.android.material.tabs.TabLayout

class PhotoLibraryActivity : TitleActivity() {

    /**
     * Read once on first access, which happens in initViewPager during onCreate; without a
     * "TASK_ID" extra it falls back to BizConstant.LONG_INVALID_NUMBER.
     */
    private val mTaskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    /**
     * 是否展示 “删除” 菜单项
     */
    private var showDeleteAction = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.routing_activity_photo_library)

        setToolbarTitleRes(R.string.routing_photo_library)

        initViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_delete_action_2, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // Returns true even when no fragment is found, so the delete event is consumed either
            // way.
            R.id.action_delete -> {
                getCurrentFragment()?.let {
                    deleteSelectedItems(it)
                }
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu call from the tab listener, so visibility
     * follows the selected tab; it starts visible while the first tab is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_delete)?.isVisible = showDeleteAction
        return super.onPrepareOptionsMenu(menu)
    }

    private fun deleteSelectedItems(fragment: PhotoLibraryFragment) {
        fragment.reportPageView()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    /**
     * Reads adapter page 0, the not-synced fragment; the cast assumes initViewPager has already
     * set a CommonViewPagerAdapter on the pager.
     */
    private fun getCurrentFragment(): PhotoLibraryFragment? {
        val vp = findViewById<ViewPager>(R.id.vp_list)
        return (vp.adapter as CommonViewPagerAdapter).getItem(0) as? PhotoLibraryFragment
    }

    private fun initViewPager() {
        val notSyncPhotoLibraryFragment = PhotoLibraryFragment.newInstance(mTaskId, true)
        val alreadySyncPhotoLibraryFragment = PhotoLibraryFragment.newInstance(mTaskId, false)

        val vp: ViewPager = findViewById(R.id.vp_list)
        val adapter = CommonViewPagerAdapter(supportFragmentManager)

        // Page order matters: the tab listener treats position 0 as not-synced and position 1 as
        // synced.
        adapter.addPage(notSyncPhotoLibraryFragment, getString(R.string.no_sync))
        adapter.addPage(alreadySyncPhotoLibraryFragment, getString(R.string.already_sync))
        vp.adapter = adapter

        findViewById<TabLayout>(R.id.tab).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 第一页为未同步照片，仅该页可删除
                if (tab.position == 0) {
                    showDeleteAction = true
                } else if (tab.position == 1) {
                    showDeleteAction = false
                }
                // Forces onPrepareOptionsMenu to run again so the new showDeleteAction value takes
                // effect.
                invalidateOptionsMenu()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
        // Tabs are created from the pager's pages, with the titles given to addPage.
        findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp_list))
    }

    companion object {
        /**
         * The result comes back to the caller's onActivityResult under request code 1.
         */
        fun start(activity: Activity, taskId: Long) {
            val intent = Intent(activity, PhotoLibraryActivity::class.java).apply {
                putExtra("TASK_ID", taskId)
            }
            activity.startActivityForResult(intent, 1)
        }
    }

}
