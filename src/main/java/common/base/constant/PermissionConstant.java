/*
 * Holds the no-permission value, equal to the shared permission NONE value of 0.
 */
package common.base.constant;

public class PermissionConstant {

    public static class Permission {
        public static final Integer NO_PERMISSION = ParcelValues.Permission.NONE;
    }
}
