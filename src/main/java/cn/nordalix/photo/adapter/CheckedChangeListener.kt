/*
 * Handles a checkbox toggle for one photo. A check is refused when the selection is full or the
 * file is missing, and the box is reset. Otherwise the item is added to or removed from the
 * adapter's selectedItems, and the row's selection overlay is shown or hidden.
 */
package cn.nordalix.photo.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.ImageItem
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class CheckedChangeListener(private val checkBox: AppCompatCheckBox, private val adapter: AlbumPhotoAdapter, private val item: ImageItem, private val holder: BaseViewHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Changes not caused by a press, such as convert setting isChecked on a recycled row, stop
        // here without touching the selection.
        if (!buttonView.isPressed) {
            return
        }
        // Example: with maxSelectCount 9 and 9 already selected, 9 > 8, so a new check is refused;
        // unchecking passes because isChecked is false.
        if (adapter.selectedItems.size > adapter.maxSelectCount - 1 && isChecked) {
            ToastUtil.showFormattedToast(checkBox.context, String.format(checkBox.getResources().getString(R.string.photo_ablum_max_select), adapter.maxSelectCount))
            checkBox.isChecked = false
            return
        }
        // This test runs only for checking; unchecking always passes it.
        if (isChecked && (TextUtils.isEmpty(item.path) || !FileUtils.isRegularFile(item.path))) {
            ToastUtil.showFormattedToast(checkBox.context, checkBox.resources.getString(R.string.doc_file_not_exist))
            checkBox.isChecked = false
            return
        }
        if (isChecked) {
            // contains and remove on this list match by ImageItem equality.
            adapter.selectedItems.add(item)
        } else {
            adapter.selectedItems.remove(item)
        }
        (holder.getView<View>(R.id.iv_selected) as ImageView)
                .visibility = if (!isChecked) View.GONE else View.VISIBLE
    }

}
