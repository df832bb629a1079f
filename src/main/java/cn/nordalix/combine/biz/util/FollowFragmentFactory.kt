package cn.nordalix.combine.biz.util

import android.content.Context
import androidx.fragment.app.Fragment
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleFollow
import cn.nordalix.combine.ui.fragment.column.RelatedIssueFragment
import cn.nordalix.combine.ui.fragment.column.TodoFragment

object FollowFragmentFactory {
    fun buildFollowFragments(context: Context, combineModuleList: List<CombineModuleFollow>)
        : Pair<MutableList<Fragment>, MutableList<String>> {
        val fragmentList = mutableListOf<Fragment>()
        val titleList = mutableListOf<String>()
        for (moduleFollow in combineModuleList) {
            if (moduleFollow.follow_url.startsWith("fixed_native://")) {
                var fragment: Fragment?
                when (moduleFollow.follow_url) {
                    "fixed_native://todolist" -> {
                        fragment = TodoFragment()
                    }
                    "fixed_native://start_with_me" -> {
                        // The two RelatedIssueFragment tabs differ only in the argument passed to
                        // newInstance.
                        fragment = RelatedIssueFragment.newInstance(20)
                    }
                    "fixed_native://copy_to_me" -> {
                        fragment = RelatedIssueFragment.newInstance(30)
                    }
                    else -> {
                        fragment = null
                    }
                }
                // Unknown fixed_native URLs are dropped together with their titles, which keeps
                // tab positions and titles aligned.
                if (fragment != null) {
                    fragmentList.add(fragment)
                    titleList.add(moduleFollow.name)
                }
            }
        }
        return Pair(fragmentList, titleList)
    }
}
