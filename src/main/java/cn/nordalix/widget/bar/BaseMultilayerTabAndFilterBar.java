/*
 * Builds a two-row filter bar: a material TabLayout of tabs and, below it, a row of toggle buttons
 * for the items of the selected tab, plus a filter text view and an extended check box. Callers
 * register tabs with addTab and then each tab's items with addItem, which needs the tab tag to
 * exist already. Every tab selection, whether by the user or by selectTab, reaches
 * notifyTabSelected. That method rebuilds the item row in showItems and then informs the
 * OnTagChangeListener. Item clicks go through onItemClicked, which keeps checkedTag and restyles
 * each button through the view id stored on its FilterItem, so itemInfos and checkedTag only
 * describe the tab being shown.
 */
package cn.nordalix.widget.bar;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.R;

import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.ui.StorageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMultilayerTabAndFilterBar extends LinearLayout {
    private TabLayout tabLayout;
    private TextView filterView;
    private CheckBox extendedCheckBox;
    private LinearLayout toggleLayout;

    private OnTagChangeListener tagChangeListener;

    private OnFilterClickListener filterClickListener;

    private OnExtendedToggleListener extendedListener;

    /**
     * Keyed by tab tag and filled by addTab; selectTab, addItem, notifyTabSelected and
     * setTabCounts all look tabs up here.
     */
    private Map<String, TabInfo> tabInfos = new HashMap<>();
    /**
     * Items of the currently shown tab, keyed by item tag. showItems replaces it with a new map
     * each time it builds a non-empty row, so setItemCounts and onItemClicked only reach buttons
     * that exist.
     */
    private Map<String, FilterItem> itemInfos = new HashMap<>();

    /**
     * Number of tabs added so far. It is also the next tab's position in the TabLayout and decides
     * which tab starts selected.
     */
    private int tabCount = 0;

    /**
     * Tag of the checked item in the current row, or empty when no item is checked.
     */
    private String checkedTag = "";

    private boolean deselectable = false;

    private static final int defaultTextColor = R.color.selectable_text_normal;

    public BaseMultilayerTabAndFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseMultilayerTabAndFilterBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * Returns an empty string when no tab is selected, because getTabAt then yields null, or when
     * the selected tab carries no tag.
     */
    public String getCheckedRadioTabTag() {
        TabLayout.Tab tab = this.tabLayout.getTabAt(this.tabLayout.getSelectedTabPosition());
        return tab != null && tab.getTag() != null ? (String) tab.getTag() : "";
    }

    /**
     * Setting the listener also makes the filter view visible, and the VdsAgent call reports that
     * visibility change.
     */
    public void setOnFilterBtnClickListener(OnFilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
        this.filterView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.filterView, View.VISIBLE);
    }

    public void setOnTagChangeListener(OnTagChangeListener tagChangeListener) {
        this.tagChangeListener = tagChangeListener;
    }

    /**
     * Expects a tag already registered through addTab. A first selectTab on the first tab takes
     * the wasSelected branch, because addTab selected that tab before any items were added.
     */
    public void selectTab(String tag) {
        TabInfo tabInfo = tabInfos.get(tag);
        TabLayout.Tab tab = this.tabLayout.getTabAt(tabInfo.getIndex());
        boolean wasSelected = tab.isSelected();
        tab.select();
        // These explicit calls are needed only for a tab that is already selected, because TabLayout
        // then reports onTabReselected, which does nothing here.
        if (wasSelected) {
            this.updateTabStyle(tab, true);
            this.notifyTabSelected(tag);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_base_multilayer_tab_and_filter_bar, this);
        this.tabLayout = this.findViewById(R.id.tl_multi);
        this.filterView = this.findViewById(R.id.tv_filter);
        this.extendedCheckBox = this.findViewById(R.id.cb_extended);
        this.toggleLayout = this.findViewById(R.id.ll_toggle);
        tabLayout.setTabIndicatorFullWidth(false);
        // On selection the new tab's title is restyled and its tag is routed into
        // notifyTabSelected, while the old tab is restyled as unselected. Reselection is ignored,
        // which selectTab makes up for.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                BaseMultilayerTabAndFilterBar.this.updateTabStyle(tab, true);
                String checkedTag = (String) tab.getTag();
                BaseMultilayerTabAndFilterBar.this.notifyTabSelected(checkedTag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                BaseMultilayerTabAndFilterBar.this.updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        this.extendedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (BaseMultilayerTabAndFilterBar.this.extendedListener != null) {
                    BaseMultilayerTabAndFilterBar.this.extendedListener.onExtendedChanged(isChecked);
                }
            }
        });

        this.filterView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (BaseMultilayerTabAndFilterBar.this.filterClickListener != null) {
                    BaseMultilayerTabAndFilterBar.this.filterClickListener.onFilterClick();
                }
            }
        });
    }

    /**
     * Updates only item tags present in both itemInfos and countMap, so counts for items of other
     * tabs are ignored. Each matching label becomes hint_num formatted with the item name and
     * count. For example, with items A and B shown and a map of A=3 and C=5, only A's label
     * changes. The next showItems rebuilds the labels from the plain names.
     */
    public void setItemCounts(Map<String, Integer> countMap) {
        for (Map.Entry<String, FilterItem> entry : this.itemInfos.entrySet()) {
            for (Map.Entry<String, Integer> countMapEntry : countMap.entrySet()) {
                if (entry.getKey().equals(countMapEntry.getKey())) {
                    int count = countMapEntry.getValue();
                    TextView tvBtnName = ((LinearLayout) this.findViewById(entry.getValue().getViewId())).findViewById(R.id.tv_name);
                    String s = getResources().getString(entry.getValue().getTextRes());
                    tvBtnName.setText(getResources().getString(R.string.hint_num, s, count));
                }
            }
        }
    }

    /**
     * Restyles only tabs that have a custom view, which every tab from addTab has. Selected titles
     * turn blue and fake-bold, unselected ones grey and regular.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView text = customView.findViewById(R.id.tv_tab_title);
            text.setTextColor(getResources().getColor(selected ? R.color.base_blue_1 : R.color.base_text_black_3));
            text.setSelected(selected);
            TextPaint paint = text.getPaint();
            paint.setFakeBoldText(selected);
        }
    }

    /**
     * The TabInfo keeps tabCount as its index so that selectTab and setTabCounts can find the tab
     * by position later. Tabs are appended in call order.
     */
    public void addTab(String tag, int textRes) {
        BaseMultilayerTabAndFilterBar.TabInfo tabInfo = new BaseMultilayerTabAndFilterBar.TabInfo(tag, textRes, this.tabCount);
        TabLayout.Tab tabItem = this.tabLayout.newTab();
        tabItem.setCustomView(R.layout.layout_tab_view);
        tabItem.setTag(tag);
        TextView text = tabItem.getCustomView().findViewById(R.id.tv_tab_title);
        text.setText(this.getResources().getString(tabInfo.getTextRes()));
        text.setTextSize(14f);
        text.setTextColor(getResources().getColor(R.color.base_text_black_3));
        text.setSelected(false);
        TextPaint paint = text.getPaint();
        // Only the first tab starts bold, which matches it being the tab selected on insertion.
        paint.setFakeBoldText(this.tabCount == 0);
        // The first tab added becomes the selected one
        this.tabLayout.addTab(tabItem, this.tabCount == 0);
        // The tag is put into tabInfos only after TabLayout.addTab. So when the first tab's
        // insertion fires onTabSelected, notifyTabSelected finds no TabInfo and returns early, and
        // the first tab's items appear once selectTab is called.
        this.tabInfos.put(tag, tabInfo);
        ++this.tabCount;
    }

    /**
     * Adds an item with no color or icon, so its label uses defaultTextColor.
     */
    public void addItem(String tabTag, String tag, int textRes) {
        addItem(tabTag, tag, textRes, null, null);
    }

    /**
     * tabTag must already be registered with addTab. Items keep call order, and the first one is
     * auto-checked when its tab is shown while deselectable is false.
     */
    public void addItem(String tabTag, String itemTag, int textRes, Integer colorRes, Integer iconRes) {
        FilterItem filterItem = new FilterItem(tabTag, itemTag, textRes, colorRes, iconRes);
        this.tabInfos.get(tabTag).addItem(filterItem);
    }

    /**
     * Null or unknown tags are ignored. showItems runs before onTabSelected, so an auto-checked
     * item reaches the listener through onItemSelected before onTabSelected does.
     */
    public void notifyTabSelected(String tabTag) {
        BaseMultilayerTabAndFilterBar.TabInfo tabInfo = this.tabInfos.get(tabTag);
        if (tabInfo == null) {
            return;
        }
        this.showItems(tabInfo);
        if (this.tagChangeListener != null) {
            this.tagChangeListener.onTabSelected(tabInfo);
        }
    }

    /**
     * Example with items A and B and A checked: clicking B walks itemInfos, sets checkedTag to B,
     * styles B as checked and A as unchecked, then reports B. Clicking A again while deselectable
     * is false changes nothing and reports nothing.
     */
    private void onItemClicked(BaseMultilayerTabAndFilterBar.FilterItem item) {
        // Clicking the checked item again only clears it when deselection is allowed
        if (!TextUtils.isEmpty(this.checkedTag) && this.checkedTag.equals(item.getTag())) {
            if (this.deselectable) {
                this.updateItemStyle(false, item);
                this.checkedTag = "";
                if (this.tagChangeListener != null) {
                    this.tagChangeListener.onItemSelected(null);
                }
            }
        } else {
            for (Map.Entry<String, BaseMultilayerTabAndFilterBar.FilterItem> entry : this.itemInfos.entrySet()) {
                String key = entry.getKey();
                BaseMultilayerTabAndFilterBar.FilterItem thisItem = entry.getValue();
                if (key.equals(item.getTag())) {
                    this.checkedTag = key;
                    this.updateItemStyle(true, thisItem);
                } else {
                    this.updateItemStyle(false, thisItem);
                }
            }

            if (this.tagChangeListener != null) {
                this.tagChangeListener.onItemSelected(item);
            }
        }
    }

    /**
     * A tab with no items hides the row but leaves itemInfos, checkedTag and the old buttons in
     * place. Otherwise the row is cleared and rebuilt from the tab's items.
     */
    private void showItems(BaseMultilayerTabAndFilterBar.TabInfo tabInfo) {
        if (ListUtils.isEmpty(tabInfo.getItems())) {
            this.toggleLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.toggleLayout, View.GONE);
        } else {
            this.checkedTag = "";
            this.itemInfos = new HashMap<>();
            this.toggleLayout.removeAllViews();
            this.toggleLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.toggleLayout, View.VISIBLE);

            for (BaseMultilayerTabAndFilterBar.FilterItem item : tabInfo.getItems()) {
                int nameRes = item.getTextRes();
                Integer color = item.getColorRes();
                Integer icon = item.getIconRes();
                this.itemInfos.put(item.getTag(), item);
                // The id stored on the item is how updateItemStyle and setItemCounts find this
                // button again through findViewById.
                int viewId = StorageInfo.generateViewId();
                item.setViewId(viewId);
                LinearLayout btn = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.item_base_multilayer_bar_toggle_button, null);
                // The click listener reads the FilterItem back from this view tag instead of
                // capturing the loop variable.
                btn.setTag(item);
                btn.setId(viewId);
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        BaseMultilayerTabAndFilterBar.FilterItem item = (BaseMultilayerTabAndFilterBar.FilterItem)((LinearLayout)v).getTag();
                        BaseMultilayerTabAndFilterBar.this.onItemClicked(item);
                    }
                });
                // The button is attached before any styling happens, because updateItemStyle looks
                // it up inside this bar's view hierarchy.
                this.toggleLayout.addView(btn);
                TextView tvBtnName = btn.findViewById(R.id.tv_name);
                tvBtnName.setText(this.getResources().getString(nameRes));
                tvBtnName.setTextColor(this.getResources().getColor(color != null ? color : defaultTextColor));
            }

            // Without deselection one item must stay checked, so the tab's first item is checked
            // at once and reported to the listener.
            if (!this.deselectable) {
                this.onItemClicked(tabInfo.getItems().get(0));
            }
        }
    }

    /**
     * Checked labels turn blue and fake-bold, unchecked ones grey and regular. The button must
     * already be attached under this bar for the lookup by id to find it.
     */
    private void updateItemStyle(boolean checked, BaseMultilayerTabAndFilterBar.FilterItem item) {
        LinearLayout btn = (LinearLayout) BaseMultilayerTabAndFilterBar.this.findViewById(item.getViewId());
        TextView tvBtnName = btn.findViewById(R.id.tv_name);
        if (checked) {
            tvBtnName.setTextColor(this.getResources().getColor(R.color.base_blue_1));
            TextPaint paint = tvBtnName.getPaint();
            paint.setFakeBoldText(true);
        } else {
            tvBtnName.setTextColor(this.getResources().getColor(R.color.base_text_grey_1));
            TextPaint paint = tvBtnName.getPaint();
            paint.setFakeBoldText(false);
        }
    }

    /**
     * Matches tab tags present in both maps and rewrites each matching title as hint_num with the
     * tab name and count. It reaches each tab through the index stored by addTab, and tags that
     * appear only in countMap are ignored.
     */
    public void setTabCounts(Map<String, Integer> countMap) {
        for (Map.Entry<String, BaseMultilayerTabAndFilterBar.TabInfo> entry : this.tabInfos.entrySet()) {
            for (Map.Entry<String, Integer> countMapEntry : countMap.entrySet()) {
                if (entry.getKey().equals(countMapEntry.getKey())) {
                    int count = countMapEntry.getValue();
                    final View customView = this.tabLayout.getTabAt(entry.getValue().getIndex()).getCustomView();
                    TextView tab = customView.findViewById(R.id.tv_tab_title);
                    String s = getResources().getString(entry.getValue().getTextRes());
                    tab.setText(getResources().getString(R.string.hint_num, s, count));
                }
            }
        }
    }

    /**
     * Only switches the filter text between the selected and normal colors.
     */
    public void setFilterHighlight(boolean selected) {
        if (selected) {
            this.filterView.setTextColor(this.getResources().getColor(R.color.selectable_text_selected));
        } else {
            this.filterView.setTextColor(this.getResources().getColor(R.color.selectable_text_normal));
        }

    }

    /**
     * One toggle item of a tab. viewId stays zero until showItems creates the item's button, and
     * it is replaced each time the row is rebuilt.
     */
    public class FilterItem {
        private String groupTag;
        private String tag;
        private int textRes;
        private Integer colorRes;
        private Integer iconRes;
        private int viewId;

        public FilterItem(String groupTag, String tag, int textRes, Integer colorRes, Integer iconRes) {
            this.groupTag = groupTag;
            this.tag = tag;
            this.textRes = textRes;
            this.colorRes = colorRes;
            this.iconRes = iconRes;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public Integer getIconRes() {
            return iconRes;
        }

        public String getGroupTag() {
            return this.groupTag;
        }

        public int getTextRes() {
            return this.textRes;
        }

        public String getTag() {
            return this.tag;
        }

        public int getViewId() {
            return this.viewId;
        }

        public Integer getColorRes() {
            return this.colorRes;
        }
    }

    /**
     * Per-tab record of the tab's TabLayout position and its items. items stays null until the
     * first addItem, and showItems checks it with ListUtils.isEmpty before iterating.
     */
    public class TabInfo {
        private String tag;
        private int textRes;
        private int index;
        private List<BaseMultilayerTabAndFilterBar.FilterItem> items;

        private TabInfo(String tag, int textRes, int index) {
            this.tag = tag;
            this.textRes = textRes;
            this.index = index;
        }

        public int getTextRes() {
            return this.textRes;
        }

        public int getIndex() {
            return this.index;
        }

        public String getTag() {
            return this.tag;
        }

        public List<BaseMultilayerTabAndFilterBar.FilterItem> getItems() {
            return this.items;
        }

        public void addItem(BaseMultilayerTabAndFilterBar.FilterItem item) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }

            this.items.add(item);
        }
    }

    public interface OnFilterClickListener {
        void onFilterClick();
    }

    public interface OnExtendedToggleListener {
        void onExtendedChanged(boolean checked);
    }

    /**
     * onItemSelected receives null when a second click clears the checked item while deselection
     * is allowed.
     */
    public interface OnTagChangeListener {
        void onTabSelected(BaseMultilayerTabAndFilterBar.TabInfo tabInfo);

        void onItemSelected(BaseMultilayerTabAndFilterBar.FilterItem item);
    }
}
