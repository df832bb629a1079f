package cn.nordalix.building.domain.biz.progresssummary;

/**
 * A check item of the progress summary.
 */
public class ProgressCheckItem {
}
