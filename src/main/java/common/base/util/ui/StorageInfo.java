/*
 * Static helpers that change a view's layout params in place and set them back on the view, so the
 * new size or margins take effect on the next layout pass; the view-taking ones return without
 * change on a null view.
 */
package common.base.util.ui;

import android.view.View;
import android.view.ViewGroup;

import common.base.util.display.DensityUtil;

/**
 * View size, margin and id helpers.
 */
public final class StorageInfo {

    private StorageInfo() {
    }

    /**
     * Sets the view's margins, given in dp when isDp, else in px. The order is left, right, top,
     * bottom.
     */
    public static void setMargins(View view, boolean isDp, int left, int right, int top, int bottom) {
        // Only margin-capable params can hold margins, so a view not yet laid out, or inside a
        // parent whose params lack margins, is left unchanged.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        if (isDp) {
            // Each dp value is rounded to whole pixels, e.g. 8 dp at density 2.0 gives 16 px.
            left = DensityUtil.dp2px(view.getContext(), left);
            right = DensityUtil.dp2px(view.getContext(), right);
            top = DensityUtil.dp2px(view.getContext(), top);
            bottom = DensityUtil.dp2px(view.getContext(), bottom);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Android's setMargins takes left, top, right, bottom, so the arguments are reordered
        // here.
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params yet gets new plain ones of the given size.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, int width) {
        if (view != null && view.getLayoutParams() != null) {
            // Keeps the current height; unlike setViewSize, this does nothing while the view has
            // no params.
            setViewSize(view, width, view.getLayoutParams().height);
        }
    }

    public static void setHeight(View view, int height) {
        if (view != null && view.getLayoutParams() != null) {
            setViewSize(view, view.getLayoutParams().width, height);
        }
    }

    public static int generateViewId() {
        // Returns an id not yet handed out by the generator, for views built in code.
        return View.generateViewId();
    }
}
