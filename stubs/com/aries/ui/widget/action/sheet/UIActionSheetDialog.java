// Stand-in for AriesHoo UIWidget's UIActionSheetDialog (com.aries.ui.widget, not served): an action sheet at
// the bottom of the screen: an optional title, one row per item and a cancel row. A tap on an item tells the
// OnItemClickListener its position (in the order the items were added) and closes the sheet (unless that
// was turned off); cancel closes it.
package com.aries.ui.widget.action.sheet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.widget.BasisDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UIActionSheetDialog extends BasisDialog<UIActionSheetDialog> {
    public interface OnItemClickListener {
        void onClick(BasisDialog dialog, View itemView, int position);
    }

    private TextView cancelView;

    UIActionSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The cancel row (null without one). */
    public TextView getCancel() {
        return cancelView;
    }

    public static class ListBuilder {
        private final Context context;
        private final List<CharSequence> items = new ArrayList<>();
        private final SparseIntArray itemColors = new SparseIntArray();
        private CharSequence title;
        private CharSequence cancel;
        private int itemsColorRes;
        private boolean dismissOnItemClick = true;
        private boolean canceledOnTouchOutside = true;
        private OnItemClickListener listener;

        public ListBuilder(Context context) {
            this.context = context;
        }

        public ListBuilder addItem(CharSequence item) {
            items.add(item);
            return this;
        }

        public ListBuilder addItem(int textRes) {
            return addItem(context.getText(textRes));
        }

        public ListBuilder addItems(int arrayRes) {
            items.addAll(Arrays.asList(context.getResources().getTextArray(arrayRes)));
            return this;
        }

        public ListBuilder setTitle(int textRes) {
            title = context.getText(textRes);
            return this;
        }

        public ListBuilder setCancel(int textRes) {
            cancel = context.getText(textRes);
            return this;
        }

        /** The text colour of every item. */
        public ListBuilder setItemsTextColorResource(int colorRes) {
            itemsColorRes = colorRes;
            return this;
        }

        /** The text colour of the item at the position. */
        public ListBuilder setItemTextColorResource(int position, int colorRes) {
            itemColors.put(position, colorRes);
            return this;
        }

        /** Whether a tap on an item closes the sheet (it does by default). */
        public ListBuilder setItemClickDismissEnable(boolean enable) {
            dismissOnItemClick = enable;
            return this;
        }

        public ListBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public ListBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public UIActionSheetDialog create() {
            final UIActionSheetDialog dialog = new UIActionSheetDialog(context);
            LinearLayout sheet = new LinearLayout(context);
            sheet.setOrientation(LinearLayout.VERTICAL);
            sheet.setBackgroundColor(0xffffffff);
            if (title != null) {
                TextView titleView = row(title);
                titleView.setTextColor(0xff999999);
                sheet.addView(titleView);
            }
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                TextView item = row(items.get(i));
                int colorRes = itemColors.get(i, itemsColorRes);
                if (colorRes != 0) {
                    item.setTextColor(context.getColorStateList(colorRes));
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, v, position);
                        }
                        if (dismissOnItemClick) {
                            dialog.dismiss();
                        }
                    }
                });
                sheet.addView(item);
            }
            if (cancel != null) {
                TextView cancelView = row(cancel);
                cancelView.setTextColor(ColorStateList.valueOf(0xff333333));
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                sheet.addView(cancelView);
                dialog.cancelView = cancelView;
            }
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView row(CharSequence text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            return view;
        }
    }

    /** The iOS-looking list; drawn like ListBuilder here. */
    public static class ListIOSBuilder extends ListBuilder {
        public ListIOSBuilder(Context context) {
            super(context);
        }
    }
}
