/*
 * Shows one level of a lazily loaded tree in a RecyclerView, with a breadcrumb bar of the
 * ancestors above it. Tapping a row loads its children through loadChildren on an IO thread behind
 * a loading dialog; if there are children the list moves down into them, and a node with none is
 * reported to the OnNodeSelectListener. Each descent pushes the parent and a copy of the level's
 * rows onto pathStack and appends the tapped node to pathNodes. Tapping the breadcrumb pops one
 * entry from each, so the two always have equal sizes. restorePath replays a saved path
 * synchronously.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.R;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 子节点懒加载树形视图基类 使用方法：重写getNodeText和loadChildren方法。
 */
public abstract class BaseLevelTreeView<T> extends LinearLayout {

    /**
     * One entry per level descended; the top entry holds what to show again when going up one
     * level.
     */
    protected Stack<PathNode> pathStack = new Stack<>();
    /**
     * The nodes descended into, root-most first; the breadcrumb is built from it.
     */
    protected List<T> pathNodes = new LinkedList<>();
    /**
     * The node whose children are listed; null at the top level.
     */
    protected T currentNode = null;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;

    /**
     * When true, tapping a node with no children still moves into its empty list and adds it to
     * the breadcrumb; when false, the view stays on the current level.
     */
    private boolean lastLevelAddToPath = false;
    private LinearLayout extraOperation;
    private TextView pathText;
    private RecyclerView recyclerView;
    private View pathRoot;
    private OnNodeSelectListener nodeSelectListener;

    public BaseLevelTreeView(Context context) {
        this(context, null);
    }

    public BaseLevelTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setLastLevelAddToPath(boolean lastLevelAddToPath) {
        this.lastLevelAddToPath = lastLevelAddToPath;
    }

    public void setOnNodeSelectListener(OnNodeSelectListener nodeSelectListener) {
        this.nodeSelectListener = nodeSelectListener;
    }

    private void notifyNodeSelected(T node) {
        if (nodeSelectListener != null) {
            nodeSelectListener.onNodeSelected(node);
        }
    }

    /**
     * 刷新当前node可显示的底部path
     */
    private void refreshPath() {
        // For pathNodes [A, B, C] the bar reads A/B/C: A and /B get the secondary colour and /C,
        // the current node, gets the darker colour. An empty list hides the bar. onPathChanged
        // runs in both cases.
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
     * 重写此方法的目的是增加自定义layout，默认为 `R.layout.layout_base_level_tree_default`
     *
     * @return
     */
    protected int getDefaultLayout() {
        return R.layout.layout_base_level_tree_default;
    }

    /**
     * Snapshot of one level: the node that was current there and the rows it listed.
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
     * 子节点懒加载
     *
     * @param parent 父节点
     * @return
     */
    public abstract List<T> loadChildren(T parent);

    /**
     * Called from initView during construction, so an override runs before the subclass's own
     * field initialisers. The adapter starts with no data.
     */
    protected BaseQuickAdapter getAdapter() {
        return new NodeAdapter(this, null);
    }

    /**
     * Its type parameter T is separate from the view's own T.
     */
    public abstract class TextAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        public TextAdapter(List<T> data) {
            this(R.layout.item_cardview_only_name, data);
        }

        private TextAdapter(int layoutResId, List<T> data) {
            super(layoutResId, data);
        }

        public abstract String getItemText(T itemData);

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            helper.setText(R.id.tv_name, getItemText(item));
        }
    }

    protected void initView() {
        int layoutId = getDefaultLayout();
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        pathRoot = findViewById(R.id.ll_current_node_path_root);
        pathText = findViewById(R.id.tv_current_node_path);
        extraOperation = findViewById(R.id.ll_extra_operation);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // The adapter must exist before the click listener below is attached to it.
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                onItemClicked(i);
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
                    // level the stack is empty, so nothing is removed and the bar is hidden.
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
        // Kept so currentNode can be put back when the tapped node is not entered or its load
        // fails.
        final T item = currentNode;
        // 这个地方是copy，而不是直接引用
        final PathNode pathNode = new PathNode(item, new ArrayList<>(adapter.getData()));

        // The copy above must be taken before this, since pushLevel replaces the adapter's data.
        // currentNode is also read on the IO thread when loadChildren runs.
        currentNode = adapter.getItem(position);
        final Observable<List<T>> observable = Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(ObservableEmitter<List<T>> emitter) throws Exception {
                // The emitter never completes. An exception from loadChildren, or a null list,
                // reaches onError rather than onNext.
                emitter.onNext(loadChildren(currentNode));
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // With subscribeOn, onSubscribe runs on the subscribing thread, here the
                        // tap's main thread, so the dialog is shown there.
                        LoadingDialog.getInstance().show(BaseLevelTreeView.this.getContext());
                    }

                    @Override
                    public void onNext(List<T> children) {
                        // Example with a childless tapped node X: when true, X is pushed with an
                        // empty list and then reported; when false, X is reported and currentNode
                        // returns to the parent. A node with children is pushed in either mode.
                        if (lastLevelAddToPath) {
                            pushLevel(pathNode, children);
                            if (children.isEmpty()) {
                                notifyNodeSelected(currentNode);
                            }
                        } else {
                            if (children.isEmpty()) {
                                notifyNodeSelected(currentNode);
                                currentNode = item;
                            } else {
                                pushLevel(pathNode, children);
                            }
                        }

                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Restores the level that was current before the tap, so a failed load
                        // leaves navigation unchanged.
                        currentNode = item;
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void pushLevel(PathNode pathNode, List<T> children) {
        // Adding before refreshPath puts the new node at the end of the breadcrumb; pushing the
        // snapshot keeps pathStack and pathNodes the same size.
        pathNodes.add(currentNode);
        refreshPath();
        pathStack.push(pathNode);
        adapter.setList(children);
    }

    /**
     * Walks the saved path from the top down. Each node must be in the current rows by equals, and
     * the walk stops at the first node that is not. Children load synchronously on the calling
     * thread, with no dialog and no listener call. For [A, B], A's children are shown, then B's if
     * B is one of them.
     */
    public void restorePath(List<T> path) {
        for (T node : path) {
            if (!adapter.getData().contains(node)) {
                break;
            }
            final T item = currentNode;
            // 这个地方是copy，而不是直接引用
            final PathNode pathNode = new PathNode(item, new ArrayList<>(adapter.getData()));

            currentNode = node;
            pushLevel(pathNode, loadChildren(node));
        }
    }

    public interface OnNodeSelectListener<T> {
        void onNodeSelected(T categoryN);
    }

}
