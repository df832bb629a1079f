/*
 * Holds per-house counts for a statistics task, such as house, checked, approved, repaired and
 * acceptance counts, plus four percentages kept as strings. Each field has a plain getter and
 * setter that store and return it unchanged. calculatePercentage turns a count ratio into a
 * two-decimal percent string. The percentage fields hold exactly what their setters were given.
 */
package cn.nordalix.building.domain.statistics;

public class StatisticsTaskHouseOverview {
    private int house_count;
    private int approved_count;
    private int checked_count;
    private int repaired_count;
    private int repair_confirm_count;
    private int only_watch_count;
    private int reject_count;
    private int has_issue_count;
    private int accept_has_issue_count;
    private int accept_approved_count;
    private int accept_no_issue_count;
    /**
     * Percentages are strings rather than numbers, so the text held is whatever the setter
     * received, with no formatting applied on the way in.
     */
    private String house_checked_percent;
    private String house_approveded_percent;
    private String house_repair_confirm_percent;
    private String house_repaired_percent;

    /**
     * Multiplies by 100.0f before dividing, so the division is done in float rather than int. For
     * example, 3 of 8 gives 37.5 and formats as 37.50%, and 1 of 3 formats as 33.33%.
     * String.format uses the default locale, so the decimal separator can be a comma in some
     * locales.
     */
    private String calculatePercentage(int numerator, int denominator) {
        // The denominator check stops a float division by zero, which would give Infinity for 5 of
        // 0 or NaN for 0 of 0. A zero numerator simply yields 0.00% without dividing.
        float percentage = (numerator == 0 || denominator == 0) ? 0 : numerator * 100.0f / denominator;
        // %.2f rounds to two decimals and %% writes a literal percent sign.
        return String.format("%.2f%%", percentage);
    }

    public int getAccept_approved_count() {
        return accept_approved_count;
    }

    public int getAccept_has_issue_count() {
        return accept_has_issue_count;
    }

    public int getAccept_no_issue_count() {
        return accept_no_issue_count;
    }

    public int getApproved_count() {
        return approved_count;
    }

    public int getChecked_count() {
        return checked_count;
    }

    public int getHas_issue_count() {
        return has_issue_count;
    }

    public String getHouse_approveded_percent() {
        return house_approveded_percent;
    }

    public String getHouse_checked_percent() {
        return house_checked_percent;
    }

    public int getHouse_count() {
        return house_count;
    }

    public String getHouse_repair_confirm_percent() {
        return house_repair_confirm_percent;
    }

    public String getHouse_repaired_percent() {
        return house_repaired_percent;
    }

    public int getOnly_watch_count() {
        return only_watch_count;
    }

    public int getReject_count() {
        return reject_count;
    }

    public int getRepair_confirm_count() {
        return repair_confirm_count;
    }

    public int getRepaired_count() {
        return repaired_count;
    }

    public void setAccept_approved_count(int accept_approved_count) {
        this.accept_approved_count = accept_approved_count;
    }

    public void setAccept_has_issue_count(int accept_has_issue_count) {
        this.accept_has_issue_count = accept_has_issue_count;
    }

    public void setAccept_no_issue_count(int accept_no_issue_count) {
        this.accept_no_issue_count = accept_no_issue_count;
    }

    public void setApproved_count(int approved_count) {
        this.approved_count = approved_count;
    }

    public void setChecked_count(int checked_count) {
        this.checked_count = checked_count;
    }

    public void setHas_issue_count(int has_issue_count) {
        this.has_issue_count = has_issue_count;
    }

    public void setHouse_approveded_percent(String house_approveded_percent) {
        this.house_approveded_percent = house_approveded_percent;
    }

    public void setHouse_checked_percent(String house_checked_percent) {
        this.house_checked_percent = house_checked_percent;
    }

    public void setHouse_count(int house_count) {
        this.house_count = house_count;
    }

    public void setHouse_repair_confirm_percent(String house_repair_confirm_percent) {
        this.house_repair_confirm_percent = house_repair_confirm_percent;
    }

    public void setHouse_repaired_percent(String house_repaired_percent) {
        this.house_repaired_percent = house_repaired_percent;
    }

    public void setOnly_watch_count(int only_watch_count) {
        this.only_watch_count = only_watch_count;
    }

    public void setReject_count(int reject_count) {
        this.reject_count = reject_count;
    }

    public void setRepair_confirm_count(int repair_confirm_count) {
        this.repair_confirm_count = repair_confirm_count;
    }

    public void setRepaired_count(int repaired_count) {
        this.repaired_count = repaired_count;
    }

}
