/*
 * Base activity for schedule screens. onCreate places the fragment from createFragment in the
 * content container, then calls initData and initView. Results from started activities are
 * forwarded through the whole fragment tree, and the toolbar home button closes the activity.
 */
package cn.nordalix.schedule.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment

import cn.nordalix.schedule.query.addFrg
import cn.nordalix.widget.R
import cn.nordalix.widget.activity.TitleActivity

abstract class ScheduleBaseActivity : TitleActivity() {

    @SuppressLint("RestrictedApi")
    private fun dispatchActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        fragment.onActivityResult(requestCode, resultCode, data)

        val childFragmentManager = fragment.childFragmentManager
        val childFragments = childFragmentManager.fragments
        if (childFragments != null) {
            for (child in childFragments) {
                child?.let { dispatchActivityResult(it, requestCode, resultCode, data) }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fragmentManager = supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            fragment?.let { dispatchActivityResult(it, requestCode, resultCode, data) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The page's fragment is added before initData and initView run.
        addFrg(R.id.content_container, createFragment())

        // initData runs before initView, so initView can use whatever initData prepared.
        initData()

        initView()
    }

    /**
     * @return the fragment shown under the toolbar, in the content container
     */
    open fun createFragment(): Fragment? = null

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true after finishing to mark the home press as handled; other items go to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
