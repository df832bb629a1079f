package common.base.constant;

/**
 * Base of the modules' config classes: the permission values stored on teams and projects and
 * the extra keys passed between screens.
 */
public class ParcelValues {

    /**
     * A team's or project's permission, mapped from the server's participate / permission flags.
     */
    public static class Permission {
        public static final Integer NONE = 0;
        public static final Integer PARTICIPATE = 1;
        public static final Integer PERMISSION = 2;
        public static final Integer first = PARTICIPATE;
        public static final Integer second = PERMISSION;
    }

    public static class Extras {
        public static final String LONGITUDE = "LONGITUDE";
    }
}
