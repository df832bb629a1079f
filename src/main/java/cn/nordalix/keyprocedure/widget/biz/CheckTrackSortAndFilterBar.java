/*
 * Offers three check-status tabs for check tracking and forwards the tag of the selected tab to a
 * single registered listener as the sort type. BY_WAIT_CHECK is selected as the starting tab while
 * the bar is constructed, and filter-item selections do nothing.
 */
package cn.nordalix.keyprocedure.widget.biz;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;

public class CheckTrackSortAndFilterBar extends MultilayerTabAndFilterBar {

    private OnSortTypeChangeListener sortTypeChangeListener;

    public CheckTrackSortAndFilterBar(Context context) {
        this(context, null);
    }

    public CheckTrackSortAndFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setOnSortTypeChangeListener(OnSortTypeChangeListener sortTypeChangeListener) {
        this.sortTypeChangeListener = sortTypeChangeListener;
    }

    private void initViews() {
        // These tags are the strings onSortTypeChanged receives. The initial selectTab call must
        // name one of them for a tab to be selected.
        addTab("BY_WAIT_CHECK", R.string.keyprocedure_task_status_wait_check);
        addTab("BY_CHECK_PASS", R.string.keyprocedure_category_statistics_check_pass);
        addTab("BY_NOT_PASS", R.string.keyprocedure_not_pass);
        setOnTagChangeListener(new OnTagChangeListener() {
            @Override
            public void onTabSelected(TabInfo tab) {
                // A selection that arrives before setOnSortTypeChangeListener is called is
                // dropped. This covers the tab chosen during construction, so callers should treat
                // BY_WAIT_CHECK as the starting sort type.
                if (sortTypeChangeListener != null) {
                    sortTypeChangeListener.onSortTypeChanged(tab.getTag());
                }
            }


            @Override
            public void onItemSelected(FilterItem item) {

            }
        });

        // 初始化排序方式
        selectTab("BY_WAIT_CHECK");
    }


    public interface OnSortTypeChangeListener {
        void onSortTypeChanged(String sortType);
    }

}
