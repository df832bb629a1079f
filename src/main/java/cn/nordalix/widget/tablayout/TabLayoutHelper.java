/*
 * Adds middle dividers between the tabs of a TabLayout by configuring the LinearLayout that holds
 * the tab views. It assumes that strip is the layout's first child.
 */
package cn.nordalix.widget.tablayout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutHelper {

    /**
     * Draws the given drawable between tabs, padded by dividerPadding pixels at top and bottom.
     */
    public static void setDivider(TabLayout tabLayout, int dividerPadding, int drawableResId) {
        View strip = tabLayout.getChildAt(0);
        // If the first child is missing or is not a LinearLayout, the call does nothing instead of
        // throwing.
        if (strip instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) strip;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // The drawable is resolved with the TabLayout's own context, so it picks up that
            // view's theme.
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(tabLayout.getContext(), drawableResId));
            linearLayout.setDividerPadding(dividerPadding);
        }
    }
}
