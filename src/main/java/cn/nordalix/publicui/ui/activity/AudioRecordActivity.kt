/*
 * Hosts an audio recording screen whose pager holds up to two fragments, one that only records and
 * one that records and recognizes speech, chosen by boolean intent extras. onCreate initialises
 * the speech recognizer, requests the record-audio permission, then builds the tabs and pager. The
 * last selected tab is saved in onStop and restored during pager setup. Fragments finish the
 * screen through finishWithResult, which returns the audio info and text to the caller.
 */
package cn.nordalix.publicui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.nordalix.bizbase.entity.rxbus.AudioRecognizeDoneEvent
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.AudioRecordBinding
import cn.nordalix.publicui.ui.fragment.RecognizeAudioFragment
import cn.nordalix.publicui.ui.fragment.RecordAudioFragment
import cn.nordalix.publicui.util.SoftKeyboardObserver
import cn.nordalix.widget.activity.TransparentTitleActivity
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.xunfei.speech.SpeechRecognizerFactory
import com.nordalix.audiorecordsdk.domain.AudioInfo

class AudioRecordActivity : TransparentTitleActivity() {

    /**
     * A missing extra becomes an empty string, which both fragments receive as is.
     */
    private val outputDirPath by lazy {
        intent.getStringExtra("audio_dir_path") ?: ""
    }
    /**
     * When true, the second tab and the recognize fragment are both left out.
     */
    private val isOnlyRecord by lazy {
        intent.getBooleanExtra("audio_is_only_record", false)
    }
    /**
     * This removes only the record fragment from the pager; the tab list is built without looking
     * at this flag.
     */
    private val isOnlyRecognize by lazy {
        intent.getBooleanExtra("audio_is_only_recognize", false)
    }
    private val isRecognizeOnlyNeedTextResult by lazy {
        intent.getBooleanExtra("audio_recognize_only_text_result", false)
    }
    /**
     * When this is non-empty, finishWithResult also posts the result on RxBus tagged with this id.
     */
    private val callerViewId by lazy {
        intent.getStringExtra("VIEW_ID")
    }
    private val viewBinding by lazy {
        AudioRecordBinding.inflate(layoutInflater)
    }

    private lateinit var viewPagerAdapter: DynamicFragmentPagerAdapter

    /**
     * Holds the tab visibility saved when the keyboard appears. It starts as INVISIBLE, so a
     * keyboard-hidden event with no earlier shown event leaves the tabs invisible.
     */
    private var tabLayoutVisibility: Int = View.INVISIBLE

    /**
     * Switches the home-as-up button, the tab strip and pager swiping together, so the user cannot
     * change mode by swiping while the tabs are hidden.
     */
    fun setTabsVisible(visible: Boolean) {
        if (visible) {
            showHomeAsUp()
            with(viewBinding.tabLayoutRecordAudioMode) {
                visibility = View.VISIBLE
            }
            with(viewBinding.vpFragments) {
                setCanScroll(true)
            }
        } else {
            hideHomeAsUp()
            with(viewBinding.tabLayoutRecordAudioMode) {
                visibility = View.INVISIBLE
            }
            with(viewBinding.vpFragments) {
                setCanScroll(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        initXunfeiSdk()
        applyPermission()
        setupViewPager()
    }

    override fun onStop() {
        super.onStop()
        viewBinding.tabLayoutRecordAudioMode.run {
            // Saves the position only when two tabs exist, because a single-tab screen has nothing
            // to restore.
            if (tabCount > 1) {
                SharedPrefs.getInstance().putUserInt(
                    "record_audio_tab_selected_position",
                    selectedTabPosition
                )
            }
        }
    }

    private fun initXunfeiSdk() {
        SpeechRecognizerFactory.init(applicationContext)
    }

    private fun applyPermission() {
        // The second callback calls this method again, so the request is repeated each time that
        // callback fires.
        PermissionHelper.applyRecordAudioPermission(this, {}) {
            applyPermission()
        }
    }

    private fun setupViewPager() {
        setToolbarTitleText("")

        viewPagerAdapter = DynamicFragmentPagerAdapter(supportFragmentManager)
        viewBinding.vpFragments.run {
            adapter = viewPagerAdapter
        }
        // The adapter must be set on the pager before it is linked to the tab layout.
        viewBinding.tabLayoutRecordAudioMode.setupWithViewPager(viewBinding.vpFragments)

        viewBinding.tabLayoutRecordAudioMode.run {
            newTab().let {
                it.setText(R.string.tab_record_audio)
                addTab(it)
            }
            // With both flags false, two tabs are added.
            if (!isOnlyRecord) {
                newTab().let {
                    it.setText(R.string.tab_record_and_recognize_audio)
                    addTab(it)
                }
            }
        }

        if (!isOnlyRecognize) {
            viewPagerAdapter.addFragment(
                RecordAudioFragment.newInstance(outputDirPath),
                getString(R.string.tab_record_audio)
            )
        }

        if (!isOnlyRecord) {
            viewPagerAdapter.addFragment(
                RecognizeAudioFragment.newInstance(
                    outputDirPath,
                    isRecognizeOnlyNeedTextResult
                ),
                getString(R.string.tab_record_and_recognize_audio)
            )
        }

        viewBinding.tabLayoutRecordAudioMode.run {
            if (tabCount > 1) {
                // The default is 1. With two tabs and nothing stored, the pager therefore opens on
                // the record-and-recognize page.
                val selectedTabPosition = SharedPrefs.getInstance().getUserInt(
                    "record_audio_tab_selected_position",
                    1
                )

                // Jumps straight to the page without the scroll animation.
                viewBinding.vpFragments.setCurrentItem(selectedTabPosition, false)

                // The tab is selected after layout so that the highlighted tab matches the page
                // shown.
                viewBinding.tabLayoutRecordAudioMode.post {
                    viewBinding.tabLayoutRecordAudioMode.getTabAt(selectedTabPosition)?.let {
                        it.select()
                    }
                }
            }
        }

        // Hides the tabs while the soft keyboard is open and puts back the visibility they had
        // before it opened.
        SoftKeyboardObserver.setListener(this,
            object : SoftKeyboardObserver.OnSoftKeyBoardChangeListener {
                override fun onKeyboardHidden(height: Int) {
                    viewBinding.tabLayoutRecordAudioMode.visibility = tabLayoutVisibility
                }

                override fun onKeyboardShown(height: Int) {
                    tabLayoutVisibility = viewBinding.tabLayoutRecordAudioMode.visibility
                    viewBinding.tabLayoutRecordAudioMode.visibility = View.GONE
                }
            }
        )
    }

    /**
     * The result intent carries only the extras whose values are non-null, so a null argument
     * leaves its key out.
     */
    fun finishWithResult(audioInfo: AudioInfo?, audioText: String?) {
        val data = Intent()
        audioInfo?.run {
            data.putExtra("audio_info", this)
        }
        audioText?.run {
            data.putExtra("audio_text", this)
        }
        setResult(RESULT_OK, data)
        // When the caller passed a view id, the same intent is also broadcast, so listeners of the
        // event get the data as well as setResult.
        if (!TextUtils.isEmpty(callerViewId)) {
            val event = callerViewId?.let {
                AudioRecognizeDoneEvent(it, data)
            }
            RxBus.getInstance().post(event)
        }
        finish()
    }

    override fun isStatisticsDisabled(): Boolean = true

    override fun isImmersiveEnabled(): Boolean = false

}
