/*
 * Shows a bottom popup, full screen width and two-thirds of the screen height, for drilling down a
 * category tree that belongs to a given key until a leaf category's check items appear; picking
 * one of those ends the selection. The tree is loaded on the first show only, because later calls
 * skip loadData once categories is set. Each step down pushes the tapped row position onto
 * levelStack. The back button replays the remaining positions from the top-level list to rebuild
 * the parent level. Choosing a check item passes the current check item list and its row position
 * to the listener and closes the popup.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode;
import cn.nordalix.building.ui.adapter.CategoryCheckItemAdapter;
import cn.nordalix.util.common.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.constant.BizConstant;
import common.base.util.keyboard.KeyboardUtils;

import java.util.LinkedList;
import java.util.List;

public class SelectMoreStageSpinner extends FrameLayout {

    private StageListener listener;
    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    /**
     * Starts at INVALID_ID so loadData does nothing until show supplies a real key.
     */
    private long selectedKey = BizConstant.INVALID_ID;
    private List<Category> categories;
    private TextView titleView;
    private ImageView backView;
    private CategoryCheckItemAdapter adapter;
    private LinearLayout headerLayout;
    private List<CheckItem> checkItems;
    /**
     * Row positions tapped from the top-level list down to the level now shown; its size is the
     * depth below the top level.
     */
    private LinkedList<Integer> levelStack = new LinkedList<>();
    private List<Category> currentCategories;

    public SelectMoreStageSpinner(Context context) {
        this(context, null);
    }

    public void setmListener(StageListener listener) {
        this.listener = listener;
    }

    public SelectMoreStageSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.building_spinner_select_more_stage, null, false);
        headerLayout = contentView.findViewById(R.id.ll_head_controller);
        backView = contentView.findViewById(R.id.iv_check_item_back);
        titleView = contentView.findViewById(R.id.tv_check_item_title);
        recyclerView = contentView.findViewById(R.id.rc_check_item_or_check_standard);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) listener.onDismiss();
            }
        });
    }

    private void loadData() {
        if (BizConstant.INVALID_ID == selectedKey) return;
        // The lookup result is dereferenced straight away, so it must not be null.
        categories = CategoryManager.getInstance().findCategoriesById(selectedKey);
        currentCategories = categories;
        // 只有一个根分类时直接展示其子分类
        if (categories.size() == 1) {
            // From here on categories is the level that levelStack positions index into, so back
            // navigation starts from these children and not from the single root.
            categories = categories.get(0).getSortedChildren();
        }
        // The adapter is created and wired by initList only on the first load; later loads just
        // swap its data.
        if (adapter == null) {
            adapter = new CategoryCheckItemAdapter(CategoryCheckItemNode.convertCategoryToNodeList(categories));
            recyclerView.setAdapter(adapter);
            initList();
        } else {
            adapter.setList(CategoryCheckItemNode.convertCategoryToNodeList(categories));
        }
        // Registers the back handler only once, however often loadData runs.
        if (!backView.hasOnClickListeners()) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    List<Category> children;
                    // With an empty stack the back button just re-shows the top level.
                    if (!levelStack.isEmpty()) {
                        levelStack.removeLast(); // 删除自己
                        Category parent = null;
                        children = categories;
                        // 按剩余层级路径找到上一级分类
                        for (int level = 0; level < levelStack.size(); level++) {
                            // Example: with stack [2, 0] while check items are shown, back removes
                            // 0, leaving [2]; the loop picks categories[2] as parent, shows its
                            // children and titles it with that name. From [2], removing leaves an
                            // empty stack, the loop does not run, and parent stays null.
                            parent = children.get(levelStack.get(level));
                            children = parent.getSortedChildren();
                        }
                        if (parent != null) {
                            titleView.setText(parent.getName());
                        } else {
                            // Back at the top level the header is hidden and the title cleared.
                            headerLayout.setVisibility(GONE);
                            VdsAgent.onSetViewVisibility(headerLayout, GONE);
                            titleView.setText("");
                        }
                        adapter.setList(CategoryCheckItemNode.convertCategoryToNodeList(children));
                    } else {
                        adapter.setList(CategoryCheckItemNode.convertCategoryToNodeList(categories));
                    }
                }
            });
        }
    }

    public void show(View view, long selectedKey) {
        // Returning early while open leaves the current level and stack untouched.
        if (popupWindow.isShowing()) return;
        this.selectedKey = selectedKey;
        // Only the first call loads; the key is stored every time but a later different key does
        // not reload the list. Nothing here resets levelStack or the adapter on dismiss, so a
        // later show opens at the level last displayed.
        if (this.categories == null) {
            loadData();
        }
        popupWindow.setWidth(KeyboardUtils.getScreenWidth(getContext()));
        // Integer arithmetic truncates: a 1920 px tall screen gives 1920 * 2 / 3 = 1280 px.
        popupWindow.setHeight(KeyboardUtils.getScreenHeight(getContext()) * 2 / 3);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(popupWindow, view, Gravity.BOTTOM, 0, 0);
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the clicked node from the data the adapter holds now, which is the level
                // currently displayed.
                List<?> entities = adapter.getData();
                CategoryCheckItemNode node = (CategoryCheckItemNode) entities.get(position);
                Category category = node.getCategory();
                CheckItem item = node.getCheckItem();
                if (category != null) {
                    // A category without children is treated as a leaf, and its check items are
                    // looked up by the category key.
                    currentCategories = category.getSortedChildren();
                    if (currentCategories == null || currentCategories.isEmpty()) {
                        checkItems = CheckItemManager.getInstance().findCheckItemsByCategory(category.getKey());
                        if (checkItems == null || checkItems.isEmpty()) {
                            // A leaf with no check items only shows a tip; the level, title and
                            // stack stay as they were.
                            ToastUtil.showToast(getContext(), getResources().getString(R.string.building_figure_add_record_no_stage_tip));
                        } else {
                            // The position is pushed only once the leaf's check items are actually
                            // shown, so the stack always matches the displayed depth.
                            levelStack.add(position);
                            titleView.setText(category.getName());
                            SelectMoreStageSpinner.this.adapter.setList(CategoryCheckItemNode.convertCheckItemToNodeList(checkItems));
                            headerLayout.setVisibility(VISIBLE);
                            VdsAgent.onSetViewVisibility(headerLayout, VISIBLE);
                        }
                    } else {
                        // A category with children pushes its position and shows those children,
                        // titled with the node's name.
                        levelStack.add(position);
                        SelectMoreStageSpinner.this.adapter.setList(CategoryCheckItemNode.convertCategoryToNodeList(currentCategories));
                        titleView.setText(node.getName());
                        headerLayout.setVisibility(VISIBLE);
                        VdsAgent.onSetViewVisibility(headerLayout, VISIBLE);
                    }
                } else if (item != null) {
                    // The position indexes checkItems because that list is what the adapter shows
                    // at this depth; the root argument is always null here. Without a listener the
                    // popup still closes.
                    if (listener != null && checkItems != null)
                        listener.onStageSelected(null, checkItems, position);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Callback for a chosen check item and one for the popup closing.
     */
    public interface StageListener {
        void onStageSelected(List<Category> root, List<CheckItem> reports, int position);

        void onDismiss();
    }
}
