package cn.nordalix.measure.domain.issue;

/**
 * How the issue list shows its groups.
 */
public class IssueListConfig {
    private boolean showArea;

    public boolean isShowArea() {
        return showArea;
    }

    public void setShowArea(boolean showArea) {
        this.showArea = showArea;
    }
}
