/*
 * Shows a splash screen, optionally with a stored promotional image, then after a delay opens the
 * welcome guide or the login screen. onCreate first settles policy agreement, then starts splash
 * and config loading, picks the layout and delay in reportPageView, and schedules nextPageTask on
 * splashHandler. Tapping the image opens a web page for result and sets adClicked, which stops the
 * timed task so that onActivityResult navigates instead.
 */
package cn.nordalix.login.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import cn.nordalix.bizbase.util.PolicyHelper
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.login.R
import cn.nordalix.login.splash.SplashPresenter
import cn.nordalix.login.util.LoginUiHelper
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.activity.BaseActivity
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BaseConstant

class CustomSplashActivity : BaseActivity() {
    private lateinit var iv_bg: ImageView
    private val defaultDelay = 1000L
    /**
     * Milliseconds before nextPageTask runs; reportPageView may replace it with the stored show
     * time or set it to 0.
     */
    private var splashDelay = 1000L
    /**
     * Set when the image is tapped, so the timed task does nothing and navigation waits for the
     * web page result.
     */
    private var adClicked = false
    private val splashHandler = Handler()
    private val nextPageTask = Runnable {
        if(!adClicked) {
            goToNextPage()
        }
    }

    companion object

    private fun hasCustomScheme(intent: Intent): Boolean {
        // False when the intent has no data URI, because the safe call then yields null.
        return intent.data?.scheme == "zhihuiyingjian"
    }

    private fun reportPageView() {
        val endTime = SharedPrefs.getInstance().getLong("custom_splash_end_time")
        val url = SharedPrefs.getInstance().getString("custom_splash_url")
        // The stored image counts as unusable when there is no URL, no end time, or the current
        // time is past the end time. Then only the window background is set, or, with no default
        // background, the delay drops to 0 so the next page opens at once.
        if (TextUtils.isEmpty(url) || endTime == BaseConstant.LONG_INVALID_NUMBER || System.currentTimeMillis() > endTime) {
            if (shouldShowDefaultBackground()) {
                window.setBackgroundDrawable(resources.getDrawable(R.drawable.login_splash_bg))
            } else {
                splashDelay = 0
            }
        } else {
            setContentView(R.layout.login_activity_splash)
            val splashDelayTime = SharedPrefs.getInstance().getLong("custom_splash_show_time")
            // A stored show time of, say, 3000 replaces the 1000 ms default; a value not above the
            // invalid marker keeps the current delay.
            if (splashDelayTime > BaseConstant.INTEGER_INVALID_NUMBER) {
                splashDelay = splashDelayTime
            }
            iv_bg = findViewById(R.id.iv_bg)
            // If the file cannot be decoded the bitmap is null and the image view stays as the
            // layout defines it.
            val bitmap = BitmapFactory.decodeFile(SharedPrefs.getInstance().getString("custom_splash_path"))
            bitmap?.let {
                iv_bg.setImageBitmap(bitmap)
            }
            // Called only here, after iv_bg is assigned, because the click listener needs the
            // initialized view.
            pauseTracking()
        }
    }

    private fun shouldShowDefaultBackground(): Boolean {
        return resources.getBoolean(R.bool.login_is_show_custom_splash_default_bg)
    }

    private fun pauseTracking() {
        // Without a stored ad URL the image gets no click listener.
        val adUrl = SharedPrefs.getInstance().getString("custom_splash_ad_url", "")
        if (TextUtils.isEmpty(adUrl)) {
            return
        }
        iv_bg.setOnClickListener { view ->
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            adClicked = true
            val bundle = Bundle()
            bundle.putString("COMMON_URL", adUrl)
            bundle.putBoolean("SHOW_PROGRESS", true)
            // Request code 11 is the one onActivityResult matches to continue to the next page.
            ARouter.getInstance().build("/publicui/activity/jsbridge_webview").with(bundle)
                    .navigation(this@CustomSplashActivity, 11)
        }
    }

    private fun markPageStart() {
        splashHandler.postDelayed(nextPageTask, splashDelay)
    }

    private fun goToNextPage() {
        // The welcome guide opens only when no custom-scheme link started the splash, the guide
        // flag is on and no user is logged in.
        if (!hasCustomScheme(intent) &&
                LoginUiHelper.shouldShowWelcomeGuidePage(this) &&
                !UserPreferences.getInstance().isUserLogin()) {
            WelcomeGuideActivity.launch(this)
            finish()
            return
        }
        val intent = Intent(this, LoginActivity::class.java)
        if (hasCustomScheme(this.intent)) {
            // The link URI is passed on so the login screen receives it.
            intent.putExtra("URI", this.intent.data)
        }
        startActivity(intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11) {
            goToNextPage()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!LoginUiHelper.shouldShowAccountTextLink(this)) {
            if (!PolicyHelper.isAgreePolicyClicked()) {
                PolicyHelper.agreePolicy(this)
            }
        }

        // With the account-link flag off the policy was just agreed above, so the dialog is
        // reached only when the flag is on and the user has not agreed. Returning here skips
        // scheduling, so the agree callback navigates and declining closes the splash.
        if (!PolicyHelper.isAgreePolicyClicked() && !hasCustomScheme(this.intent)) {
            if (LoginUiHelper.shouldShowAccountTextLink(this)) {
                PolicyHelper.showPolicyDialog(this, {
                    PolicyHelper.agreePolicy(this)
                    goToNextPage()
                }, {
                    finish()
                })
                return
            }
        }

        // The splash image and the app's configuration are fetched for the next start.
        SplashPresenter().run { loadSplashPage(this@CustomSplashActivity); loadAppConfig(this@CustomSplashActivity) }
        // Must run before markPageStart because it may change splashDelay.
        reportPageView()

        markPageStart()
    }

    override fun onDestroy() {
        // Removing the task prevents navigation after the activity is destroyed.
        splashHandler.removeCallbacks(nextPageTask)
        super.onDestroy()
    }

    override fun shouldShowWatermark(): Boolean {
        return false
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

}
