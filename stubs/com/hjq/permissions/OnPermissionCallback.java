// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served): the result of a
// permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; all is true when every one asked for was. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never is true when one of them may not be asked for again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
