/*
 * Adapts BaseStatusSpinner to BasicStatusItemEntity items: an item's value is its display text and
 * its id picks a color resource. setStatusName writes both into the tv_status_name view of the
 * spinner's main view, reusing getItemColor so the header matches the item coloring.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.widget.TextView;

import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity;
import cn.nordalix.widget.spinner.BaseStatusSpinner;

public class IssueStatusSpinner extends BaseStatusSpinner<BasicStatusItemEntity> {

    public IssueStatusSpinner(Context context) {
        super(context);
    }

    @Override
    public String getItemText(BasicStatusItemEntity status) {
        return status.getValue();
    }

    @Override
    public int getItemColor(BasicStatusItemEntity status) {
        // Default for any id without a case, so a color resource id is always returned; for
        // example, "RECENT" and "30" both map to the wait_repair color.
        int resId = cn.nordalix.building.R.color.base_text_black_3;
        switch ((status).getId()) {
            case "LONG":
                resId = cn.nordalix.building.R.color.base_text_black_3;
                break;
            case "NO_TIME":
                resId = cn.nordalix.building.R.color.base_text_black_3;
                break;
            case "EXCEED":
                resId = cn.nordalix.building.R.color.base_red_1;
                break;
            case "RECENT":
                resId = cn.nordalix.building.R.color.base_issue_status_wait_repair;
                break;
            case "THREE_TO_SEVEN":
                resId = cn.nordalix.building.R.color.base_text_black_3;
                break;
            case "20":
                resId = cn.nordalix.building.R.color.base_issue_status_wait_appoint;
                break;
            case "30":
                resId = cn.nordalix.building.R.color.base_issue_status_wait_repair;
                break;
            case "50":
                resId = cn.nordalix.building.R.color.base_issue_status_wait_audit;
                break;
        }
        return resId;
    }

    public void setStatusName(BasicStatusItemEntity status) {
        // A null status leaves the name view unchanged.
        if (status == null) {
            return;
        }
        TextView nameView = getmMainView().findViewById(cn.nordalix.widget.R.id.tv_status_name);
        nameView.setText(status.getValue());
        // getItemColor returns a resource id, so it is resolved to an actual color here.
        nameView.setTextColor(getResources().getColor(getItemColor(status)));
    }
}
