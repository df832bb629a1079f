/*
 * Shows the photo dispatch screen for one task, whose id arrives as the "TASK_ID" extra. A view
 * pager with two tabs holds a PhotoDisplayFragment at position 0 and a DispatchedCategoryFragment
 * at position 1, and both get that id in their arguments. The tab labels show two counts that
 * PhotoDispatchService computes on the io scheduler. They are filled in each time the activity
 * starts and again after the delete dialog is confirmed. The shared menuVisible flag shows the
 * toolbar actions only while the first tab is selected, and activity results are passed on to both
 * fragments.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import common.base.constant.BizConstant
import framework.service.core.api.locator.ServiceLocator
import cn.nordalix.bizcore.tab.TabFragmentAdapter
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.service.photo.PhotoDispatchService
import cn.nordalix.polling.ui.fragment.DispatchedCategoryFragment
import cn.nordalix.polling.ui.fragment.PhotoDisplayFragment
import cn.nordalix.widget.activity.LegacyTitleActivity
import com.google.android.material.tabs.TabLayout
import io.reactivex.functions.Consumer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import kotlinx.android.synthetic.main.polling_activity_photo_dispatch.*

/**
 * 照片分发
 */
class PhotoDispatchActivity : LegacyTitleActivity() {

    // Read once, on first access. If the extra is missing, BizConstant.LONG_INVALID_NUMBER is
    // used, and that value then goes to both fragments and to the service queries.
    private val taskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    // Starts as true because the pager opens on tab 0. The tab listener changes it, and
    // onPrepareOptionsMenu reads it.
    private var menuVisible = true

    private val dispatchedFragment: DispatchedCategoryFragment?
        get() {
            // The hard cast throws if vp_list has no adapter yet, so this getter only works after
            // setupViewPager has run in onCreate. Index 1 matches the order of the addPage calls.
            val adapter = vp_list.adapter as TabFragmentAdapter
            return adapter.getItem(1) as? DispatchedCategoryFragment
        }

    override fun isStatisticsDisabled(): Boolean = true

    // Index 0 is the photo page. The safe cast gives null if a different fragment type sits there.
    private val photoFragment: PhotoDisplayFragment?
        get() {
            val adapter = vp_list.adapter as TabFragmentAdapter
            return adapter.getItem(0) as? PhotoDisplayFragment
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result goes to both fragments whatever its requestCode, so each fragment must
        // ignore requests it did not start.
        photoFragment?.onActivityResult(requestCode, resultCode, data)
        dispatchedFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_photo_dispatch)
        setToolbarTitleRes(R.string.polling_photo_dispatch)

        setupViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.polling_menu_photo_dispatch_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                photoFragment?.let {
                    confirmDeletePhoto(it)
                }
                // The event counts as handled even when photoFragment is null.
                true
            }
            R.id.action_save_photo_album -> {
                photoFragment?.markPageStart()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // This runs again after invalidateOptionsMenu, so one flag switches both items together.
        menu?.findItem(R.id.action_delete)?.isVisible = menuVisible
        menu?.findItem(R.id.action_save_photo_album)?.isVisible = menuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        // Running this in onStart refreshes the counts whenever the screen becomes visible again.
        initToolbar()
    }

    private fun initToolbar() {
        val service = ServiceLocator.getInstance().getService<PhotoDispatchService>(PhotoDispatchService::class.java)
        Single.create<Pair<Int, Int>>(object : SingleOnSubscribe<Pair<Int, Int>> {
            override fun subscribe(emitter: SingleEmitter<Pair<Int, Int>>) {
                // 该任务下待分发的照片数量
                val dispatching = service.getUnusedPhotos(taskId).size
                // 已分发的照片数量
                var dispatched = 0
                // Null is passed as the second argument. The dispatched count adds up the sizes of
                // every list in the map, so lists of 2 and 3 photos give 5.
                val map = service.getUsedPhotosByIssue(taskId, null)
                for (list in map.values) {
                    dispatched += list.size
                }

                // first is the dispatching count and second is the dispatched count. The
                // subscriber reads them in that order.
                emitter.onSuccess(Pair(dispatching, dispatched))
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<Pair<Int, Int>> { pair ->
                    tab.getTabAt(0)?.setText(getString(R.string.polling_photo_dispatching2, pair.first))
                    // With a pair of (4, 5), the first tab's label is formatted with 4 and the
                    // second tab's with 5. A tab that does not exist yet is skipped by the safe
                    // call.
                    tab.getTabAt(1)?.setText(getString(R.string.polling_photo_dispatched2, pair.second))
                }, ErrorLogger)
    }

    /**
     * 设置ViewPager
     */
    private fun setupViewPager() {
        // Both fragments get the same Bundle instance as their arguments.
        val bundle = Bundle()
        bundle.putLong("TASK_ID", taskId)

        val photoFragment = PhotoDisplayFragment()
        photoFragment.arguments = bundle
        val dispatchedFragment = DispatchedCategoryFragment()
        dispatchedFragment.arguments = bundle

        val adapter = TabFragmentAdapter(supportFragmentManager)
        adapter.addPage(photoFragment, getString(R.string.polling_photo_dispatching))
        adapter.addPage(dispatchedFragment, getString(R.string.polling_photo_dispatched))

        vp_list.adapter = adapter
        tab.setTabMode(TabLayout.MODE_FIXED)
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions other than 0 and 1 leave the flag unchanged. The menu is rebuilt
                // either way.
                if (tab.position == 0) {
                    menuVisible = true
                } else if (tab.position == 1) {
                    menuVisible = false
                }
                invalidateOptionsMenu()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // This is called after the adapter is set, so the tabs first take the adapter's page
        // titles. The count labels from initToolbar replace them later.
        tab.setupWithViewPager(vp_list)
    }

    private fun confirmDeletePhoto(photoFragment: PhotoDisplayFragment) {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.hint)
        builder.setMessage(R.string.polling_hint_delete_photo)
        // After the positive button, initToolbar queries the counts again so the tab labels follow
        // the change.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            photoFragment.reportPageView()
            initToolbar()
        }
        builder.setNegativeButton(R.string.cancel, DismissClickListener)
        builder.show()
    }

    companion object {

        /**
         * Writes the same "TASK_ID" key that taskId reads, so callers only need to give the id.
         */
        fun start(activity: Activity, taskId: Long) {
            val intent = Intent(activity, PhotoDispatchActivity::class.java)
            intent.putExtra("TASK_ID", taskId)

            activity.startActivity(intent)
        }
    }

    // Errors from the count query are only printed, and the tabs keep their previous labels.
    private object ErrorLogger : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    // A stateless singleton, so one instance serves every dialog.
    private object DismissClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
