/*
 * Shows a loading screen while TrialCenterViewModel.logout runs, and closes from the logout
 * callback. Because the back key is ignored, the screen only goes away when that callback calls
 * finish().
 */
package cn.nordalix.combine.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.combine.binding.LoadingBinding
import cn.nordalix.combine.biz.vm.TrialCenterViewModel

class TrialCenterBackLoadingActivity : AppCompatActivity() {
    private val viewBinding by lazy {
        LoadingBinding.inflate(layoutInflater)
    }
    private val trialCenterViewModel by lazy {
        ViewModelProviders.of(this).get(TrialCenterViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        initViews()
    }

    private fun initViews() {
        trialCenterViewModel.logout(this) {
            finish()
        }
    }

    /**
     * super is not called, so pressing back has no effect.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }
}
