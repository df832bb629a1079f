package cn.nordalix.keyprocedure.biz.presenter.issue

import android.content.Context

import cn.nordalix.keyprocedure.domain.biz.ShowData

/**
 * Contract for loading and filling check-item photo paths.
 */
interface CheckItemPresenter : e.a.a.f.a {

    fun loadPhotoPaths(context: Context, md5List: List<String>, index: Int)

    fun fillPhotoPaths(showDataMap: Map<String, ShowData>)
}
