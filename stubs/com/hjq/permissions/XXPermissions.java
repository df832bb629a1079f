// Stand-in for XXPermissions (com.hjq.permissions, not served): asks for runtime permissions through
// Android's permission API. Permissions already held are reported granted at once; otherwise the
// interceptor's launch step asks Android, and the callback learns what was granted and what was denied
// (never = Android will not ask again for one of them).
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        IPermissionInterceptor steps = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                steps.launchPermissionRequest(activity, permissions, callback);
                return;
            }
        }
        steps.grantedPermissionRequest(activity, permissions, permissions, true, callback);
    }

    static void deliver(Activity activity, List<String> all, List<String> granted, List<String> denied,
                        IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                never |= !activity.shouldShowRequestPermissionRationale(permission);
            }
            interceptor.deniedPermissionRequest(activity, all, denied, never, callback);
        }
    }
}
