/*
 * Turns touch gestures on a MarkView into new document marks. A press starts a provisional drawer,
 * moves reshape it, and release either saves it or asks for more input, depending on the selected
 * sheet tool. The provisional drawer is the current drawer of the shared MarkDrawerManager. Each
 * step replaces it, and addTextMark, addUrlLink and addFileLink later read it to finish text and
 * link marks. setDocumentFile must be called before a drawing or file link is chosen, and before
 * any save that should reach MarkService.
 */
package cn.nordalix.document.biz.helper

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.document.R
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.biz.vm.SheetToolViewModel
import cn.nordalix.document.entity.biz.mark.MarkDrawer
import cn.nordalix.document.entity.biz.mark.MarkDrawerFactory
import cn.nordalix.document.entity.enumeration.SheetToolMenu
import cn.nordalix.document.ui.activity.edit.EditFileLinkActivity
import cn.nordalix.document.ui.activity.edit.EditTextMarkActivity
import cn.nordalix.document.ui.activity.edit.EditUrlLinkActivity
import cn.nordalix.document.ui.widget.MarkView
import cn.nordalix.util.common.StringUtil

class MarkCreator(private val markView: MarkView,
                  private val markTracker: MarkDrawerManager) : MarkDrawerCreator() {

    /**
     * The view's context must be an AppCompatActivity, or this cast throws.
     */
    private val activity = markView.context as AppCompatActivity
    /**
     * Lazy, so the activity-scoped view model is looked up only on first use; it supplies the
     * selected tool menu.
     */
    private val sheetToolViewModel by lazy { ViewModelProviders.of(activity).get(SheetToolViewModel::class.java) }
    private val markService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(MarkService::class.java)

    /**
     * Press position in view coordinates; every move rebuilds the mark from this point to the
     * finger.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var documentFile: DocumentFile? = null

    fun onTouchEvent(event: MotionEvent) {
        // Masking drops the pointer index bits, and secondary pointer events match no branch.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                val menu = sheetToolViewModel.getToolMenu().value

                // Starts with a 20-pixel box from the press point, converted to source
                // coordinates, so a tap alone still gives a non-empty mark. For example, a press
                // at (100, 50) gets its far corner at (120, 70).
                markTracker.setCurrentDrawer(createDrawer(menu,
                        markView.toSourceX(touchDownX),
                        markView.toSourceY(touchDownY),
                        markView.toSourceX(touchDownX + 20),
                        markView.toSourceY(touchDownY + 20)
                ))

                markView.postInvalidate()
            }
            MotionEvent.ACTION_UP -> {
                // Acts only if a pending drawer with a mark and a selected menu exist. Graphs are
                // saved at once, links ask for a link type and text opens the text editor. Any
                // other menu leaves the drawer pending.
                markTracker.getCurrentDrawer()?.mark?.let { mark ->
                    sheetToolViewModel.getToolMenu().value?.let { menu ->
                        if (menu.isGraphSubMenuItem()) {
                            saveMark(mark)
                        } else if (menu.isLinkSubMenuItem()) {
                            showLinkTypeDialog()
                        } else if (menu == SheetToolMenu.TEXT) {
                            EditTextMarkActivity.start(activity)
                        }
                    }
                }

            }
            MotionEvent.ACTION_MOVE -> {
                val menu = sheetToolViewModel.getToolMenu().value
                // Each move replaces the drawer with a new one, so the mark always spans from the
                // press point to the current finger position.
                markTracker.setCurrentDrawer(createDrawer(menu,
                        markView.toSourceX(touchDownX),
                        markView.toSourceY(touchDownY),
                        markView.toSourceX(event.x),
                        markView.toSourceY(event.y)
                ))

                markView.postInvalidate()
            }
        }
    }

    fun setDocumentFile(documentFile: DocumentFile) {
        this.documentFile = documentFile
    }

    private fun showLinkTypeDialog() {
        // Order must match the items of doc_add_link_type_array, because the clicked position
        // indexes this list.
        val linkTypes = listOf("drawing", "file", "url")
        val dialog = com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder(markView.context)
                .setTitle(R.string.doc_add_link)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
                .addItems(R.array.doc_add_link_type_array)
                .setOnItemClickListener(object : com.aries.ui.widget.action.sheet.UIActionSheetDialog.OnItemClickListener {
                    override fun onClick(dialog: com.aries.ui.widget.BasisDialog<*>?, view: View?, position: Int) {
                        val linkType = linkTypes[position]
                        // Rebuilds the pending drawer with the chosen link type set on its mark.
                        markTracker.getCurrentDrawer()?.mark?.let {
                            markTracker.setCurrentDrawer(createLinkDrawer(it, linkType))
                        }

                        when (linkType) {
                            "drawing", "file" -> {
                                // Needs setDocumentFile to have been called first, otherwise the
                                // !! throws.
                                val fileUUID = documentFile!!.file_uuid
                                EditFileLinkActivity.launchForSheet(activity, linkType, fileUUID)
                            }
                            "url" -> EditUrlLinkActivity.start(activity)
                        }
                    }
                })
                .setCanceledOnTouchOutside(false)
                .create()


        // Cancelling discards the pending mark. Outside touches do not close the dialog, so this
        // button is the only way out without choosing a type.
        dialog.getCancel().setOnClickListener {
            // 清除绘制的标记
            clearDrawing()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun createDrawer(menu: SheetToolMenu?, startX: Float, startY: Float, endX: Float, endY: Float): MarkDrawer? {
        // A fresh mark for every call, so earlier moves leave no state behind; with a null menu
        // the default type is kept.
        val mark = DefaultMarkCreator.createDefaultLineMark()
        val rect = RectUtils.createRect(startX, startY, endX, endY)
        mark.coordinate = RectUtils.rectToString(rect)
        menu?.let {
            val markType = when (menu) {
                SheetToolMenu.GRAPH_RECTANGLE, SheetToolMenu.LINK_RECTANGLE -> "rectangle"
                SheetToolMenu.TEXT -> "text"
                SheetToolMenu.GRAPH_ELLIPSE, SheetToolMenu.LINK_ELLIPSE -> "ellipse"
                SheetToolMenu.GRAPH_LINE -> "line"
                else -> "unknown"
            }
            mark.type = markType
            //设置字体大小。24px为默认字体大小
            if (menu == SheetToolMenu.TEXT) {
                mark.font_size = 24
            } else if (menu == SheetToolMenu.GRAPH_LINE) {
                // Lines also store their start and end points as JSON in extend, in the order they
                // were pressed and dragged.
                val extend = LineCoordinateHelper.buildLineCoordinateJson(startX, startY, endX, endY)
                mark.extend = extend
            } else if (menu.isLinkSubMenuItem()) {
                mark.is_link = true
                //设置链接的字体大小。12为默认字体大小
                mark.font_size = 12
                //设置链接的背景色透明度，0.2F为默认透明度
                mark.background_alpha = 0.2f
            }
        }
        // The factory may return null, and that null then becomes the current drawer.
        val drawer = MarkDrawerFactory.build(mark)
        drawer?.isAdding = true
        return drawer
    }

    private fun createLinkDrawer(mark: DocumentMark, linkType: String): MarkDrawer {
        mark.link_type = linkType
        // Unlike createDrawer, a null from the factory is treated as an error here.
        return MarkDrawerFactory.build(mark) ?: throw NullPointerException()
    }

    fun clearDrawing() {
        markTracker.setCurrentDrawer(null)
        markView.postInvalidate()
    }

    /**
     * Finishes a pending text mark once the text is known. It replaces the drawer through the
     * inherited builder and saves the mark the old drawer held; it does nothing if no drawer is
     * pending.
     */
    fun addTextMark(text: String, fontSize: Int) {
        markTracker.getCurrentDrawer()?.mark?.let {
            markTracker.setCurrentDrawer(buildTextMarkDrawer(it, text, fontSize))
            saveMark(it)
        }
    }

    /**
     * Same flow as addTextMark, for a URL link with its remark.
     */
    fun addUrlLink(urlContent: String, remark: String) {
        markTracker.getCurrentDrawer()?.mark?.let {
            markTracker.setCurrentDrawer(buildUrlLinkMarkDrawer(it, urlContent, remark))
            saveMark(it)
        }
    }

    /**
     * Same flow as addTextMark, for a link to the selected file.
     */
    fun addFileLink(selectedFileUuid: String, remark: String) {
        markTracker.getCurrentDrawer()?.mark?.let {
            markTracker.setCurrentDrawer(buildFileLinkMarkDrawer(it, selectedFileUuid, remark))
            saveMark(it)
        }
    }

    /**
     * Order: persist the mark, then let the tracker keep the current drawer, then redraw.
     */
    private fun saveMark(mark: DocumentMark) {
        fillMarkAndSave(mark, documentFile)
        markTracker.saveCurrentDrawer()
        markView.postInvalidate()
    }

    private fun fillMarkAndSave(mark: DocumentMark, documentFile: DocumentFile?) {
        // Without a document file nothing reaches MarkService, although saveMark still has the
        // tracker keep the drawer.
        documentFile?.let {
            // Only a mark with an empty uuid counts as new and gets stamped; an existing mark is
            // saved with its fields as they are.
            if (TextUtils.isEmpty(mark.uuid)) {
                mark.uuid = StringUtil.generateUuid()
                mark.file_uuid = documentFile.file_uuid
                mark.external_type = documentFile.external_type
                mark.external_id = documentFile.external_id
                mark.project_id = documentFile.project_id
                mark.created_by = UserPreferences.getInstance().userId
                mark.updated_by = UserPreferences.getInstance().userId
                // Timestamps come from ServerTimeHelper rather than the device clock, and the
                // deletion times start at 0.
                mark.create_at = ServerTimeHelper.getServerTimeMillis()
                mark.update_at = ServerTimeHelper.getServerTimeMillis()
                mark.delete_at = 0
                mark.visibility = 10
                mark.client_create_at = ServerTimeHelper.getServerTimeMillis()
                mark.client_update_at = ServerTimeHelper.getServerTimeMillis()
                mark.client_delete_at = 0
                mark.upload_flag = 1
            }
            markService.saveMark(mark)
        }
    }
}
