/*
 * Builds a two-row filter bar on a RadioGroup whose five radio buttons come from the inflated
 * layout, along with a row of toggle items, a filter text view and an optional extended check box.
 * addTab fills the buttons in call order and stores each button's id on its TabInfo; a sixth or
 * later tab is only logged. Checking a radio button, whether by the user or by selectTab, reaches
 * notifyTabSelected. That method rebuilds the item row in showItems and informs the
 * OnTagChangeListener. Item clicks go through onItemClicked, which keeps checkedTag and restyles
 * the buttons through the view ids stored on their FilterItems, while itemInfos holds only the
 * shown tab's items.
 */
package cn.nordalix.widget.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.log.Logger;
import common.base.util.display.DensityUtil;
import common.base.util.ui.StorageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MultilayerTabAndFilterBar extends LinearLayout {
    private RadioGroup tabGroup;
    private RadioButton firstTab;
    private RadioButton secondTab;
    private RadioButton thirdTab;
    private RadioButton fourthTab;
    private RadioButton fifthTab;
    private TextView filterView;
    private CheckBox extendedCheckBox;
    private LinearLayout toggleLayout;

    private OnTagChangeListener tagChangeListener;

    private OnFilterClickListener filterClickListener;

    private OnExtendedToggleListener extendedListener;

    /**
     * Keyed by tab tag and filled by addTab, including tabs that got no radio button.
     */
    private Map<String, TabInfo> tabInfos = new HashMap<>();
    /**
     * Items of the currently shown tab, keyed by item tag. showItems replaces it with a new map
     * for each non-empty tab, so setItemCounts and onItemClicked only reach existing buttons.
     */
    private Map<String, FilterItem> itemInfos = new HashMap<>();

    /**
     * Number of tabs added so far. It picks which of the five radio buttons the next tab takes.
     */
    private int tabCount = 0;

    /**
     * Tag of the checked item in the current row, or empty when no item is checked.
     */
    private String checkedTag = "";

    private boolean deselectable = false;

    private static final int defaultTextColor = R.color.selectable_text_normal;

    public MultilayerTabAndFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MultilayerTabAndFilterBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * Returns an empty string when nothing is checked, because findViewById then finds no button,
     * or when the checked button carries no tag.
     */
    public String getCheckedRadioTabTag() {
        RadioButton rbChecked = tabGroup.findViewById(tabGroup.getCheckedRadioButtonId());
        return rbChecked != null && rbChecked.getTag() != null ? (String) rbChecked.getTag() : "";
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
     * Expects a tag registered with addTab. A viewId of zero means the tab got no button, so
     * nothing is checked. RadioGroup.check does nothing for an id that is already checked, so
     * calling this for the current tab does not rebuild its items.
     */
    public void selectTab(String tag) {
        TabInfo tabInfo = tabInfos.get(tag);
        if (tabInfo.getViewId() == 0) {
            return;
        }
        this.tabGroup.check(tabInfo.getViewId());
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_multilayer_tab_and_filter_bar, this);
        this.tabGroup = this.findViewById(R.id.rg_main);
        this.firstTab = this.findViewById(R.id.rb_1);
        this.secondTab = this.findViewById(R.id.rb_2);
        this.thirdTab = this.findViewById(R.id.rb_3);
        this.fourthTab = this.findViewById(R.id.rb_4);
        this.fifthTab = this.findViewById(R.id.rb_5);
        this.filterView = this.findViewById(R.id.tv_filter);
        this.extendedCheckBox = this.findViewById(R.id.cb_extended);
        this.toggleLayout = this.findViewById(R.id.ll_toggle);
        // Every check change, including one made by selectTab, is routed through the checked
        // button's tag into notifyTabSelected.
        this.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                String checkedTag = (String)MultilayerTabAndFilterBar.this.findViewById(checkedId).getTag();
                MultilayerTabAndFilterBar.this.notifyTabSelected(checkedTag);
            }
        });

        this.extendedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (MultilayerTabAndFilterBar.this.extendedListener != null) {
                    MultilayerTabAndFilterBar.this.extendedListener.onExtendedChanged(isChecked);
                }
            }
        });

        this.filterView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (MultilayerTabAndFilterBar.this.filterClickListener != null) {
                    MultilayerTabAndFilterBar.this.filterClickListener.onFilterClick();
                }
            }
        });
    }

    /**
     * Updates only item tags present in both itemInfos and countMap, rewriting each label as
     * hint_num with the item name and count. Items of tabs not shown are ignored, and the next
     * showItems restores the plain names.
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
     * No tab gets checked here, so the caller picks the starting tab with selectTab. Each used
     * button is made visible and tagged with the tab tag for the RadioGroup callback and
     * setTabText, and its id is saved on the TabInfo.
     */
    public void addTab(String tag, int textRes) {
        MultilayerTabAndFilterBar.TabInfo tabInfo = new MultilayerTabAndFilterBar.TabInfo(tag, textRes);
        // The layout only provides five tab buttons
        if (this.tabCount == 0) {
            this.firstTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.firstTab, View.VISIBLE);
            this.firstTab.setTag(tag);
            this.firstTab.setText(this.getResources().getString(tabInfo.getTextRes()));
            tabInfo.setViewId(this.firstTab.getId());
        } else if (this.tabCount == 1) {
            this.secondTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.secondTab, View.VISIBLE);
            this.secondTab.setTag(tag);
            this.secondTab.setText(this.getResources().getString(tabInfo.getTextRes()));
            tabInfo.setViewId(this.secondTab.getId());
        } else if (this.tabCount == 2) {
            this.thirdTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.thirdTab, View.VISIBLE);
            this.thirdTab.setTag(tag);
            this.thirdTab.setText(this.getResources().getString(tabInfo.getTextRes()));
            tabInfo.setViewId(this.thirdTab.getId());
        } else if (this.tabCount == 3) {
            this.fourthTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.fourthTab, View.VISIBLE);
            this.fourthTab.setTag(tag);
            this.fourthTab.setText(this.getResources().getString(tabInfo.getTextRes()));
            tabInfo.setViewId(this.fourthTab.getId());
        } else if (this.tabCount == 4) {
            this.fifthTab.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.fifthTab, View.VISIBLE);
            this.fifthTab.setTag(tag);
            this.fifthTab.setText(this.getResources().getString(tabInfo.getTextRes()));
            tabInfo.setViewId(this.fifthTab.getId());
        } else {
            // From the sixth tab on there is no button left, yet the TabInfo is still stored and
            // counted with viewId zero.
            Logger.log("tab too many");
        }

        this.tabInfos.put(tag, tabInfo);
        ++this.tabCount;
    }

    public void addItem(String tabTag, String tag, int textRes) {
        addItem(tabTag, tag, textRes, null, null);
    }

    /**
     * tabTag must already be registered with addTab. Items keep call order, and the first one is
     * auto-checked when its tab is shown while deselectable is false.
     */
    public void addItem(String tabTag, String itemTag, int textRes, Integer colorRes, Integer iconRes) {
        MultilayerTabAndFilterBar.FilterItem filterItem = new MultilayerTabAndFilterBar.FilterItem(tabTag, itemTag, textRes, colorRes, iconRes);
        this.tabInfos.get(tabTag).addItem(filterItem);
    }

    /**
     * Null or unknown tags are ignored. showItems runs before onTabSelected, so an auto-checked
     * item is reported through onItemSelected before onTabSelected.
     */
    public void notifyTabSelected(String tabTag) {
        MultilayerTabAndFilterBar.TabInfo tabInfo = this.tabInfos.get(tabTag);
        if (tabInfo == null) {
            return;
        }
        this.showItems(tabInfo);
        if (this.tagChangeListener != null) {
            this.tagChangeListener.onTabSelected(tabInfo);
        }
    }

    /**
     * Example with items A and B and A checked: clicking B sets checkedTag to B, styles B as
     * checked and A as unchecked, then reports B. Clicking A again while deselectable is false
     * does nothing.
     */
    private void onItemClicked(MultilayerTabAndFilterBar.FilterItem item) {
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
            for (Map.Entry<String, MultilayerTabAndFilterBar.FilterItem> entry : this.itemInfos.entrySet()) {
                String key = entry.getKey();
                MultilayerTabAndFilterBar.FilterItem thisItem = entry.getValue();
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
     * A tab with no items hides the row and leaves itemInfos, checkedTag and the old buttons
     * untouched. Otherwise the row is cleared and rebuilt.
     */
    private void showItems(MultilayerTabAndFilterBar.TabInfo tabInfo) {
        if (ListUtils.isEmpty(tabInfo.getItems())) {
            this.toggleLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.toggleLayout, View.GONE);
        } else {
            this.checkedTag = "";
            this.itemInfos = new HashMap<>();
            this.toggleLayout.removeAllViews();
            this.toggleLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.toggleLayout, View.VISIBLE);

            for (MultilayerTabAndFilterBar.FilterItem item : tabInfo.getItems()) {
                int nameRes = item.getTextRes();
                Integer color = item.getColorRes();
                Integer icon = item.getIconRes();
                this.itemInfos.put(item.getTag(), item);
                // The id stored on the item is how updateItemStyle and setItemCounts find this
                // button again.
                int viewId = StorageInfo.generateViewId();
                item.setViewId(viewId);
                LinearLayout btn = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.item_toggle_button, null);
                // The click listener reads the FilterItem back from this view tag instead of
                // capturing the loop variable.
                btn.setTag(item);
                btn.setId(viewId);
                // The button is inflated without a parent, so these params set its size:
                // MATCH_PARENT by WRAP_CONTENT with weight 1.
                btn.setLayoutParams(new LayoutParams(-1, -2, 1.0F));
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MultilayerTabAndFilterBar.FilterItem item = (MultilayerTabAndFilterBar.FilterItem) ((LinearLayout) v).getTag();
                        MultilayerTabAndFilterBar.this.onItemClicked(item);
                    }
                });
                this.toggleLayout.addView(btn);
                // A divider follows every button, the last one included.
                View divider = new View(this.getContext());
                // The divider has a fixed 1dp width converted to pixels, matches the parent's
                // height and has weight 0, so it takes none of the shared space.
                LayoutParams dividerLayoutParams = new LayoutParams(DensityUtil.dp2px(this.getContext(), 1.0F), -1, 0.0F);
                divider.setLayoutParams(dividerLayoutParams);
                divider.setBackgroundColor(this.getResources().getColor(R.color.theme_divider));
                this.toggleLayout.addView(divider);
                ImageView ivBtnIcon = btn.findViewById(R.id.iv_icon);
                Drawable drawable = null;
                // Without an icon the image view is left as the layout defines it.
                if (icon != null) {
                    drawable = this.getResources().getDrawable(icon);
                    ivBtnIcon.setImageDrawable(drawable);
                }

                TextView tvBtnName = btn.findViewById(R.id.tv_name);
                tvBtnName.setText(this.getResources().getString(nameRes));
                tvBtnName.setTextColor(this.getResources().getColor(color != null ? color : defaultTextColor));
                // Without an icon the label fills the button and is centered. With one, the label
                // is shifted right by half the icon's intrinsic width, for example by 24 px for a
                // 48 px icon.
                LayoutParams layoutParams = new LayoutParams(-1, -1);
                if (drawable == null) {
                    tvBtnName.setGravity(Gravity.CENTER);
                } else {
                    layoutParams.setMargins(drawable.getIntrinsicWidth() / 2, 0, 0, 0);
                }

                tvBtnName.setLayoutParams(layoutParams);
            }

            // Without deselection one item must stay checked, so the first item is checked right
            // away and reported.
            if (!this.deselectable) {
                this.onItemClicked(tabInfo.getItems().get(0));
            }
        }
    }

    /**
     * The button must already be attached under this bar. In deselectable mode the checked state
     * shows as an underline, hidden with INVISIBLE so the button keeps its height. Otherwise the
     * checked state shows as text color, primary when checked and light gray when not.
     */
    private void updateItemStyle(boolean checked, MultilayerTabAndFilterBar.FilterItem item) {
        LinearLayout btn = (LinearLayout) MultilayerTabAndFilterBar.this.findViewById(item.getViewId());
        if (this.deselectable) {
            View underlineView = btn.findViewById(R.id.view_underline);
            if (checked) {
                underlineView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(underlineView, View.VISIBLE);
            } else {
                underlineView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(underlineView, View.INVISIBLE);
            }
        } else {
            TextView tvBtnName = btn.findViewById(R.id.tv_name);
            if (checked) {
                tvBtnName.setTextColor(this.getResources().getColor(R.color.theme_primary));
            } else {
                tvBtnName.setTextColor(this.getResources().getColor(R.color.lightgray));
            }
        }
    }

    /**
     * Matches tab tags present in both maps and rewrites each matching button text as hint_num
     * with the tab name and count. Tabs whose button is not found by the stored id are skipped.
     */
    public void setTabCounts(Map<String, Integer> countMap) {
        for (Map.Entry<String, MultilayerTabAndFilterBar.TabInfo> entry : this.tabInfos.entrySet()) {
            for (Map.Entry<String, Integer> countMapEntry : countMap.entrySet()) {
                if (entry.getKey().equals(countMapEntry.getKey())) {
                    int count = countMapEntry.getValue();
                    RadioButton tab = this.findViewById(entry.getValue().getViewId());
                    if (tab == null) {
                        continue;
                    }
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
     * Finds the button by the tag addTab set on it and renames only the first match. A later
     * setTabCounts call rewrites the text from the tab's resource name.
     */
    public void setTabText(String tabTag, String tabText) {
        for (int i = 0; i < tabGroup.getChildCount(); ++i) {
            RadioButton child = (RadioButton) tabGroup.getChildAt(i);
            if (child.getTag().equals(tabTag)) {
                child.setText(tabText);
                break;
            }
        }
    }

    /**
     * Stores the callback fired on each check change of the extended box, labels the box and makes
     * it visible.
     */
    public void setExtendedToggle(int textRes, OnExtendedToggleListener listener) {
        this.extendedListener = listener;
        this.extendedCheckBox.setText(this.getResources().getString(textRes));
        this.extendedCheckBox.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.extendedCheckBox, View.VISIBLE);
    }

    /**
     * One toggle item of a tab. viewId stays zero until showItems creates the item's button, and
     * it is replaced whenever the row is rebuilt.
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

        public Integer getColorRes() {
            return this.colorRes;
        }

        public Integer getIconRes() {
            return this.iconRes;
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
    }

    /**
     * Per-tab record. viewId is the radio button id assigned by addTab, or zero when no button was
     * free, and items stays null until the first addItem.
     */
    public class TabInfo {
        private String tag;
        private int textRes;
        private int viewId;
        private List<FilterItem> items;

        private TabInfo(String tag, int textRes) {
            this.tag = tag;
            this.textRes = textRes;
        }

        public int getTextRes() {
            return this.textRes;
        }

        public String getTag() {
            return this.tag;
        }

        public List<FilterItem> getItems() {
            return this.items;
        }

        public int getViewId() {
            return this.viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public void addItem(FilterItem item) {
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
        void onTabSelected(TabInfo tabInfo);

        void onItemSelected(FilterItem item);
    }
}
