/*
 * Holds typed references to the views of a repair-info layout whose root is a LinearLayout: three
 * icons, three row containers and three text views. The only way to get an instance is bind, which
 * looks up each view by id in a fixed order and builds the object once all of them are found. If
 * any lookup returns null, bind stops there and throws a NullPointerException naming that field,
 * so later ids are not checked. getRoot hands back the same view that was passed to bind.
 */
package cn.nordalix.assessment.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.assessment.R;

public final class RepairInfoBinding implements androidx.viewbinding.ViewBinding {

    public final ImageView ivRepairTimeIcon;

    public final ImageView ivRepairerFollowerIcon;

    public final ImageView ivRepairerIcon;

    public final LinearLayout llLeaderRepairer;

    public final LinearLayout llRepairTime;

    public final LinearLayout llRepairerFollower;

    /**
     * Private and reached only through getRoot, unlike the public child views.
     */
    private final LinearLayout rootView;

    public final TextView tvLeaderRepairer;

    public final TextView tvRepairTime;

    public final TextView tvRepairerFollowersResult;

    /**
     * Private so that instances come only from bind, after every view has been found.
     */
    private RepairInfoBinding(LinearLayout rootView, ImageView ivRepairTimeIcon, ImageView ivRepairerFollowerIcon, ImageView ivRepairerIcon, LinearLayout llLeaderRepairer, LinearLayout llRepairTime, LinearLayout llRepairerFollower, TextView tvLeaderRepairer, TextView tvRepairTime, TextView tvRepairerFollowersResult) {
        this.rootView = rootView;
        this.ivRepairTimeIcon = ivRepairTimeIcon;
        this.ivRepairerFollowerIcon = ivRepairerFollowerIcon;
        this.ivRepairerIcon = ivRepairerIcon;
        this.llLeaderRepairer = llLeaderRepairer;
        this.llRepairTime = llRepairTime;
        this.llRepairerFollower = llRepairerFollower;
        this.tvLeaderRepairer = tvLeaderRepairer;
        this.tvRepairTime = tvRepairTime;
        this.tvRepairerFollowersResult = tvRepairerFollowersResult;
    }

    /**
     * rootView must already be inflated from a layout that contains these ids. It must also itself
     * be a LinearLayout, since the cast on the success path throws ClassCastException otherwise.
     */
    public static RepairInfoBinding bind(View rootView) {
        // Each failure branch sets this once to the field name used in the exception message.
        String missingId;
        ImageView ivRepairTimeIcon = (ImageView) rootView.findViewById(R.id.iv_repair_time_icon);
        if (ivRepairTimeIcon == null) {
            missingId = "ivRepairTimeIcon";
        } else {
            ImageView ivRepairerFollowerIcon = (ImageView) rootView.findViewById(R.id.iv_repairer_follower_icon);
            if (ivRepairerFollowerIcon == null) {
                missingId = "ivRepairerFollowerIcon";
            } else {
                ImageView ivRepairerIcon = (ImageView) rootView.findViewById(R.id.iv_repairer_icon);
                if (ivRepairerIcon == null) {
                    missingId = "ivRepairerIcon";
                } else {
                    LinearLayout llLeaderRepairer = (LinearLayout) rootView.findViewById(R.id.ll_leader_repairer);
                    if (llLeaderRepairer == null) {
                        missingId = "llLeaderRepairer";
                    } else {
                        LinearLayout llRepairTime = (LinearLayout) rootView.findViewById(R.id.ll_repair_time);
                        if (llRepairTime == null) {
                            missingId = "llRepairTime";
                        } else {
                            LinearLayout llRepairerFollower = (LinearLayout) rootView.findViewById(R.id.ll_repairer_follower);
                            if (llRepairerFollower == null) {
                                missingId = "llRepairerFollower";
                            } else {
                                TextView tvLeaderRepairer = (TextView) rootView.findViewById(R.id.tv_leader_repairer);
                                if (tvLeaderRepairer == null) {
                                    missingId = "tvLeaderRepairer";
                                } else {
                                    TextView tvRepairTime = (TextView) rootView.findViewById(R.id.tv_repair_time);
                                    if (tvRepairTime == null) {
                                        missingId = "tvRepairTime";
                                    } else {
                                        TextView tvRepairerFollowersResult = (TextView) rootView.findViewById(R.id.tv_repairer_followers_result);
                                        // This is the only path that returns; every other branch
                                        // falls through to the throw.
                                        if (tvRepairerFollowersResult != null) {
                                            return new RepairInfoBinding((LinearLayout) rootView, ivRepairTimeIcon, ivRepairerFollowerIcon, ivRepairerIcon, llLeaderRepairer, llRepairTime, llRepairerFollower, tvLeaderRepairer, tvRepairTime, tvRepairerFollowersResult);
                                        }
                                        missingId = "tvRepairerFollowersResult";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if iv_repair_time_icon is found but iv_repairer_follower_icon is not, the
        // message ends with ivRepairerFollowerIcon and no further ids are looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Satisfies ViewBinding by returning the LinearLayout that bind cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
