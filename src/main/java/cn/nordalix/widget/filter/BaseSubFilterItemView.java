/*
 * Collapsible filter row that lets the user walk a tree of items level by level and pick one node.
 * Clicking the header shows or hides the tree and flips the arrow icon. The list shows one level:
 * drillOrSelect opens an item with children by pushing the current level onto levelStack and
 * appending the item to selectedPath, while a leaf is confirmed. Clicking the path bar steps back
 * one level, and the select-all label confirms the deepest opened item, or null for no limit.
 * confirmSelection reports the node, retitles the header and collapses the tree.
 */
package cn.nordalix.widget.filter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.widget.R;
import cn.nordalix.widget.databinding.FilterItemBinding;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import common.ui.adapter.base.BaseListAdapter;

public abstract class BaseSubFilterItemView<T> extends LinearLayout {

    public interface OnNodeSelectListener<T> {
        void onNodeSelected(T node);
    }

    public abstract static class FilterNameAdapter<T> extends BaseListAdapter<T> {

        public FilterNameAdapter(Context context, List<T> objects) {
            super(context, objects);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_filter_only_name;
        }

        @Override
        public View bindView(int position, View convertView, BaseListAdapter<T>.ViewHolder viewHolder) {
            TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
            tvName.setText(getDisplayText(getItem(position)));
            return convertView;
        }

        abstract String getDisplayText(T object);
    }

    /**
     * Holds the lists of the levels above the one shown; it grows and shrinks together with
     * selectedPath, so both always have the same size.
     */
    protected Stack<List<T>> levelStack = new Stack<>();
    protected FilterNameAdapter<T> itemAdapter;
    protected OnNodeSelectListener selectListener;
    /**
     * Items opened so far, root first; the last one is the parent of the level on screen.
     */
    protected List<T> selectedPath = new LinkedList<>();
    private FilterItemBinding binding;
    /**
     * Last confirmed node, null at first and after the 'all' choice at the top level.
     */
    private T selectedItem = null;

    public BaseSubFilterItemView(Context context) {
        this(context, null);
    }

    public BaseSubFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_base_sub_filter_item, this, true);

        updateTitle();

        binding.llFilterItemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.llFilterTreeRoot.getVisibility() == VISIBLE) {
                    binding.llFilterTreeRoot.setVisibility(GONE);
                    binding.ivFilterItemIndicator.setBackgroundResource(R.drawable.ic_black_expand_down);
                } else {
                    binding.llFilterTreeRoot.setVisibility(VISIBLE);
                    binding.ivFilterItemIndicator.setBackgroundResource(R.drawable.ic_black_expand_up);
                }

            }
        });

        // Created with a null list; the rows shown come from the data later given to setData.
        itemAdapter = new FilterNameAdapter<T>(getContext(), null) {
            @Override
            String getDisplayText(T object) {
                return BaseSubFilterItemView.this.getItemTitle(object);
            }
        };

        binding.nslvNode.setAdapter(itemAdapter);
        binding.nslvNode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = itemAdapter.getItem(position);
                drillOrSelect(item);
            }
        });

        binding.llCurrentNodePathRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove last path node and restore to parent node level
                if (!levelStack.isEmpty()) {
                    // Guarded by the stack rather than the path: since both sizes match, an empty
                    // stack means an empty path, where remove(size - 1) would throw.
                    selectedPath.remove(selectedPath.size() - 1);
                }
                // Refreshing after the removal hides the path bar once the path is empty, that is
                // after stepping back to the top level.
                updateSelectedPath();

                //change adapter to parent node level
                if (!levelStack.isEmpty()) {//top level has no stack,
                    // and clicking the parent view will make no sense nor cause exceptions
                    List<T> parentLevel = levelStack.pop();
                    itemAdapter.setData(parentLevel);
                }
            }
        });

        binding.tvSelectAll.setText(getSelectAllTitleResId());
        binding.tvSelectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPath.size() > 0) {
                    // if path not empty, take the parent item of the last level as selection
                    T lastItem = selectedPath.get(selectedPath.size() - 1);
                    confirmSelection(lastItem);
                } else {
                    // if path empty, root option: no limit!
                    confirmSelection(null);
                }
            }
        });
    }

    protected int getSelectAllTitleResId() {
        return R.string.all;
    }

    protected void setSelectAllVisible(boolean visible) {
        if (visible) {
            binding.tvSelectAll.setVisibility(VISIBLE);
        } else {
            binding.tvSelectAll.setVisibility(GONE);
        }
    }

    protected void updateTitle() {
        binding.tvFilterItemTitle.setText(getItemTitleResId());
    }

    private void updateSelectedPath() {
        if (selectedPath.size() > 0) {
            binding.llCurrentNodePathRoot.setVisibility(VISIBLE);
            // The text is cleared first because the loop appends; without it each refresh would
            // repeat the old path. Example: path [A, B, C] renders A/B/C, with 'A' and '/B' in
            // theme_secondary_text and '/C' in base_text_black_3.
            binding.tvCurrentNodePath.setText("");
            // render selected item path hierarchy
            for (int i = 0; i < selectedPath.size(); i++) {
                String itemTitle = getItemTitle(selectedPath.get(i));
                String titleWithPath = i == 0 ? itemTitle : "/" + itemTitle;
                if (i == selectedPath.size() - 1) {
                    Spannable spanText = new SpannableString(titleWithPath);
                    spanText.setSpan(new ForegroundColorSpan(getContext().getResources()
                                    .getColor(R.color.base_text_black_3)), 0,
                            spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvCurrentNodePath.append(spanText);
                } else {
                    Spannable spanText = new SpannableString(titleWithPath);
                    spanText.setSpan(new ForegroundColorSpan(getContext().getResources()
                                    .getColor(R.color.theme_secondary_text)),
                            0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvCurrentNodePath.append(spanText);
                }
            }
        } else {
            binding.llCurrentNodePathRoot.setVisibility(GONE);
        }
    }

    private void drillOrSelect(T item) {
        // get next layer list
        List<T> nextLevelItem = getChildren(item);
        // A null or empty child list makes the item a leaf: it is confirmed and the path and stack
        // stay unchanged.
        if (nextLevelItem == null || nextLevelItem.isEmpty()) {
            confirmSelection(item);
        } else {
            selectedPath.add(item);
            updateSelectedPath();
            // remember current node level
            levelStack.push(itemAdapter.getData());
            itemAdapter.setData(nextLevelItem);
        }
    }

    private void confirmSelection(T item) {
        // selectedItem is stored even without a listener, but the header title and the collapse
        // only happen when one is set.
        selectedItem = item;
        if (selectListener != null) {
            selectListener.onNodeSelected(item);
            if (null == item) {
                // A null node means 'all', so the header goes back to its default title resource.
                binding.tvFilterItemTitle.setText(getItemTitleResId());
            } else {
                binding.tvFilterItemTitle.setText(getItemTitle(item));
            }
            // performClick runs the header's toggle; selections are made from the open tree, so
            // this hides it again and resets the arrow.
            binding.llFilterItemRoot.performClick();
        }
    }

    /**
     * return this item's children list
     * <p>
     * if return null or empty, this item will be considered as a leaf node
     */
    public abstract List<T> getChildren(T item);

    public abstract String getItemTitle(T item);

    public abstract int getItemTitleResId();

    /**
     * The listener receives null when select-all is used at the top level, meaning no limit.
     */
    protected void setOnFilterNodeSelectListener(OnNodeSelectListener listener) {
        this.selectListener = listener;
    }
}
