/*
 * Holds direct references to a status item's image and two text views, found by ID once in bind so
 * later code avoids repeated lookups; getRoot returns the item's LinearLayout root.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.nordalix.house.R;

public final class ItemStatusBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView imageStatus;

    public final TextView tvDetail;

    public final TextView tvStatus;

    private ItemStatusBinding(LinearLayout rootView,
                              ImageView imageStatus, TextView tvDetail,
                              TextView tvStatus) {
        this.rootView = rootView;
        this.imageStatus = imageStatus;
        this.tvDetail = tvDetail;
        this.tvStatus = tvStatus;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the image, then the detail text, then the status text; the first one absent stops
     * the chain and throws NullPointerException naming that field. The root itself is cast to
     * LinearLayout, so a view with another root type fails with ClassCastException.
     */
    public static ItemStatusBinding bind(View rootView) {

        String missingId;
        ImageView imageStatus = rootView.findViewById(R.id.image_status);
        if (imageStatus != null) {
            TextView tvDetail = rootView.findViewById(R.id.tv_detail);
            if (tvDetail != null) {
                TextView tvStatus = rootView.findViewById(R.id.tv_status);
                if (tvStatus != null) {
                    return new ItemStatusBinding((LinearLayout) rootView, imageStatus, tvDetail,
                            tvStatus);
                } else {
                    missingId = "tvStatus";
                }
            } else {
                missingId = "tvDetail";
            }
        } else {
            missingId = "imageStatus";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
