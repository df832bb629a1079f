package cn.nordalix.keyprocedure.domain.enumeration;

/**
 * The task status filter, per role (worker, checker, spot checker): all the role's tasks, or those not
 * started, working, waiting for the check, working after a failed check, check passed, spot check
 * passed (KeyProTaskService.applyStatusFilter turns each into its conditions).
 */
public enum TaskFilterStatusEnum {
    WORKER_ALL("All (worker)"),
    WORKER_NOT_STARTED("Not started"),
    WORKER_WORKING("Working"),
    WORKER_WAIT_CHECK("Wait check"),
    WORKER_WORKING_NOT_PASS("Working, check not passed"),
    WORKER_CHECK_PASS("Check passed"),
    WORKER_SPOT_CHECK_PASS("Spot check passed"),
    CHECKER_ALL("All (checker)"),
    CHECKER_NOT_STARTED("Not started"),
    CHECKER_WORKING("Working"),
    CHECKER_WAIT_CHECK("Wait check"),
    CHECKER_WORKING_NOT_PASS("Working, check not passed"),
    CHECKER_CHECK_PASS("Check passed"),
    CHECKER_SPOT_CHECK_PASS("Spot check passed"),
    SPOT_CHECKER_ALL("All (spot checker)"),
    SPOT_CHECKER_NOT_STARTED("Not started"),
    SPOT_CHECKER_WORKING("Working"),
    SPOT_CHECKER_WAIT_CHECK("Wait check"),
    SPOT_CHECKER_WORKING_NOT_PASS("Working, check not passed"),
    SPOT_CHECKER_CHECK_PASS("Check passed"),
    SPOT_CHECKER_SPOT_CHECK_PASS("Spot check passed");

    private final String title;

    TaskFilterStatusEnum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
