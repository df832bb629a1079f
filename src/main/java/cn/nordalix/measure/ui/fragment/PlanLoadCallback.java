/*
 * Continues a region selection once the plan's move-to-region animation completes: it loads that
 * region's zones, focused on the runnable's category, and then runs a ZoneLoadRunnable. An
 * interrupted animation loads nothing.
 */
package cn.nordalix.measure.ui.fragment;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class PlanLoadCallback implements SubsamplingScaleImageView.OnAnimationEventListener {
    final RegionLoadRunnable runnable;

    PlanLoadCallback(RegionLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete() {
        runnable.fragment.loadZones(runnable.categoryKey, new ZoneLoadRunnable(this));
    }

    @Override
    public void onInterruptedByNewAnim() {

    }

    @Override
    public void onInterruptedByUser() {

    }
}
