package thirdparty.display.core.helper;

import android.app.Activity;
import android.view.View;

/**
 * Display setup of a screen with a light status bar: dark status bar icons.
 */
public final class QuestionType {

    private QuestionType() {
    }

    public static void init(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
