/*
 * Offers four sort tabs for category tasks and turns each tab selection into a sort-type string
 * for a single registered listener. The tag given to addTab is the exact string the listener
 * receives. BY_AREA_LIST is selected as the starting tab during construction, and filter-item
 * selections are ignored.
 */
package cn.nordalix.keyprocedure.widget.biz;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;

public class CategoryTaskSortAndFilterBar extends MultilayerTabAndFilterBar {

    private OnSortTypeChangeListener sortTypeChangeListener;

    public CategoryTaskSortAndFilterBar(Context context) {
        this(context, null);
    }

    public CategoryTaskSortAndFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setOnSortTypeChangeListener(OnSortTypeChangeListener sortTypeChangeListener) {
        this.sortTypeChangeListener = sortTypeChangeListener;
    }

    private void initViews() {
        // The first argument of each addTab is the tag that onTabSelected forwards as the sort
        // type. Renaming a tag changes the value every listener receives, and the selectTab call
        // below must use the same string.
        addTab("BY_AREA_LIST", R.string.keyprocedure_sort_by_area);
        addTab("BY_CATEGORY", R.string.keyprocedure_sort_by_procedure);
        addTab("BY_DATE", R.string.keyprocedure_sort_by_date);
        addTab("BY_AREA_PLAN", R.string.keyprocedure_sort_by_plan);
        setOnTagChangeListener(new OnTagChangeListener() {
            @Override
            public void onTabSelected(TabInfo tab) {
                // Forwarding is skipped while no listener is registered. This includes any
                // selection made inside the constructor, which runs before
                // setOnSortTypeChangeListener can be called.
                if (sortTypeChangeListener == null) return;
                sortTypeChangeListener.onSortTypeChanged(tab.getTag());
            }


            @Override
            public void onItemSelected(FilterItem item) {

            }
        });

        // 初始化排序方式
        selectTab("BY_AREA_LIST");
    }


    public interface OnSortTypeChangeListener {
        void onSortTypeChanged(String sortType);
    }

}
