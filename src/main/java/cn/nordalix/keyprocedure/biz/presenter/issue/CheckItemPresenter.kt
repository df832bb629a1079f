/*
 * Presenter contract: loads photo paths for md5s and fills paths into ShowData, also receiving
 * events.
 */
package cn.nordalix.keyprocedure.biz.presenter.issue

import android.content.Context

import cn.nordalix.keyprocedure.domain.biz.ShowData
import app.events.EventListener

interface CheckItemPresenter : EventListener {

    fun loadPhotoPaths(context: Context, md5List: List<String>, index: Int)

    fun fillPhotoPaths(showDataMap: Map<String, ShowData>)
}
