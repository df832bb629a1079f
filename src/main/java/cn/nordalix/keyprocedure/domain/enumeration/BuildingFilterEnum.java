package cn.nordalix.keyprocedure.domain.enumeration;

/**
 * The items of the statistics building filter.
 */
public enum BuildingFilterEnum {
    SECTION("Section");

    private final String value;

    BuildingFilterEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
