/*
 * Holds typed references to the views of the house_activity_select_floor layout. inflate builds
 * the view tree and hands its root to bind, which looks up six required child views by ID and
 * wraps them with the root in one immutable object. If any required view is absent, bind throws
 * instead of returning a partial binding, so every public field of a returned instance is
 * non-null. The root is always a LinearLayout, returned by getRoot.
 */
package cn.nordalix.house.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import cn.nordalix.house.R;
import cn.nordalix.house.widget.SelectAreaUnitSpinner;

import com.google.android.material.tabs.TabLayout;

public final class ActivitySelectFloorBinding implements ViewBinding {
    /**
     * The view passed to bind, kept so getRoot can return it.
     */
    private final LinearLayout rootView;

    public final LinearLayout activitySelectBuilding;

    public final FrameLayout frameContent;

    public final LinearLayout llTab;

    public final SelectAreaUnitSpinner spinnerUnit;

    public final TabLayout tabLayout;

    public final View viewDivider;

    /**
     * Private, so bind is the only way to build an instance, and it passes only views it has
     * already checked for null.
     */
    private ActivitySelectFloorBinding(LinearLayout rootView,
            LinearLayout activitySelectBuilding, FrameLayout frameContent,
            LinearLayout llTab, SelectAreaUnitSpinner spinnerUnit,
            TabLayout tabLayout, View viewDivider) {
        this.rootView = rootView;
        this.activitySelectBuilding = activitySelectBuilding;
        this.frameContent = frameContent;
        this.llTab = llTab;
        this.spinnerUnit = spinnerUnit;
        this.tabLayout = tabLayout;
        this.viewDivider = viewDivider;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params are not resolved against any container.
     */
    public static ActivitySelectFloorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySelectFloorBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach set to false so that inflate returns the layout's own root
        // rather than the parent; attaching is then done by hand. parent must be non-null when
        // attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.house_activity_select_floor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySelectFloorBinding bind(View rootView) {
        // Name of the first required view that is missing from the layout
        String missingId;
        // Each failed lookup records the field name and breaks out of this labeled block to the
        // throw below; the block returns only when all six views are found. For example, a layout
        // without ll_tab throws with a message ending in llTab.
        missingId: {
            LinearLayout activitySelectBuilding = rootView.findViewById(R.id.activity_select_building);
            if (activitySelectBuilding == null) {
                missingId = "activitySelectBuilding";
                break missingId;
            }

            FrameLayout frameContent = rootView.findViewById(R.id.frameContent);
            if (frameContent == null) {
                missingId = "frameContent";
                break missingId;
            }

            LinearLayout llTab = rootView.findViewById(R.id.ll_tab);
            if (llTab == null) {
                missingId = "llTab";
                break missingId;
            }

            SelectAreaUnitSpinner spinnerUnit = rootView.findViewById(R.id.spinner_unit);
            if (spinnerUnit == null) {
                missingId = "spinnerUnit";
                break missingId;
            }

            TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
            if (tabLayout == null) {
                missingId = "tabLayout";
                break missingId;
            }

            View viewDivider = rootView.findViewById(R.id.view_divider);
            if (viewDivider == null) {
                missingId = "viewDivider";
                break missingId;
            }

            // The cast requires the root view to be a LinearLayout.
            return new ActivitySelectFloorBinding((LinearLayout) rootView, activitySelectBuilding,
                    frameContent, llTab, spinnerUnit, tabLayout, viewDivider);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
