/*
 * Turns choices from the activity's bottom mark menu into actions on the mark currently selected
 * in markTracker: opening the browse or edit screens, changing its visibility, or deleting it. The
 * menu value arrives through the activity-scoped MarkViewModel, which other components can obtain
 * as the same instance for the same activity. Every change that keeps the mark goes through
 * saveMarkDrawer, which puts a freshly built drawer into the tracker's saved map, persists the
 * mark through MarkService and asks the view to redraw. The public update methods are called with
 * new content for a mark and rebuild its drawer from the old mark with builders inherited from
 * MarkDrawerCreator.
 */
package cn.nordalix.document.biz.helper

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.biz.vm.MarkViewModel
import cn.nordalix.document.entity.biz.mark.MarkDrawer
import cn.nordalix.document.entity.enumeration.MarkBottomMenu
import cn.nordalix.document.ui.activity.LinkMarkActivity
import cn.nordalix.document.ui.activity.edit.EditFileLinkActivity
import cn.nordalix.document.ui.activity.edit.EditTextMarkActivity
import cn.nordalix.document.ui.activity.edit.EditUrlLinkActivity
import cn.nordalix.document.ui.widget.MarkView

class MarkEditor(private val markView: MarkView, private val markTracker: MarkDrawerManager) :
  MarkDrawerCreator() {

  /**
   * The view's context must be an AppCompatActivity, or construction fails with a
   * ClassCastException.
   */
  private val activity: AppCompatActivity = markView.context as AppCompatActivity
  /**
   * Although lazy, this is created during construction because the init block reads it.
   */
  private val markBottomViewModel: MarkViewModel by lazy {
    ViewModelProviders.of(activity).get(MarkViewModel::class.java)
  }

  private val markService: MarkService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MarkService::class.java)

  init {
    // The observer lives as long as the activity's lifecycle, and null menu values are ignored.
    markBottomViewModel.getMarkBottomMenu().observe(activity, Observer { markBottomMenu ->
      markBottomMenu ?: return@Observer
      when (markBottomMenu) {
        // Requires a non-null keyword in the view model, otherwise the !! throws.
        MarkBottomMenu.BROWSE_LINK -> LinkMarkActivity.start(activity, markBottomViewModel.getKeyword().value!!)
        // Does nothing when no saved drawer is selected or when link_type is anything other than
        // url, file or drawing.
        MarkBottomMenu.EDIT_LINK -> markTracker.getCurrentSavedDrawer()?.let {
          when (it.mark.link_type) {
            "url" -> EditUrlLinkActivity.start(activity, markTracker.getCurrentMarkUuid()!!)
            "file", "drawing" -> EditFileLinkActivity.launchForMark(activity, markTracker.getCurrentMarkUuid()!!)
          }
        }
        // These branches require a current mark uuid; the !! throws if none is selected.
        MarkBottomMenu.EDIT_TEXT -> EditTextMarkActivity.startWithUuid(activity, markTracker.getCurrentMarkUuid()!!)
        MarkBottomMenu.SET_VISIBILITY_TO_PUBLISHED -> setVisibilityToPublished(markTracker.getCurrentMarkUuid()!!)
        MarkBottomMenu.SET_VISIBILITY_TO_PERSONAL -> setVisibilityToPersonal(markTracker.getCurrentMarkUuid()!!)
        // The stored mark is handled first, then the drawer leaves the tracker, then the keyword
        // is cleared.
        MarkBottomMenu.DELETE_MARK -> {
          deleteMark(markTracker.getCurrentMarkUuid()!!)
          markTracker.removeCurrentDrawer()
          markBottomViewModel.clearKeyword()
        }
        MarkBottomMenu.CANCEL_SELECT -> markBottomViewModel.clearKeyword()
      }
    })
  }

  /**
   * A mark with upload_flag 1 is removed outright; any other found mark is kept with a client
   * delete time and upload_flag 2, then saved. An unknown uuid is ignored.
   */
  private fun deleteMark(markUuid: String) {
    val mark = markService.findMarkByUuid(markUuid)
    if (mark == null) {
      return
    } else if (mark.upload_flag == 1) {
      // 直接删除
      markService.deleteMarksByFileUuid(markUuid)
    } else {
      // 逻辑删除
      mark.client_delete_at = ServerTimeHelper.getServerTimeMillis()
      mark.upload_flag = 2
      markService.saveMark(mark)
    }
  }

  private fun setVisibilityToPersonal(uuid: String) {
    // The uuid must be a key in the saved drawers map, or the !! throws; the
    // setVisibilityToPublished method below shares this rule and differs only in the number it
    // passes.
    val markDrawer = markTracker.getSavedMarkDrawers()[uuid]!!
    saveMarkDrawer(buildMarkDrawer(markDrawer.mark, 10))
    refreshBottomBar()
  }

  private fun setVisibilityToPublished(uuid: String) {
    val markDrawer = markTracker.getSavedMarkDrawers()[uuid]!!
    saveMarkDrawer(buildMarkDrawer(markDrawer.mark, 5))
    refreshBottomBar()
  }

  private fun refreshBottomBar() {
    // Assigning the current value again makes LiveData dispatch it to observers once more, so the
    // bottom bar redraws. It must run on the main thread.
    markBottomViewModel.getKeyword().value = markBottomViewModel.getKeyword().value
  }

  fun updateUrlLink(urlContent: String, remark: String, markUuid: String) {
    val oldMarkDrawer = markTracker.getSavedMarkDrawers()[markUuid]!!
    val oldMark = oldMarkDrawer.mark
    saveMarkDrawer(buildUrlLinkMarkDrawer(oldMark, urlContent, remark))
  }

  /**
   * postInvalidate can be called from any thread; the map entry for the uuid is overwritten, not
   * added beside the old one.
   */
  private fun saveMarkDrawer(markDrawer: MarkDrawer) {
    val markUuid = markDrawer.mark.uuid
    markTracker.getSavedMarkDrawers()[markUuid] = markDrawer
    markService.saveMark(markDrawer.mark)
    markView.postInvalidate()
  }

  fun updateTextMark(text: String, colorValue: Int, markUuid: String) {
    val oldMarkDrawer = markTracker.getSavedMarkDrawers()[markUuid]!!
    val oldMark = oldMarkDrawer.mark
    saveMarkDrawer(buildTextMarkDrawer(oldMark, text, colorValue))
  }

  fun updateFileLink(selectedFileUuid: String, remark: String, markUuid: String) {
    val oldMarkDrawer = markTracker.getSavedMarkDrawers()[markUuid]!!
    val oldMark = oldMarkDrawer.mark
    saveMarkDrawer(buildFileLinkMarkDrawer(oldMark, selectedFileUuid, remark))
  }

}
