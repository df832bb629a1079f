/*
 * Holds the lowercase string value "yes" for a visitor attribute.
 */
package common.base.constant;

public class UserLeapConstant {

    public static class TeldaRoVisitorAttributeValue {
        public static final String YES = "yes";
    }
}
