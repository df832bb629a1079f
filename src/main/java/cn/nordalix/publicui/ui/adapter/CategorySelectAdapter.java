/*
 * Tree list adapter for picking categories and check items, in which one provider renders each
 * CategoryCheckItemSection row. Rows with a child node toggle expansion on tap, and leaf rows
 * report to the listener. singleSelect and allowCategorySelect decide which taps report. convert
 * reads the search keyword at bind time, so rows already bound keep their old look until they are
 * rebound.
 */
package cn.nordalix.publicui.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection;
import cn.nordalix.publicui.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;
import common.base.util.display.DensityUtil;

public class CategorySelectAdapter extends com.chad.library.adapter.base.BaseNodeAdapter {

    /**
     * When true, the select button is hidden on every row and leaf taps are filtered.
     */
    private boolean singleSelect;
    /**
     * Read only in single-select mode; it lets leaf rows without a check item be picked.
     */
    private boolean allowCategorySelect;
    /**
     * Null or empty shows plain names; otherwise convert highlights matches.
     */
    private String searchKeyword;

    public CategorySelectAdapter(boolean singleSelect, boolean allowCategorySelect, OnCategoryItemSelectListener categoryItemSelectListener) {
        this.singleSelect = singleSelect;
        this.allowCategorySelect = allowCategorySelect;
        CategoryNodeProvider provider = new CategoryNodeProvider(categoryItemSelectListener);
        // Registering tv_select as a child click view routes its taps to onChildClick.
        provider.addChildClickViewIds(new int[]{R.id.tv_select});
        this.addNodeProvider(provider);
    }

    @Override
    protected int getItemType(List<? extends com.chad.library.adapter.base.entity.node.BaseNode> data, int position) {
        com.chad.library.adapter.base.entity.node.BaseNode baseNode = data.get(position);
        // Type 1 matches the provider's getItemViewType; other nodes get -1, which has no
        // provider.
        if (baseNode instanceof CategoryCheckItemSection) {
            return 1;
        }
        return -1;
    }

    /**
     * Returns inSpan unchanged when the keyword is absent; otherwise it tints a copy at each
     * case-sensitive occurrence. convert only calls this with a non-empty keyword that it has
     * already found in the name.
     */
    private Spannable highlightKeyword(int hightlightColor, Spannable inSpan, String keyWord) {

        String lowSpanStr = inSpan.toString();

        int startIndex = lowSpanStr.indexOf(keyWord);
        if (startIndex < 0) {
            return inSpan;
        }

        Spannable styledSpan = new SpannableString(inSpan);

        int startHighlight, endHighlight;
        while (startIndex >= 0) {
            startHighlight = startIndex;
            endHighlight = startIndex + keyWord.length();
            startHighlight = Math.min(startHighlight, inSpan.length());
            endHighlight = Math.min(endHighlight, inSpan.length());
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(hightlightColor);
            styledSpan.setSpan(highlightSpan, startHighlight, endHighlight, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Searching resumes at the previous match's end, so matches never overlap: "aa" in
            // "aaaa" marks 0–2 and 2–4.
            startIndex = lowSpanStr.indexOf(keyWord, endHighlight);
        }

        return styledSpan;
    }

    public void setSearchKeyword(String searchWord) {
        this.searchKeyword = searchWord;
    }

    public interface OnCategoryItemSelectListener {
        void onItemSelected(CategoryCheckItemNode item);
    }

    /**
     * Renders rows of type 1 and handles their clicks; its listener receives both leaf taps and
     * select-button taps.
     */
    public class CategoryNodeProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {

        private OnCategoryItemSelectListener listener;

        public CategoryNodeProvider(OnCategoryItemSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(BaseViewHolder baseViewHolder, View view, com.chad.library.adapter.base.entity.node.BaseNode baseNode, int position) {
            CategoryCheckItemSection category = (CategoryCheckItemSection) baseNode;
            if (category.getChildNode() != null) {
                if (category.isExpanded()) {
                    this.getAdapter().collapse(position, false, true, null);
                } else {
                    this.getAdapter().expand(position, false, true, null);
                }
            } else {
                if (!singleSelect) {
                    listener.onItemSelected(category.getCategoryCheckItem());
                } else {
                    if (allowCategorySelect) {
                        listener.onItemSelected(category.getCategoryCheckItem());
                    } else {
                        if (category.getCategoryCheckItem().getCheckItem() != null) {
                            listener.onItemSelected(category.getCategoryCheckItem());
                        }
                    }
                }
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_select_category_node;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, com.chad.library.adapter.base.entity.node.BaseNode baseNode) {
            CategoryCheckItemSection category = (CategoryCheckItemSection) baseNode;
            ExpandableTextView etvCategoryName = baseViewHolder.getView(R.id.etv_category_name);
            etvCategoryName.bind(category);
            TextView tvSearchCategoryName = baseViewHolder.getView(R.id.tv_search_category_name);
            // With a keyword, contains is case-sensitive. Only non-matching names may turn grey
            // via isShowWithDisableColor; matching names stay black with blue highlights.
            if (TextUtils.isEmpty(searchKeyword)) {
                etvCategoryName.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(etvCategoryName, View.VISIBLE);
                tvSearchCategoryName.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvSearchCategoryName, View.GONE);
                etvCategoryName.setContent(category.getCategoryCheckItem().getName());
            } else {
                etvCategoryName.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(etvCategoryName, View.GONE);
                tvSearchCategoryName.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvSearchCategoryName, View.VISIBLE);
                // The colour is reset first because recycled views may still carry grey from an
                // earlier row.
                tvSearchCategoryName.setTextColor(tvSearchCategoryName.getResources().getColor(R.color.base_text_black_3));
                if (category.getCategoryCheckItem().getName().contains(searchKeyword)) {
                    Spannable spannable = new SpannableString(category.getCategoryCheckItem().getName());
                    spannable = highlightKeyword(tvSearchCategoryName.getContext().getResources().getColor(R.color.base_blue_1), spannable, searchKeyword);
                    tvSearchCategoryName.setText(spannable);
                } else {
                    tvSearchCategoryName.setText(category.getCategoryCheckItem().getName());
                    if (category.isShowWithDisableColor()) {
                        tvSearchCategoryName.setTextColor(tvSearchCategoryName.getResources().getColor(R.color.base_text_grey_2));
                    } else {
                        tvSearchCategoryName.setTextColor(tvSearchCategoryName.getResources().getColor(R.color.base_text_black_3));
                    }
                }
            }

            // Shown only for rows with a child node in multi-select; every leaf hides it.
            baseViewHolder.setGone(R.id.tv_select, !(category.getChildNode() != null) || singleSelect);
            baseViewHolder.setVisible(R.id.iv_expand, category.getChildNode() != null);

            int level = category.getPathShowLevel();
            View view = baseViewHolder.getView(R.id.view_level);
            ViewGroup.LayoutParams lps = view.getLayoutParams();
            // The indent is level times the width DensityUtil.dp2px gives for 10. For example, level 3
            // is three of those units.
            lps.width = level * DensityUtil.dp2px(getContext(), 10.0F);
            // The expanded icon needs both a child node and the expanded flag.
            if (category.isExpanded() && category.getChildNode() != null) {
                baseViewHolder.setImageResource(R.id.iv_expand, R.mipmap.ic_category_expand);
            } else {
                baseViewHolder.setImageResource(R.id.iv_expand, R.mipmap.ic_category_not_expand);
            }

        }

        @Override
        public void onChildClick(BaseViewHolder helper, View view, com.chad.library.adapter.base.entity.node.BaseNode data, int position) {
            super.onChildClick(helper, view, data, position);
            // A tv_select tap reports without checking for a check item; the button shows only on
            // parent rows in multi-select.
            if (view.getId() == R.id.tv_select) {
                CategoryCheckItemSection category = (CategoryCheckItemSection) data;
                if (listener != null && category != null) {
                    listener.onItemSelected(category.getCategoryCheckItem());
                }
            }
        }

        /**
         * Must equal the 1 from getItemType for sections to reach this provider.
         */
        @Override
        public int getItemViewType() {
            return 1;
        }
    }
}
