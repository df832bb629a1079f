/*
 * Posted by AreaCheckFragment when a region is selected; it highlights the region and animates the
 * plan to it, passing itself to PlanLoadCallback so the zone load that follows knows the fragment,
 * region and category.
 */
package cn.nordalix.measure.ui.fragment;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;

class RegionLoadRunnable implements Runnable {
    final AreaCheckFragment fragment;
    final MeasureRegion region;
    final String categoryKey;

    RegionLoadRunnable(AreaCheckFragment fragment, MeasureRegion region, String categoryKey) {
        this.fragment = fragment;
        this.region = region;
        this.categoryKey = categoryKey;
    }

    @Override
    public void run() {
        fragment.binding.planView.selectRegion(region);
        fragment.binding.planView.moveToRegion(region, true, new PlanLoadCallback(this));
    }
}
