package common.base.util.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Density conversions and screen measures, computed from the display metrics of the context.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static int dimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return context == null ? 0 : dimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return context == null ? 0 : dimension(context, "navigation_bar_height");
    }

    /**
     * The navigation bar's height in dp, 0 when no navigation bar is shown.
     */
    public static float getNavigationBarHeightDp(Activity activity) {
        if (!isNavigationBarVisible(activity)) {
            return 0f;
        }
        return getNavigationBarHeight(activity) / metrics(activity).density;
    }

    /**
     * True when the navigation bar takes part of the screen: the decor view is taller than the
     * visible frame. A full-height popup then gets the frame of {@link #getContentHeight(Activity)}
     * instead, so that it stays above the bar.
     */
    public static boolean isNavigationBarVisible(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int hidden = decorView.getHeight() - frame.bottom;
        return hidden > 0 && getNavigationBarHeight(activity) > 0;
    }

    /**
     * The part of the window the app draws in, below the status bar and above a shown navigation
     * bar: a popup gets its top as margin and its height as height.
     */
    public static Rect getContentHeight(Activity activity) {
        Rect rect = new Rect();
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        return rect;
    }

    /**
     * Dims (alpha below 1) or restores (1) the window behind a popup.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }
}
