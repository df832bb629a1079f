/*
 * Shows an action-sheet list of strings with a cancel entry and passes the tapped string to
 * ItemSelectListener.
 */
package cn.nordalix.measure.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.nordalix.measure.R;

import com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog.OnItemClickListener;

import java.util.List;

public class ListDialogHelper {
    public static void showListDialog(Context context, View view, final List<String> items, final ItemSelectListener listener) {
        ListIOSBuilder builder = new ListIOSBuilder(context);
        for (String item : items) {
            builder.addItem(item);
        }
        ((ListIOSBuilder) builder.setItemsTextColorResource(R.color.base_text_black_2))
                .setCancel(R.string.cancel);
        builder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(com.aries.ui.widget.BasisDialog dialog, View itemView, int position) {
                // position indexes straight into items, which holds because the entries were added
                // to the builder in list order.
                listener.onItemSelected(items.get(position));
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    public interface ItemSelectListener {
        void onItemSelected(String item);
    }
}
