/*
 * Shows a photo picker that hosts only the app album fragment or, when both albums are allowed, a
 * two-page pager driven by tabs placed in the toolbar. onCreate must set the content view, then
 * read the intent extras into fields, then build the views, because the lazy fragments copy those
 * fields on first access. The pager and the tabs keep each other in step. The chosen tab is saved
 * to per-user preferences and restored on the next open. Activity results are passed on to every
 * attached fragment.
 */
package cn.nordalix.photo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizbase.util.replaceFragmentInActivity
import cn.nordalix.photo.R
import cn.nordalix.photo.binding.AlbumBinding
import cn.nordalix.photo.ui.fragment.GalleryAlbumFragment
import cn.nordalix.photo.ui.fragment.PhotoAppAlbumFragment
import cn.nordalix.widget.activity.BlackTitleActivity
import cn.nordalix.widget.adapter.FixedFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import common.base.constant.BizConstant

class PhotoAlbumActivity2 : BlackTitleActivity() {

    private val viewBinding: AlbumBinding by lazy {
        AlbumBinding.inflate(layoutInflater)
    }

    /**
     * These defaults match the fallbacks in readIntentExtras, so they only matter until that
     * method runs.
     */
    private var maxCount = 5
    private var onlyShowAppAlbum = true

    private var takePhotoConfig: TakePhotoConfig? = null

    private var projectId = BizConstant.LONG_INVALID_NUMBER
    private var teamId = BizConstant.LONG_INVALID_NUMBER
    private var cameraFeature = 3
    private var tabLayout: TabLayout? = null
    private lateinit var viewPagerAdapter: FixedFragmentPagerAdapter

    private var isCrop = true

    /**
     * Lazy, so the arguments come from the fields after readIntentExtras has run; the first access
     * happens through fragmentList in the two-album branch of setupViews.
     */
    private val photoAppAlbumFragment by lazy {
        PhotoAppAlbumFragment.newInstance(
            maxCount, onlyShowAppAlbum, cameraFeature, teamId, projectId
        )
    }

    private val galleryAlbumFragment by lazy {
        GalleryAlbumFragment.newInstance(
            maxCount, onlyShowAppAlbum, cameraFeature, teamId, projectId, isCrop, takePhotoConfig
        )
    }

    private val titleList: List<String> by lazy {
        arrayListOf(resources.getString(R.string.photo_app_album), resources.getString(R.string.photo_system_album))
    }

    /**
     * The list order sets the pager positions: 0 is the app album and 1 is the gallery. This
     * matches titleList and the positions stored in preferences.
     */
    private val fragmentList: List<Fragment> by lazy {
        listOf(photoAppAlbumFragment, galleryAlbumFragment) as MutableList<Fragment>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        // The title stays empty in the tabbed mode; only the single-album branch sets it again.
        setToolbarTitleText("")
        readIntentExtras()
        setupViews()
    }

    private fun readIntentExtras() {
        maxCount = intent.getIntExtra("MAX", 5)
        onlyShowAppAlbum = intent.getBooleanExtra("ONLY_SHOW_APP_ALBUM", true)
        cameraFeature = intent.getIntExtra("camera_feature", 3)
        teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        isCrop = intent.getBooleanExtra("is_crop", true)
        // This is null when the extra is absent, and it is passed to the gallery fragment
        // unchanged.
        takePhotoConfig = intent.getParcelableExtra("TAKE_PHOTO_CONFIG")
    }

    private fun setupViews() {
        if (onlyShowAppAlbum) {
            setToolbarTitleText(resources.getString(R.string.photo_app_album))
            // A fresh fragment is built here rather than the lazy photoAppAlbumFragment, so the
            // lazy fragments are never created in this mode.
            replaceFragmentInActivity(PhotoAppAlbumFragment.newInstance(
                    maxCount, onlyShowAppAlbum, cameraFeature, teamId, projectId
                ),
                R.id.frameContent
            )
        } else {
            tabLayout = TabLayout(this)
            val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER)
            tabLayout?.setBackgroundColor(resources.getColor(R.color.black))
            tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
            // The tabs sit centred in the toolbar and take the toolbar's height.
            toolbar.addView(tabLayout, params)
            viewPagerAdapter = FixedFragmentPagerAdapter(
                supportFragmentManager, fragmentList, titleList
            )
            viewBinding.vpList.adapter = viewPagerAdapter
            viewBinding.vpList.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // A swipe selects the matching tab, and that tab's listener then moves the pager
                // without animation to the page it is already on.
                override fun onPageSelected(position: Int) {
                    tabLayout?.getTabAt(position)?.select()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
            tabLayout?.isTabIndicatorFullWidth = false
            tabLayout?.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val tv = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                    tv?.isSelected = false
                    tv?.textSize = 16f
                }

                // Moves the pager to the tab's position and saves a key for next time. For
                // example, position 1 stores "tab_gallery_album", and any other position stores
                // "tab_app_album".
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tv = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                    tv?.isSelected = true
                    tv?.textSize = 20f
                    tab?.also {
                        viewBinding.vpList.setCurrentItem(it.position, false)
                    }
                    // Remember the selected tab for the next time the album is opened
                    SharedPrefs.getInstance().putUserString(
                        "album_photo_tab_selected_position",
                        if (tab?.position == 1) "tab_gallery_album" else "tab_app_album"
                    )
                }
            })
            // Reads the key written by onTabSelected; a missing or unknown value falls back to the
            // first tab.
            when (SharedPrefs.getInstance().getUserString("album_photo_tab_selected_position")) {
                "tab_app_album" -> setupTabs(titleList, 0)
                "tab_gallery_album" -> setupTabs(titleList, 1)
                else -> setupTabs(titleList, 0)
            }
        }
    }

    /**
     * Rebuilds every tab from the titles with the shared custom layout in white text. Only the tab
     * at selected is enlarged to 20 and added as selected, so its style matches onTabSelected
     * before the listener runs.
     */
    private fun setupTabs(list: List<String>, selected: Int) {
        tabLayout?.removeAllTabs()
        list.forEachIndexed { index, t ->
            val tab = tabLayout?.newTab()
            tab?.setCustomView(R.layout.layout_tab_view)
            val view = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
            view?.text = t
            view?.setTextColor(resources.getColor(R.color.white))
            view?.isSelected = false
            if (index == selected) {
                view?.textSize = 20f
            }
            if (tab != null) {
                tabLayout?.addTab(tab, index == selected)
            }
        }
        selectTab(selected)
    }

    /**
     * Selection is posted to the TabLayout's queue, so it runs after the current setup pass rather
     * than during it.
     */
    private fun selectTab(selected: Int) {
        tabLayout?.post {
            tabLayout?.getTabAt(selected)?.select()
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    /**
     * Each fragment held by this activity's fragment manager gets the same result after the
     * activity's own handling. Child fragments are not reached here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments = supportFragmentManager.fragments
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Launches with request code 103 and writes each extra under the key that readIntentExtras
         * reads. No "is_crop" extra is set, so cropping stays on when the picker is opened this
         * way.
         */
        fun start(activity: Activity, max: Int, onlyShowAppAlbum: Boolean, cameraFeature: Int, teamId: Long, projectId: Long, config: TakePhotoConfig) {
            Intent(activity, PhotoAlbumActivity2::class.java).apply {
                putExtra("MAX", max)
                putExtra("ONLY_SHOW_APP_ALBUM", onlyShowAppAlbum)
                putExtra("camera_feature", cameraFeature)
                putExtra("TEAM_ID", teamId)
                putExtra("PROJECT_ID", projectId)
                val bundle = Bundle()
                // The config travels in a Bundle merged into the intent, under the same key that
                // getParcelableExtra reads.
                bundle.putParcelable("TAKE_PHOTO_CONFIG", config)
                putExtras(bundle)
            }.also {
                activity.startActivityForResult(it, 103)
            }
        }
    }
}
