package cn.nordalix.util.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages to the user. A null context or text shows nothing.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, int resId) {
        if (context != null) showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence text) {
        if (context != null && text != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The text goes through String.format with the arguments, so "%%" shows as "%".
     */
    public static void showFormattedToast(Context context, String format, Object... args) {
        if (format != null) showToast(context, String.format(format, args));
    }

    public static void showFormattedToast(Context context, int resId, Object... args) {
        if (context != null) showToast(context, context.getString(resId, args));
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        if (context != null) showToastWithDuration(context, context.getString(resId), duration);
    }

    /**
     * duration is Toast.LENGTH_SHORT or LENGTH_LONG, or else milliseconds, for which the toast is
     * shown again until they have passed.
     */
    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (context == null || text == null) return;
        if (duration <= Toast.LENGTH_LONG) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.cancel();
            }
        }.start();
    }

    /**
     * Shown with its top left corner at (x, y).
     */
    public static void showToastAtTopLeft(Context context, CharSequence text, int duration, int x, int y) {
        if (context == null || text == null) return;
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.TOP | Gravity.START, x, y);
        toast.show();
    }

    public static void showToastCentered(Context context, CharSequence text, int duration) {
        if (context == null || text == null) return;
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * A message in the middle of the screen, as for a scan result.
     */
    public static void toastSquareMessage(Context context, CharSequence text) {
        showToastCentered(context, text, Toast.LENGTH_LONG);
    }
}
