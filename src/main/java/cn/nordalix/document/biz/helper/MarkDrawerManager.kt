/*
 * Holds the mark drawers for one view: a map of saved drawers keyed by mark UUID, an optional
 * drawer being added or edited, and a selected UUID. Drawers enter the map through loadMarkDrawers
 * or saveCurrentDrawer. The selection-based methods read, replace or remove entries by
 * currentMarkUuid.
 */
package cn.nordalix.document.biz.helper

import android.text.TextUtils
import android.view.MotionEvent
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.entity.biz.mark.MarkDrawer
import cn.nordalix.document.entity.biz.mark.MarkDrawerFactory
import cn.nordalix.document.entity.extend.isEditable
import cn.nordalix.document.ui.widget.MarkView

class MarkDrawerManager {

    private var currentMarkUuid: String? = null
    private var currentDrawer: MarkDrawer? = null
    private val savedMarkDrawers = HashMap<String, MarkDrawer>()


    fun getCurrentDrawer(): MarkDrawer? {
        return currentDrawer
    }

    /**
     * The live map is returned, so changes made by callers act on this manager's state.
     */
    fun getSavedMarkDrawers(): HashMap<String, MarkDrawer> {
        return savedMarkDrawers
    }

    fun getCurrentSavedDrawer(): MarkDrawer? {
        return currentMarkUuid?.let {
            savedMarkDrawers[it]
        }
    }

    fun getCurrentMarkUuid(): String? {
        return currentMarkUuid
    }

    fun setCurrentMarkUuid(uuid: String?) {
        currentMarkUuid = uuid
    }

    fun hasCurrentMarkUuid(): Boolean {
        // Both null and an empty UUID count as no selection.
        return !TextUtils.isEmpty(currentMarkUuid)
    }

    fun setCurrentDrawer(drawer: MarkDrawer?) {
        currentDrawer = drawer
    }

    fun updateCurrentSavedDrawer(markDrawer: MarkDrawer) {
        currentMarkUuid?.let {
            savedMarkDrawers[it] = markDrawer
        }
    }

    /**
     * Only the selection and its saved entry are dropped; currentDrawer is left as it is.
     */
    fun removeCurrentDrawer() {
        currentMarkUuid?.let {
            savedMarkDrawers.remove(it)
        }
        currentMarkUuid = null
    }

    fun loadMarkDrawers(markList: List<DocumentMark>) {
        // The map is rebuilt from scratch. Marks the factory cannot build are skipped, and a
        // repeated UUID keeps the last drawer.
        savedMarkDrawers.clear()
        markList.forEach {
            val drawer = MarkDrawerFactory.build(it)
            if (drawer != null) {
                savedMarkDrawers[it.uuid] = drawer
            }
        }
    }

    fun saveCurrentDrawer() {
        currentDrawer?.let { drawer ->
            drawer.mark?.let {
                drawer.isAdding = false
                savedMarkDrawers[it.uuid] = drawer
                currentDrawer = null
            }
        }
    }

    fun findMarksAtPoint(markView: MarkView, motionEvent: MotionEvent): List<DocumentMark> {
        val markList = mutableListOf<DocumentMark>()
        // 查找包含触摸点的标记
        savedMarkDrawers.values.forEach { it->
            val sourceX = markView.toSourceX(motionEvent.x)
            val sourceY = markView.toSourceY(motionEvent.y)
            if (it.sourceFrame.contains(sourceX, sourceY)) {
                markList.add(it.mark)
            }
        }
        // 只保留可编辑或带链接的标记
        return markList.filterNot {
            // A mark is kept when it is editable or a link; an uneditable mark with is_link false
            // is the only case dropped.
            !it.isEditable() && (it.isEditable() || !it.is_link)
        }
    }

}
