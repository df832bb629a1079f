package cn.nordalix.keyprocedure.domain.enumeration;

/**
 * The choices of the issue status filter. The key is the issue status it shows (1 wait appoint, 2 wait
 * repair, 3 wait audit, 4 pass audit); 0 shows the records instead of issues, -1 everything.
 */
public enum IssueStatusEnum {
    ALL(-1, "All"),
    RECORD(0, "Record"),
    WAIT_APPOINT(1, "Wait appoint"),
    WAIT_REPAIR(2, "Wait repair"),
    WAIT_AUDIT(3, "Wait audit"),
    PASS_AUDIT(4, "Pass audit");

    private final int key;
    private final String value;

    IssueStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
