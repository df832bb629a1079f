/*
 * Gives edit screens one exit path: the toolbar home item and back both reach onBackPressed, which
 * asks the subclass whether its fields differ from the loaded values. If they do, a confirm dialog
 * runs before initToolbar, which sets result 3 and finishes.
 */
package cn.nordalix.document.ui.activity.edit

import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import cn.nordalix.document.R
import cn.nordalix.widget.activity.TitleActivity

abstract class BaseEditActivity : TitleActivity() {

    abstract fun hasChanges(): Boolean

    override fun onBackPressed() {
        // Super is not called, so the screen closes only through initToolbar; Cancel just
        // dismisses the dialog and keeps editing.
        if (hasChanges()) {
            // 有修改，显示确认对话框
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.hint)
            builder.setMessage(getString(R.string.doc_edit_text_mark_save_hint_dialog_message))
            builder.setNegativeButton(R.string.cancel, null)
            builder.setPositiveButton(R.string.ok) { _, _ ->
                initToolbar()
            }
            builder.show()
        } else {
            initToolbar()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sends the toolbar up arrow through the same unsaved-changes check as back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // 放弃编辑并返回
    fun initToolbar() {
        setResult(3)
        finish()
    }

}
