package cn.nordalix.keyprocedure.domain.enumeration;

/**
 * The tabs of the batch check manifest: tasks waiting for the check, passed, not passed.
 */
public enum BatchCheckStatusEnum {
    WAIT_CHECK,
    CHECK_PASS,
    NOT_PASS
}
