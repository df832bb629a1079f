/*
 * Lets the user check any number of leaves across a lazily loaded tree while navigating it level
 * by level, with a breadcrumb bar of the ancestors. A tap on a leaf toggles it in checkedNodes
 * through the adapter, which reports the whole list to the listener; a tap on an inner node loads
 * its children synchronously and moves down into them. pathStack and pathNodes grow together in
 * pushLevel and shrink together on a breadcrumb tap. checkedNodes survives navigation, so checks
 * made on different levels accumulate. Leaf tests call loadChildren for every bound row and every
 * click.
 */
package cn.nordalix.widget.tree;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 多选树形视图基类 使用方法：重写getNodeText和loadChildren方法。
 */
public abstract class BaseTreeMultiLeafChoiceView<T> extends LinearLayout {

    /**
     * Each entry restores the parent node and the copied rows of one level when going up.
     */
    protected Stack<PathNode> pathStack = new Stack<>();
    // pathNodes表示当前用户在当前层级左边的目录，例：分类树，则pathNodes的目录为 一级分类/二级分类/三级分类/四级分类
    protected List<T> pathNodes = new LinkedList<>();
    /**
     * Null at the top level.
     */
    protected T currentNode = null;
    protected CheckableAdapter<T> adapter;
    /**
     * Package-visible so CheckableNodeAdapter can change it; entries keep the order in which they
     * were checked.
     */
    List<T> checkedNodes = new ArrayList<>();
    /**
     * The click listener sends only non-leaves to onItemClicked, so this matters only when
     * onItemClicked is called directly with a node that has no children.
     */
    private boolean lastLevelAddToPath = false;
    private TextView pathText;
    private RecyclerView recyclerView;
    private View pathRoot;
    private OnCheckedChangeListener listener;

    public BaseTreeMultiLeafChoiceView(Context context) {
        this(context, null);
    }

    public BaseTreeMultiLeafChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns the live list, so later checks and unchecks show up in it.
     */
    public List<T> getCheckedNodes() {
        return checkedNodes;
    }

    public void setLastLevelAddToPath(boolean lastLevelAddToPath) {
        this.lastLevelAddToPath = lastLevelAddToPath;
    }

    public void setOnNodeSelectListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the same live list on every change, not a copy.
     */
    final void notifyChecked() {
        if (this.listener != null) {
            this.listener.onCheckedChanged(checkedNodes);
        }
    }

    /**
     * 刷新当前node可显示的底部path
     */
    private void refreshPath() {
        // For pathNodes [A, B] the bar reads A/B, with /B in the darker colour. An empty list
        // hides it.
        List<T> showPathNodes = pathNodes;
        if (showPathNodes.size() > 0) {
            pathRoot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(pathRoot, View.VISIBLE);
            pathText.setText("");
            for (int i = 0; i < showPathNodes.size(); i++) {
                String itemPath = getNodeText(showPathNodes.get(i));
                if (i != 0) {
                    itemPath = "/" + itemPath;
                }
                if (i == showPathNodes.size() - 1) {
                    Spannable span = new SpannableString(itemPath);
                    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.base_text_black_3)), 0,
                            span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pathText.append(span);
                } else {
                    Spannable span = new SpannableString(itemPath);
                    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.theme_secondary_text)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pathText.append(span);
                }
            }
        } else {
            pathRoot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(pathRoot, View.GONE);
        }
        onPathChanged();
    }

    /**
     * Hook for subclasses, called after every breadcrumb refresh.
     */
    protected void onPathChanged() {
    }

    /**
     * 重写此方法的目的是增加自定义layout，默认为 `R.layout.layout_base_tree_multi_leaf_choice`
     *
     * @return
     */
    protected int getDefaultLayout() {
        return R.layout.layout_base_tree_multi_leaf_choice;
    }

    /**
     * Snapshot of one level: the node that was current there and its rows.
     */
    private class PathNode {

        private T node;
        private List<T> children;

        public PathNode(T node, List<T> children) {
            this.node = node;
            this.children = children;
        }

        public List<T> getChildren() {
            return children;
        }

        public T getNode() {
            return node;
        }
    }

    /**
     * 获取RecyclerView中item的文字
     *
     * @param node
     * @return
     */
    public abstract String getNodeText(T node);

    /**
     * 当前层级子节点懒加载
     *
     * @param parent 父节点
     * @return
     */
    public abstract List<T> loadChildren(T parent);

    /**
     * Private, so subclasses cannot replace the checkable adapter. Called during construction, and
     * the list starts with no data.
     */
    private CheckableAdapter<T> getAdapter() {
        return new CheckableNodeAdapter(this, null);
    }

    /**
     * Its type parameter T is separate from the view's own T. Check state and the leaf test are
     * left to the implementation.
     */
    public abstract class CheckableAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        public CheckableAdapter(List<T> data) {
            this(R.layout.item_checkbox_and_name, data);
        }

        private CheckableAdapter(int layoutResId, List<T> data) {
            super(layoutResId, data);
        }

        public abstract void check(T taskCategory);

        public abstract void uncheck(T taskCategory);

        public abstract boolean isChecked(T taskCategory);

        public abstract boolean isLeaf(T taskCategory);

        public abstract String getItemText(T itemData);

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            helper.setText(R.id.tv_name, getItemText(item));
            // A leaf shows the checkbox and hides the arrow; an inner node shows the arrow
            // instead. setGone with true hides the view.
            if (isLeaf(item)) {
                helper.setGone(R.id.cb_item, false);
                helper.setGone(R.id.iv_has_children, true);
            } else {
                helper.setGone(R.id.cb_item, true);
                helper.setGone(R.id.iv_has_children, false);
            }
            AppCompatCheckBox checkBox = helper.getView(R.id.cb_item);
            // Set on every bind because row views are recycled and would otherwise keep an earlier
            // row's state.
            checkBox.setChecked(isChecked(item));
        }
    }

    protected void initView() {
        int layoutId = getDefaultLayout();
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        pathRoot = findViewById(R.id.ll_current_node_path_root);
        pathText = (TextView) findViewById(R.id.tv_current_node_path);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                T item = adapter.getItem(i);
                // Leaves toggle in place and the list stays on this level. notifyItemChanged(i)
                // rebinds only that row, so its checkbox shows the new state.
                if (adapter.isLeaf(item)) {
                    if (adapter.isChecked(item)) {
                        adapter.uncheck(item);
                    } else {
                        adapter.check(item);
                    }
                    adapter.notifyItemChanged(i);
                } else {
                    onItemClicked(i);
                }
            }
        });
        pathRoot.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 在pathNodes中移除末尾节点并刷新，然后回到上一级
                if (!pathStack.isEmpty()) {
                    // Removing before refreshPath makes the bar show the parent's path. At the top
                    // level nothing is removed and the bar is hidden.
                    pathNodes.remove(pathNodes.size() - 1);
                }
                refreshPath();

                if (!pathStack.isEmpty()) {
                    PathNode pathNode = pathStack.pop();
                    currentNode = pathNode.getNode();
                    adapter.setList(pathNode.getChildren());
                }
            }
        });
    }

    public void onItemClicked(int position) {
        final T item = currentNode;
        // 这个地方是copy，而不是直接引用
        final PathNode pathNode = new PathNode(item, new ArrayList<>(adapter.getData()));

        currentNode = adapter.getItem(position);
        // Runs on the calling thread, usually the main thread, with no loading dialog.
        List<T> children = loadChildren(currentNode);
        if (lastLevelAddToPath) {
            pushLevel(pathNode, children);
        } else {
            // When false, a node with no children is not entered and the breadcrumb stays
            // unchanged.
            if (!children.isEmpty()) {
                pushLevel(pathNode, children);
            }
        }
    }

    private void pushLevel(PathNode pathNode, List<T> children) {
        // Adding before refreshPath puts the new node at the end of the breadcrumb, and the push
        // keeps both stacks the same size.
        pathNodes.add(currentNode);
        refreshPath();
        pathStack.push(pathNode);
        adapter.setList(children);
    }

    public interface OnCheckedChangeListener<T> {
        void onCheckedChanged(List<T> checkedNodes);
    }

}
