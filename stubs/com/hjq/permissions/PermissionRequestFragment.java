// Part of the XXPermissions stand-in (com.hjq.permissions, not served): a fragment without a view that asks
// Android for runtime permissions on behalf of its activity and hands the answer to the interceptor.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * launch adds it with copied permissions and a code kept to 0-255; onCreate asks Android, and the
 * matching result rechecks each permission itself, ignoring the results array, then removes the
 * fragment and calls XXPermissions.deliver.
 */
public final class PermissionRequestFragment extends Fragment {
    private static int nextRequestCode = 1;

    private List<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private int requestCode;

    static void launch(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                       OnPermissionCallback callback) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        fragment.requestCode = nextRequestCode++ & 0xff;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission" + fragment.requestCode)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] asked, int[] results) {
        if (code != requestCode || permissions == null) {
            return;
        }
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        XXPermissions.deliver(activity, permissions, granted, denied, interceptor, callback);
    }
}
