package constant.biz.util.page;

import android.app.Activity;

import common.base.util.keyboard.KeyboardUtils;

/**
 * Runs when a page is closed by its close button, before it finishes: the soft keyboard the
 * page may have opened is put away.
 */
public final class PageCloseHelper {

    private PageCloseHelper() {
    }

    public static void onPageClose(Activity activity, Object closeExtra) {
        KeyboardUtils.hideSoftInput(activity, null);
    }
}
