package cn.nordalix.util.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the dialer with a number filled in; the user places the call.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static void callPhone(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
