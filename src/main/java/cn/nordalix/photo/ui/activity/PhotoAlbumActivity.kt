/*
 * Hosts PhotoAppAlbumFragment, configured from the launching intent with a maximum count, an
 * app-album-only switch, a camera feature value, and team and project ids. onCreate sets the
 * layout and title and reads the extras before installing the fragment, because the fragment is
 * built from those fields.
 */
package cn.nordalix.photo.ui.activity

import android.os.Bundle
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.replaceFragmentInActivity
import cn.nordalix.photo.R
import cn.nordalix.photo.ui.fragment.PhotoAppAlbumFragment
import cn.nordalix.widget.activity.BlackTitleActivity

class PhotoAlbumActivity : BlackTitleActivity() {
    private var onlyShowAppAlbum = false
    private var maxCount = 5
    private var mProjectId: Long? = BizConstant.LONG_INVALID_NUMBER
    private var mTeamId: Long? = BizConstant.LONG_INVALID_NUMBER
    private var cameraFeature = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_activity_album)
        setToolbarTitleRes(R.string.photo_ablum_by_app)
        initToolbar()
        showAppAlbumFragment()
    }

    override fun isStatisticsDisabled() = true

    private fun initToolbar() {
        // The field initialisers match these defaults except onlyShowAppAlbum, which starts false
        // but becomes true when the extra is absent.
        maxCount = intent.getIntExtra("MAX", 5)
        onlyShowAppAlbum = intent.getBooleanExtra("ONLY_SHOW_APP_ALBUM", true)
        cameraFeature = intent.getIntExtra("camera_feature", 3)
        mTeamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        mProjectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    private fun showAppAlbumFragment() {
        // getLongExtra returns a primitive, so both ids are non-null here; a missing extra passes
        // LONG_INVALID_NUMBER.
        val fragment = PhotoAppAlbumFragment.newInstance(maxCount, onlyShowAppAlbum, cameraFeature, mTeamId!!, mProjectId!!)
        replaceFragmentInActivity(fragment, R.id.frameContent)
    }
}
